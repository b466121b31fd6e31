/*
 * Click listener that cancels its dialog and does nothing else; the playlist reference is kept but
 * never read.
 */
package com.lordedex.android;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
   final ViewerPlaylist playlist;
   DialogCancelListener(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   public void onClick (DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
