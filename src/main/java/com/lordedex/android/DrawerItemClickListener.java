/*
 * Handles taps in the navigation drawer list. Tapping the fragment already shown just closes the
 * drawer, and any other position becomes fragmentPosition and is shown.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
   final ViewerPlaylist playlist;
   DrawerItemClickListener(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   public void onItemClick (AdapterView parent, View view, int position, long id) {
      // Set on every tap, before either branch runs.
      playlist.itemClicked = true;
      if (position == playlist.fragmentPosition) {
         playlist.drawerLayout.closeDrawer(playlist.drawerList);
      }
      else {
         playlist.fragmentPosition = position;
         playlist.showFragment(position, true);
      }
   }
}
