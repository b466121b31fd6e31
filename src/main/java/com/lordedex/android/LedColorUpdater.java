/*
 * Copies the current frame into the on-screen LED views and marks the selected range. For each of
 * ledCount LEDs it maps the view index to a physical frame index, reads frameC or frameA according
 * to the controller's step, usePrimary and patternChanged, and converts the three bytes to a
 * color. It then paints the view's own color white with borders when its resolved index falls
 * inside the rotated range, and black without borders otherwise. The background is replaced only
 * when the color differs from the one cached in the view's tag. PlaybackLoop posts it through the
 * controller's handler after each rendered pass.
 */
package com.lordedex.android;

import android.graphics.Color;
import android.util.Log;

class LedColorUpdater implements Runnable {

    final PlaybackLoop loop;

    LedColorUpdater(PlaybackLoop loop) {
        this.loop = loop;

    }

    public void run() {
        boolean invalidate = false;

        // running is checked per LED, so a stop partway through leaves the remaining views as they
        // were for this pass.
        for (int i = 0; i < AppConfig.ledCount; i++) {
            if (loop.controller.running) {

                int index = loop.controller.toPhysicalIndex(i);

                int r = 0;
                int g = 0;
                int b = 0;

                //Set bg color to led.rgb + offset, frame bytes are stored as g, r, b
                if ((loop.controller.patternChanged || !AppConfig.usePrimary) && loop.controller.step == 1) {
                    // Bytes are signed, and a stored value v becomes 2 × (v + 128). For example,
                    // -64 gives 128 and -128 (0x80) gives 0.
                    g = 2 * (PixelBuffer.frameC[index * 3] + 128);
                    r = 2 * (PixelBuffer.frameC[index * 3 + 1] + 128);
                    b = 2 * (PixelBuffer.frameC[index * 3 + 2] + 128);
                } else if (loop.controller.step == 2 && !AppConfig.usePrimary) {
                    g = 2 * (PixelBuffer.frameC[index * 3] + 128);
                    r = 2 * (PixelBuffer.frameC[index * 3 + 1] + 128);
                    b = 2 * (PixelBuffer.frameC[index * 3 + 2] + 128);
                } else if (loop.controller.step == 0) {
                    g = 2 * (PixelBuffer.frameC[index * 3] + 128);
                    r = 2 * (PixelBuffer.frameC[index * 3 + 1] + 128);
                    b = 2 * (PixelBuffer.frameC[index * 3 + 2] + 128);
                } else {
                    // Waits at most four 5 ms sleeps for sendingOffline to clear. attempts
                    // reaches 5 whenever all four sleeps ran, and then the flag is forced off.
                    int attempts = 1;
                    while (AppConfig.sendingOffline && attempts < 5) {
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        attempts++;
                    }
                    if (attempts == 5) {
                        AppConfig.sendingOffline = false;
                        Log.i("TableAdapter", "Aborting wait on offline Processing");
                    }
                    // frameA is read only after the wait, so a render pass that is still writing
                    // it has up to about 20 ms to finish first.
                    g = 2 * (PixelBuffer.frameA[index * 3] + 128);
                    r = 2 * (PixelBuffer.frameA[index * 3 + 1] + 128);
                    b = 2 * (PixelBuffer.frameA[index * 3 + 2] + 128);
                }

                // The view is looked up by the display position i, while the frame bytes above
                // were read at the physical index.
                LEDView view = loop.controller.ledViews.get(i);

                Integer[] rotation = loop.controller.getRotation();

                // Both range bounds are shifted by rotation[0] and wrapped at most once. Example:
                // with ledCount 60, rangeStart 50 and rotation[0] 15, start 65 becomes 5. A value
                // exactly equal to ledCount is left unchanged.
                int start = TableAdapter.rangeStart + rotation[0];
                int end = rotation[0] + TableAdapter.rangeEnd;
                if (start < 0)
                    start = AppConfig.ledCount + start;
                else if (start > AppConfig.ledCount)
                    start = start - AppConfig.ledCount;

                if (end < 0)
                    end = AppConfig.ledCount + end;
                else if (end > AppConfig.ledCount)
                    end = end - AppConfig.ledCount;

                int resolved = loop.controller.resolveIndex(i);

                //If range wraps over end of LEDs
                if (end < start) {
                    //The part after end to the right
                    if (end >= 0) {
                        if (resolved > end && resolved < start || loop.controller.noRange) {
                            if (view.getApplyBorders()) {
                                invalidate = true;
                            }
                            view.setApplyBorders(false);
                            view.setColor(Color.BLACK);
                        } else {
                            if (!view.getApplyBorders()) {
                                invalidate = true;
                            }
                            view.setColor(Color.WHITE);
                            view.setApplyBorders(true);
                        }
                    }
                } else {
                    //The part begin start to end
                    if (!(resolved < start || resolved > end) && !loop.controller.noRange) {
                        if (!view.getApplyBorders()) {
                            invalidate = true;
                        }
                        view.setColor(Color.WHITE);
                        view.setApplyBorders(true);
                    } else {
                        if (view.getApplyBorders()) {
                            invalidate = true;
                        }
                        view.setApplyBorders(false);
                        view.setColor(Color.BLACK);
                    }
                }


                //Use the tag to store current state, save setting BG for no reason, less work for critical things
                Integer currentColor = (Integer) view.getTag();
                // A null tag means this view has not been painted yet, so its background is set
                // and cached.
                if (currentColor == null) {
                    view.setBackgroundColor(Color.rgb(r, g, b));
                    view.setTag(Color.rgb(r, g, b));
                    view.invalidate();
                } else if (currentColor != Color.rgb(r, g, b)) {
                    view.setBackgroundColor(Color.rgb(r, g, b));
                    view.setTag(Color.rgb(r, g, b));
                    view.invalidate();
                } else if (invalidate) {
                    view.invalidate();
                    invalidate = false;
                }

            }
        }


    }

}
