/*
 * Lists every object key in the bucket on a background thread. Truncated listings are followed
 * batch by batch into one list, and any exception is logged and yields null. On the UI thread each
 * key is appended to AppConfig.patternKeys, patternsLoaded is set and the online fragment updated.
 * The sync indicator is turned off in both cases.
 */
package com.lordedex.android;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.util.List;

class PatternListTask extends AsyncTask<Void, Void, List<S3ObjectSummary>> {
   final ViewerPlaylist playlist;
   PatternListTask(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   protected List<S3ObjectSummary> doInBackground (Void... params) {
      try {
         ObjectListing request = playlist.s3Client.listObjects("example-bucket");
         final List<S3ObjectSummary> files = request.getObjectSummaries();
         // fetch the remaining batches, each one once
         while (request.isTruncated()) {
            request = playlist.s3Client.listNextBatchOfObjects(request);
            files.addAll(request.getObjectSummaries());
         }
         return files;
      }
      catch (final Exception e) {
         Log.i("AWS Error", "" + e);
      }
      return null;
   }

   // Handler for the pattern listing
   @Override
   protected void onPostExecute (List<S3ObjectSummary> files) {
      if (files != null) {
         for (int i = 0; i < files.size(); i++) {
            final S3ObjectSummary summary = files.get(i);
            // Keys are appended, not replaced, so a second run keeps the earlier keys in the list.
            AppConfig.patternKeys.add(summary.getKey());
         }
         AppConfig.patternsLoaded = true;
         playlist.onlineFragment.updateItems(AppConfig.patternKeys);
      }
      playlist.setSyncIndicator(false);
   }
}
