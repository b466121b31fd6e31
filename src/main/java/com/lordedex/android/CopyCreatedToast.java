/*
 * Runs on the playlist handler after PatternCopier finishes: it refreshes the viewer list with -1
 * and shows a short toast naming the pattern found at the copied index.
 */
package com.lordedex.android;

import android.widget.Toast;

class CopyCreatedToast implements Runnable {
   final PatternCopier copier;
   private final int index;

   CopyCreatedToast(final PatternCopier copier, int index) {
      this.copier = copier;
      this.index = index;
   }

   @Override
   public void run () {
      copier.playlist.viewerFragment.populateList(-1);
      Toast.makeText(copier.playlist, "Copy of " + PatternStore.patterns.get(index).getName() + " created", Toast.LENGTH_SHORT).show();
   }
}
