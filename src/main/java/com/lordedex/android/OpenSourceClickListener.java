/*
 * Click listener that opens the Saguaro open-source dialog, using the playlist activity as its
 * context.
 */
package com.lordedex.android;

import android.view.View;

import com.welsavel.saguaro.android.Saguaro;

class OpenSourceClickListener implements View.OnClickListener {
   final ViewerPlaylist playlist;
   OpenSourceClickListener(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }
   @Override
   public void onClick (View v) {
      Saguaro.showOpenSourceDialog(playlist);
   }
}
