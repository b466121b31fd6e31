/*
 * Waits five seconds on the thread that runs it. If HelloIOIOService.serviceRunning is still
 * false, it posts a ServiceRestartToast to the UI thread to report the failed restart.
 */
package com.lordedex.android;

class PlaylistServiceRestartChecker implements Runnable {
   final ViewerPlaylist playlist;
   PlaylistServiceRestartChecker(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   public void run () {
      try {
         Thread.sleep(5000);
         if (!HelloIOIOService.serviceRunning) { // service still not running after the wait
            playlist.runOnUiThread(new ServiceRestartToast(this));
         }
      }
      catch (InterruptedException e) {
         e.printStackTrace();
      }
   }
}
