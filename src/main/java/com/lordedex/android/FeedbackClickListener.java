/*
 * Click listener that starts the Saguaro send-feedback intent, with the playlist activity
 * supplying the context to build and launch it.
 */
package com.lordedex.android;

import android.view.View;

import com.welsavel.saguaro.android.Saguaro;

class FeedbackClickListener implements View.OnClickListener {
   final ViewerPlaylist playlist;
   FeedbackClickListener(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }
   @Override
   public void onClick (View v) {
      playlist.startActivity(Saguaro.getSendFeedbackIntent(playlist));
   }
}
