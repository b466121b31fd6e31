package com.lordedex.android;

class CopyWaitRunnable implements Runnable {
   final PlaylistLoadTask task;
   CopyWaitRunnable(final PlaylistLoadTask task) {
      this.task = task;
   }

   @Override
   public void run () {
      // loadedPatternCount counts finished PatternCopyTasks. A cancelled task never reaches
      // onPostExecute, so the count stays short and this loop keeps running.
      while (task.playlist.loadedPatternCount < PatternStore.patterns.size()) {
         try {
            Thread.sleep(10);
         }
         catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
      // The filter and sort are posted to the handler, so they run after every copy has finished.
      task.playlist.handler.post(new FilterSortRunnable(this));
   }
}
