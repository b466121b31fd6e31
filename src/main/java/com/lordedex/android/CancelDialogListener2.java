package com.lordedex.android;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
   final ViewerPlaylist playlist;
   CancelDialogListener2(final ViewerPlaylist ViewerPlaylist) {
      this.playlist = ViewerPlaylist;
   }
   @Override
   public void onClick (DialogInterface dialog, int which) {
      // Only cancels the dialog; the playlist and the pressed button are not used.
      dialog.cancel();
   }
}
