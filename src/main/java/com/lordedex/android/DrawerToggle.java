package com.lordedex.android;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    final ViewerPlaylist playlist;

    DrawerToggle(ViewerPlaylist playlist, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.playlist = playlist;
    }

    /**
     * Invalidating the options menu on both close and open lets onPrepareOptionsMenu reflect the
     * drawer state.
     */
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        playlist.invalidateOptionsMenu(); // creates call to
        // onPrepareOptionsMenu()
    }

    /**
     * Called when a drawer has settled in a completely open state. The user
     * sees the user interface.
     */
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Records that the drawer has been opened at least once.
        ViewerPlaylist.prefs.edit().putBoolean("DRAWER_OPENED_ONCE", true).commit();

        playlist.invalidateOptionsMenu(); // creates call to
        // onPrepareOptionsMenu()
    }

}
