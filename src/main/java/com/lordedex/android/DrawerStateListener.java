/*
 * Reacts to the builder's menu drawer opening and closing. On close it limits the table controller
 * to the current segment's start and end lights. On open it clears that range with -1, -1 and
 * records in preferences that the left drawer has been opened.
 */
package com.lordedex.android;

import net.simonvt.menudrawer.MenuDrawer;

class DrawerStateListener implements MenuDrawer.OnDrawerStateChangeListener {
   final CustomBufferBuilder builder;
   DrawerStateListener(final CustomBufferBuilder builder) {
      this.builder = builder;
   }

   @Override
   public void onDrawerStateChange (int oldState, int newState) {
      if (newState == MenuDrawer.STATE_CLOSED) {
         final StyleSettings style = builder.pattern.styles.get(builder.sequenceIndex).get(builder.segmentIndex);
         builder.tableController.setRange(style.startlight, style.endlight);
      }
      else if (newState == MenuDrawer.STATE_OPEN) {
         builder.tableController.setRange(-1, -1);
         builder.prefs.edit().putBoolean("LEFT_DRAWER_OPENED_ONCE", true).commit();
      }
   }

   @Override
   public void onDrawerSlide (float openRatio, int offsetPixels) {
   }
}
