/*
 * Last step of pattern loading, posted once every copy task has finished. It drops patterns whose
 * highest end light exceeds AppConfig.ledCount, sorts the rest by name, refreshes the lists and
 * closes the database.
 */
package com.lordedex.android;

import java.util.Collections;

class FilterSortRunnable implements Runnable {
   final CopyWaitRunnable waiter;
   FilterSortRunnable(final CopyWaitRunnable waiter) {
      this.waiter = waiter;
   }

   @Override
   public void run () {
      for (int i = 0; i < PatternStore.patterns.size(); i++) {
         // Patterns that need more lights than AppConfig.ledCount are removed.
         if (PatternStore.patterns.get(i).getMaxEndlight() > AppConfig.ledCount) {
            PatternStore.patterns.remove(i);
            // Steps back one so the pattern shifted into slot i is checked as well.
            i = i - 1;
         }
      }
      Collections.sort(PatternStore.patterns, Pattern.nameComparator);
      waiter.task.playlist.viewerFragment.populateList(-1);
      if (!waiter.task.playlist.isOnline()) {
         waiter.task.playlist.onlineFragment.updateItems(AppConfig.patternKeys);
      }
      // Marked sorted before the database is closed.
      AppConfig.patternsSorted = true;
      waiter.task.playlist.database.close();
   }
}
