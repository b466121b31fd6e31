/*
 * Stand-in for com.localytics.android.f, the (obfuscated) analytics session class of the
 * Localytics client library, which no package registry serves. It sends nothing anywhere: every
 * call only writes a line to android.util.Log. Members are the ones the app calls:
 * a() opens a session, b() closes it, c() uploads, a(String) tags an event, b(String) tags a screen.
 */
package com.localytics.android;

import android.content.Context;
import android.util.Log;

public class f {

    private static final String TAG = "Localytics";

    private final String app;

    public f(Context context) {
        this.app = context != null ? context.getPackageName() : "unknown";
    }

    /** Opens the session. */
    public void a() {
        Log.i(TAG, app + ": session opened");
    }

    /** Closes the session. */
    public void b() {
        Log.i(TAG, app + ": session closed");
    }

    /** Upload request (nothing is uploaded). */
    public void c() {
        Log.i(TAG, app + ": upload requested");
    }

    /** Tags an event. */
    public void a(String event) {
        Log.i(TAG, app + ": event " + event);
    }

    /** Tags a screen. */
    public void b(String screen) {
        Log.i(TAG, app + ": screen " + screen);
    }
}
