/*
 * Measures the display, takes off the status bar and the theme's action bar, and stores the
 * results both in AppConfig statics and in the app's private preferences.
 */
package com.lordedex.android;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Works out the window sizes below the action bar in both orientations, saves them for
 * TableAdapter (pWindowW, pWindowH, lWindowW, lWindowH, pActionBarHeight, lActionBarHeight) and
 * records the screen figures that the builder sizes its drawer with.
 */
class GetWindowHeight {
    final Activity activity;

    GetWindowHeight(Activity activity) {
        this.activity = activity;
    }

    void measureWindowHeight() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // min and max make the result the same in either orientation: portrait width is the short
        // side, landscape width the long side.
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        TypedValue value = new TypedValue();
        int barHeight = 0;
        // A theme without actionBarSize, or a missing status_bar_height resource (id 0), leaves
        // that height at 0.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            barHeight = TypedValue.complexToDimensionPixelSize(value.data, metrics);
        }
        int statusId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = statusId > 0 ? activity.getResources().getDimensionPixelSize(statusId) : 0;

        AppConfig.screenSize = shortSide;
        AppConfig.screenHeight = longSide - statusHeight;
        AppConfig.barHeight = barHeight;
        // Example: 1080x1920 with a 63 px status bar and a 147 px action bar gives gridWidth 1710,
        // which is also pWindowH, and lWindowH 870.
        AppConfig.gridWidth = longSide - statusHeight - barHeight;
        activity.getSharedPreferences("com.lordedex.android", Context.MODE_PRIVATE).edit()
                .putInt("pWindowW", shortSide)
                .putInt("pWindowH", AppConfig.gridWidth)
                .putInt("lWindowW", longSide)
                .putInt("lWindowH", shortSide - statusHeight - barHeight)
                .putInt("pActionBarHeight", barHeight)
                .putInt("lActionBarHeight", barHeight)
                .commit();
    }
}
