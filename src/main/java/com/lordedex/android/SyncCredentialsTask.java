package com.lordedex.android;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.tvmclient.Response;

class SyncCredentialsTask extends AsyncTask<Class<?>, Void, Response> {
   final ViewerPlaylist playlist;
   /**
    * Written in doInBackground from the first argument, so execute must get at least one class.
    */
   Class<?> providerClass;
   SyncCredentialsTask(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   protected Response doInBackground (Class<?>... params) {
      // Remember the requesting class, then refresh the credentials
      providerClass = params[0];
      return AppConfig.amazonClients.refreshCredentials();
   }

   // Handler for the credential check
   @Override
   protected void onPostExecute (Response response) {
      // Proceed if the response was successful
      if (response != null && response.requestWasSuccessful()) {
         playlist.syncPatterns();
      }
      else {
         Log.w(ViewerPlaylist.logTag, "Error Validating AWS Credentials");
      }
   }
}
