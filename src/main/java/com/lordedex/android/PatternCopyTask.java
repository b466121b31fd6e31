/*
 * Loads the details of the one pattern whose index arrives as a string in params[0]. onPostExecute
 * then raises loadedPatternCount, which CopyWaitRunnable polls until every pattern is counted.
 */
package com.lordedex.android;

import android.os.AsyncTask;

class PatternCopyTask extends AsyncTask<String, Integer, String> {
   final ViewerPlaylist playlist;

   PatternCopyTask(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   protected String doInBackground (String... params) {
      playlist.database.loadPatternDetails(PatternStore.patterns.get(Integer.parseInt(params[0])));
      return "Complete";
   }

   @Override
   protected void onPostExecute (String response) {
      playlist.loadedPatternCount++;
   }
}
