/*
 * Saves the online queue as a named playlist when the name dialog is confirmed. The trimmed input
 * becomes the name and the action bar title. Each queue entry has its pattern-list index mapped to
 * that pattern's id, and entries whose pattern id is -1 are dropped. The result is stored as JSON
 * in prefs under the name itself, and the list of names is stored under "Playlists".
 */
package com.lordedex.android;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

class SavePlaylistListener implements DialogInterface.OnClickListener {

    final ViewerPlaylist playlist;
    private final EditText input;

    SavePlaylistListener(ViewerPlaylist playlist, EditText input) {
        this.playlist = playlist;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = input.getText().toString().trim();
        // Names are not checked, so a repeated name is listed twice, and putString replaces the
        // JSON already stored under that key.
        playlist.playlistNames.add((value));
        playlist.playlistTitle = value;
        playlist.title = playlist.playlistTitle;
        ViewerPlaylist.actionBar.setTitle(playlist.title);
        ArrayList<Integer[]> tempArrayList = new ArrayList<Integer[]>();
        for (int i = 0; i < LightQueue.onlineQueue.size(); i++) {
            Integer[] onlineArray = new Integer[3];
            Integer[] temp = LightQueue.onlineQueue.get(i);
            // temp[0] is an index into PatternStore.patterns, so every queued index must still
            // exist in the list.
            Pattern tempPattern = PatternStore.patterns.get(temp[0]);
            if (tempPattern.getPatternId() != -1) {
                onlineArray[0] = tempPattern.getPatternId();
                onlineArray[1] = temp[1];
                onlineArray[2] = temp[2];
                tempArrayList.add(onlineArray);
            }
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(tempArrayList);
        ViewerPlaylist.prefs.edit().putString(value, json).commit();
        // The first entry is removed after the new name is added, both from the saved JSON and
        // from the in-memory list. Example: [X, A] plus B becomes [X, A, B] and is saved as [A,
        // B].
        playlist.playlistNames.remove(0);
        String namesSave = gson.toJson(playlist.playlistNames);
        ViewerPlaylist.prefs.edit().putString("Playlists", namesSave).commit();
    }
}
