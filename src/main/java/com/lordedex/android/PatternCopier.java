/*
 * Copies the pattern at index in PatternStore, then posts a CopyCreatedToast to the playlist
 * handler to refresh the list and report the copy.
 */
package com.lordedex.android;

class PatternCopier implements Runnable {
   final ViewerPlaylist playlist;

   private final int index;

   PatternCopier(final ViewerPlaylist playlist, int index) {
      this.playlist = playlist;
      this.index = index;
   }

   @Override
   public void run () {
      PatternStore.copyPattern(index, false, PatternStore.patterns);
      playlist.handler.post(new CopyCreatedToast(this, index));
   }
}
