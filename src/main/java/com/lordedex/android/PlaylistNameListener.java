/*
 * Dialog listener bound to the EditText of a playlist-name prompt; its click handler reads the
 * entered text and trims it.
 */
package com.lordedex.android;

import android.content.DialogInterface;
import android.widget.EditText;

class PlaylistNameListener implements DialogInterface.OnClickListener {
   final ViewerPlaylist playlist;

   private final EditText input;

   PlaylistNameListener(final ViewerPlaylist playlist, EditText input) {
      this.playlist = playlist;
      this.input = input;
   }

   @Override
   public void onClick (DialogInterface dialog, int which) {
      input.getText().toString().trim();
   }
}
