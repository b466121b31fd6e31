/*
 * Saves the current online queue under the playlist name at editingIndex. Each entry's pattern
 * index is swapped for that pattern's id, and the list is stored as JSON, followed by the updated
 * name list.
 */
package com.lordedex.android;

import android.content.DialogInterface;

import java.util.ArrayList;

class OverwritePlaylistListener implements DialogInterface.OnClickListener {
   final ViewerPlaylist playlist;
   OverwritePlaylistListener(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }
   @Override
   public void onClick (DialogInterface dialog, int which) {
      if (playlist.editingIndex != -1) {
         final ArrayList<Integer[]> saveQueue = new ArrayList<Integer[]>();
         for (int i = 0; i < LightQueue.onlineQueue.size(); i++) {
            final Integer[] piArr = new Integer[3];
            final Integer[] nums = LightQueue.onlineQueue.get(i);
            final Pattern pat = PatternStore.patterns.get(nums[0]);
            // Patterns with id -1 are skipped; for example, entry [5, 1, 3] is saved as [id of
            // pattern 5, 1, 3].
            if (pat.getPatternId() != -1) {
               piArr[0] = pat.getPatternId();
               piArr[1] = nums[1];
               piArr[2] = nums[2];
               saveQueue.add(piArr);
            }
         }
         final com.google.gson.Gson gson = new com.google.gson.Gson();
         final String savedQueue = gson.toJson(saveQueue);
         ViewerPlaylist.prefs.edit().putString(playlist.playlistNames.get(playlist.editingIndex), savedQueue).commit();
         // Entry 0 is removed before the names are written, so it is absent from the stored
         // Playlists JSON.
         playlist.playlistNames.remove(0);
         final String json = gson.toJson(playlist.playlistNames);
         ViewerPlaylist.prefs.edit().putString("Playlists", json).commit();
      }
   }
}
