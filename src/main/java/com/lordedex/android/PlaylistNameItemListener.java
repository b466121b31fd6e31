/*
 * Handles a tap in the playlist-name list. editingIndex is set for every tapped position. Only
 * position 0 dismisses the list dialog, shows a second dialog from the given builder and focuses
 * the text input.
 */
package com.lordedex.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class PlaylistNameItemListener implements AdapterView.OnItemClickListener {

    final ViewerPlaylist playlist;
    private final AlertDialog dialog;
    private final AlertDialog.Builder builder;
    private final EditText input;

    PlaylistNameItemListener(ViewerPlaylist playlist, AlertDialog dialog, AlertDialog.Builder builder, EditText input) {
        this.playlist = playlist;
        this.dialog = dialog;
        this.builder = builder;
        this.input = input;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        playlist.editingIndex = position;
        if (playlist.editingIndex == 0) {
            dialog.dismiss();
            // AlertDialog.Builder.show creates a new dialog on each call, so repeated taps on
            // position 0 each get a fresh one.
            builder.show();
            input.requestFocus();
        }
    }
}
