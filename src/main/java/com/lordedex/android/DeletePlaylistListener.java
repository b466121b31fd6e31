/*
 * Deletes the playlist at editingIndex from shared preferences. If that playlist is the one
 * loaded, it also resets the title to Playlist and empties the online queue. It then saves the
 * remaining playlist names as JSON under the Playlists key.
 */
package com.lordedex.android;

import android.content.DialogInterface;

class DeletePlaylistListener implements DialogInterface.OnClickListener {
   final ViewerPlaylist playlist;
   DeletePlaylistListener(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }
   @Override
   public void onClick (DialogInterface dialog, int which) {
      dialog.cancel();
      if (playlist.editingIndex != -1) {
         ViewerPlaylist.prefs.edit().remove(playlist.playlistNames.get(playlist.editingIndex)).commit();
         if (playlist.playlistNames.get(playlist.editingIndex).equals(playlist.playlistTitle)) {
            playlist.playlistTitle = "Playlist";
            playlist.title = playlist.playlistTitle;
            ViewerPlaylist.actionBar.setTitle(playlist.title);
            LightQueue.onlinePosition = 0;
            LightQueue.onlineQueue.clear();
            playlist.onPatternQueued();
         }
         // Removal by editingIndex comes first, while the index still points at the chosen name.
         playlist.playlistNames.remove(playlist.editingIndex);
         final com.google.gson.Gson gson = new com.google.gson.Gson();
         // Entry 0 is dropped before saving, so it never appears in the stored Playlists JSON.
         playlist.playlistNames.remove(0);
         final String json = gson.toJson(playlist.playlistNames);
         ViewerPlaylist.prefs.edit().putString("Playlists", json).commit();
      }
   }
}
