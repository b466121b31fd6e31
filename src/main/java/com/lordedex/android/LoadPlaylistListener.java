/*
 * Loads the saved playlist at editingIndex. It clears the online queue, restarts the player and
 * sets the title to the playlist name. It then parses the stored JSON and requeues each entry
 * whose pattern id still maps to an index.
 */
package com.lordedex.android;

import android.content.DialogInterface;

import java.util.ArrayList;

class LoadPlaylistListener implements DialogInterface.OnClickListener {
   final ViewerPlaylist playlist;
   LoadPlaylistListener(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }
   @Override
   public void onClick (DialogInterface dialog, int which) {
      if (playlist.editingIndex != -1) {
         LightQueue.onlineQueue.clear();
         LightQueue.onlinePosition = 0;
         playlist.patternPlayer.restart(2, PatternStore.patterns);
         final String queueString = ViewerPlaylist.prefs.getString(playlist.playlistNames.get(playlist.editingIndex), "");
         playlist.playlistTitle = playlist.playlistNames.get(playlist.editingIndex);
         playlist.title = playlist.playlistTitle;
         ViewerPlaylist.actionBar.setTitle(playlist.title);
         final com.google.gson.Gson gson = new com.google.gson.Gson();
         final ArrayList<Integer[]> savedNums = gson.fromJson(queueString, new IntArrayListTypeToken(this).getType());
         // The id-to-index map is rebuilt first, so saved ids resolve against the current pattern
         // list.
         PatternStore.rebuildIndex(PatternStore.patterns);
         for (int i = 0; i < savedNums.size(); i++) {
            final Integer[] piArr = savedNums.get(i);
            // Unknown ids are dropped; for example, a saved [42, 1, 3] becomes [index of pattern
            // 42, 1, 3].
            if (PatternStore.idToIndex.containsKey(piArr[0])) {
               final Integer[] items = {PatternStore.idToIndex.get(piArr[0]), piArr[1], piArr[2]};
               LightQueue.onlineQueue.add(items);
            }
         }
         // currentSequence is reset before queue listeners are told and the service is started.
         AppConfig.currentSequence = 0;
         playlist.onPatternQueued();
         playlist.ensureServiceRunning();
      }
   }
}
