/*
 * Dialog button handler that only cancels the dialog it belongs to; the stored playlist is not
 * used.
 */
package com.lordedex.android;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ViewerPlaylist playlist;

    CancelDialogListener(ViewerPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
