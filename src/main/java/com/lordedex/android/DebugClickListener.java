/*
 * Click handler that writes a fixed info line to the log under tag "Test". It keeps the adapter
 * and ignores the activity.
 */
package com.lordedex.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class DebugClickListener implements View.OnClickListener {

    final TableAdapter controller;

    public DebugClickListener(TableAdapter adapter, Activity act) {
        this.controller = adapter;
    }

    @Override
    public void onClick(View view) {
        Log.i("Test", "CLICKY CLICKY");
    }
}
