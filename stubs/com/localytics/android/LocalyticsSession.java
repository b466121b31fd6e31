/*
 * Stand-in for com.localytics.android.LocalyticsSession, the analytics session class of the
 * Localytics client library, which no package registry serves. It sends nothing anywhere: every
 * call only writes a line to android.util.Log. Members are the ones the app calls.
 */
package com.localytics.android;

import android.content.Context;
import android.util.Log;

public class LocalyticsSession {

    private static final String TAG = "Localytics";

    private final String app;

    public LocalyticsSession(Context context) {
        this.app = context != null ? context.getPackageName() : "unknown";
    }

    /** Opens the session. */
    public void open() {
        Log.i(TAG, app + ": session opened");
    }

    /** Closes the session. */
    public void close() {
        Log.i(TAG, app + ": session closed");
    }

    /** Upload request (nothing is uploaded). */
    public void upload() {
        Log.i(TAG, app + ": upload requested");
    }

    /** Tags an event. */
    public void tagEvent(String event) {
        Log.i(TAG, app + ": event " + event);
    }

    /** Tags a screen. */
    public void tagScreen(String screen) {
        Log.i(TAG, app + ": screen " + screen);
    }
}
