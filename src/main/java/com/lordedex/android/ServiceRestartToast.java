package com.lordedex.android;

import android.widget.Toast;

/**
 * Built only by ServiceRestartChecker2 and run on the UI thread, so it can show the toast
 * directly.
 */
class ServiceRestartToast implements Runnable {
   final ServiceRestartChecker2 checker;
   ServiceRestartToast(final ServiceRestartChecker2 ServiceRestartChecker2) {
      this.checker = ServiceRestartChecker2;
   }

   @Override
   public void run () {
      final String restartServiceFailed = checker.playlist.getString(R.string.restartServiceFailed);
      Toast.makeText(checker.playlist, restartServiceFailed, Toast.LENGTH_LONG).show();
   }
}
