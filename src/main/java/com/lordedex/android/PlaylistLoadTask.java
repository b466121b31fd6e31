/*
 * Starts pattern loading: it opens the database and loads all patterns in the background. It then
 * starts one PatternCopyTask per pattern and a separate thread running CopyWaitRunnable, which
 * waits until all of them finish.
 */
package com.lordedex.android;

import android.os.AsyncTask;

class PlaylistLoadTask extends AsyncTask<String, Integer, String> {
   final ViewerPlaylist playlist;

   PlaylistLoadTask(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   protected String doInBackground (String... params) {
      // Runs off the UI thread; the database is opened before its patterns are loaded.
      playlist.database.open();
      playlist.database.loadAllPatterns();
      return "Complete";
   }

   @Override
   protected void onPostExecute (String response) {
      for (int i = 0; i < PatternStore.patterns.size(); i++) {
         // The pool executor lets the detail loads run in parallel; each index is passed as a
         // string.
         new PatternCopyTask(playlist).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, i + "");
      }
      final CopyWaitRunnable runnable = new CopyWaitRunnable(this);
      new Thread(runnable).start();
   }
}
