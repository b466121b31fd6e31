/*
 * Opens the app's SQLite database through SQLiteAssetHelper with a fixed file name, schema version
 * 5 and the default cursor factory.
 */
package com.lordedex.android;

import android.content.Context;

public class DatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    public DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
    }
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "lordedex.db";
}
