/*
 * Fetches the file for selectedPattern into the external cache, then loads and queues it.
 * doInBackground returns the cached path if the file exists, or downloads it from S3 when online.
 * Otherwise it returns one of the markers nointernet or getobjecterror. onPostExecute shows a
 * toast for either marker, and for anything else treats the result as a file path to load.
 */
package com.lordedex.android;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;

import java.io.File;

class PatternDownloadTask extends AsyncTask<GetObjectRequest, Long, String> {
   final ViewerPlaylist playlist;

   PatternDownloadTask(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   protected String doInBackground (GetObjectRequest... params) {
      final AmazonS3Client s3 = AppConfig.amazonClients.getS3Client();
      // The cache file is named after the pattern key, so a repeat request for the same key reuses
      // it with no download.
      final File targetFile = new File(playlist.getExternalCacheDir(), AppConfig.patternKeys.get(playlist.selectedPattern));
      String result;
      if (targetFile.exists()) {
         result = targetFile.getPath();
      }
      else {
         if (playlist.isOnline()) {
            try {
               s3.getObject(new GetObjectRequest("example-bucket", AppConfig.patternKeys.get(playlist.selectedPattern)), targetFile);
            }
            catch (final Exception e) {
               Log.i("AWS Error", "" + e);
               // Any exception during the download becomes the getobjecterror marker and returns
               // at once.
               result = "getobjecterror";
               return result;
            }
            if (targetFile.exists() && targetFile.canRead()) {}
            result = targetFile.getPath();
         }
         else {
            result = "nointernet";
         }
      }
      return result;
   }

   @Override
   protected void onProgressUpdate (Long... progress) {
   }

   // Handler for the download result
   @Override
   protected void onPostExecute (String result) {
      if (result.equals("nointernet")) {
         Toast.makeText(playlist, R.string.no_internet, Toast.LENGTH_SHORT).show();
      }
      else if (result.equals("getobjecterror")) {
         Toast.makeText(playlist, "Error downloading file.  Please try again", Toast.LENGTH_SHORT).show();
      }
      else {
         final boolean loaded = playlist.loadPlaylistFile(0, result);
         playlist.onlineFragment.setLoading(loaded);
         final Integer[] piArr = new Integer[3];
         piArr[0] = 0;
         piArr[2] = 1;
         // The loaded file is queued at position 0 with slot 2 set to 1 and slot 1 left null.
         LightQueue.enqueue(0, piArr);
      }
   }

   @Override
   protected void onPreExecute () {
   }

   @Override
   protected void onCancelled () {
   }
}
