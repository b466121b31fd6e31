package com.lordedex.android;

import android.widget.Toast;

/**
 * Built only by PlaylistServiceRestartChecker and run on the UI thread, so it can show the toast
 * directly.
 */
class ServiceRestartToast implements Runnable {
   final PlaylistServiceRestartChecker checker;
   ServiceRestartToast(final PlaylistServiceRestartChecker checker) {
      this.checker = checker;
   }

   @Override
   public void run () {
      final String restartServiceFailed = checker.playlist.getString(R.string.restartServiceFailed);
      Toast.makeText(checker.playlist, restartServiceFailed, Toast.LENGTH_LONG).show();
   }
}
