package com.lordedex.android;

import android.util.Log;

import java.util.Arrays;

/**
 * Background render loop: each pass while running and active renders one frame, posts a view refresh
 * and sleeps. Once running is false, it sets stopped.
 */
class PlaybackLoop implements Runnable {

    final TableAdapter controller;

    PlaybackLoop(TableAdapter controller) {
        this.controller = controller;

    }

    public void run() {
        while (controller.running) {

            if (controller.isActive()) {

                Integer[] current = LightQueue.getCurrent(2);
                Integer[] previous = LightQueue.getCurrent(1);
                if (current != null && previous != null) {
                    if (current[0] == previous[0]) {
                        //Pattern did not change
                        controller.patternChanged = false;
                    } else {
                        //Pattern changed
                        controller.patternChanged = true;
                    }
                } else {
                    //First time started, or should ONLY be first time
                    controller.patternChanged = true;
                }
                controller.patternChanged = true;
                // sendingOffline is true for the whole render attempt, failing path included, and is
                // cleared only after the try block.
                AppConfig.sendingOffline = true;


                try {
                    // The order of these tests picks the renderer: step 1 (or offline step 2)
                    // renders the sequence, step 0 the library, any other step the online queue.
                    // LedColorUpdater repeats the same tests to pick which frame buffer to read.
                    if ((controller.patternChanged || !AppConfig.usePrimary) && controller.step == 1) {
                        controller.centerMode = 1;
                        controller.sequencePlayer.advance(1, PatternStore.patterns);
                    }
                    else if (controller.step == 2 && !AppConfig.usePrimary) {
                        controller.centerMode = 1;
                        controller.sequencePlayer.advance(1, PatternStore.patterns);
                    } else if (controller.step == 0) {
                        controller.libraryPlayer.advance(0, PatternStore.library);
                        controller.centerMode = 0;
                    } else {
                        // Online playback renders only when the service is not running, or when
                        // counter has matched lastCounter for more than 10 passes in a row.
                        if (!HelloIOIOService.serviceRunning || (controller.lastCounter == HelloIOIOService.counter && controller.steadyPasses > 10 && HelloIOIOService.serviceRunning)) {
                            // 0x80 is byte -128; LedColorUpdater maps it to 2 * (-128 + 128) = 0,
                            // so the blanked frame shows as black.
                            if (LightQueue.onlineQueue.size() != 0) {
                                controller.centerMode = 2;
                                controller.queuePlayer.advance(2, PatternStore.patterns);
                            } else {
                                // Nothing queued: blank the frame
                                Arrays.fill(PixelBuffer.frameA, (byte) 0x80);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any render failure resets all three renderers, so the next pass starts from
                    // reset state.
                    Log.e("TableAdapter", e.toString());
                    e.printStackTrace();
                    controller.sequencePlayer.reset();
                    controller.libraryPlayer.reset();
                    controller.queuePlayer.reset();
                }

                AppConfig.sendingOffline = false;
                // steadyPasses counts consecutive passes with an unchanged counter, capped at 11. Any
                // change sets it back to 0, so the steadyPasses > 10 test needs 11 steady passes.
                if (controller.lastCounter == HelloIOIOService.counter) {
                    if (controller.steadyPasses < 11) {
                        controller.steadyPasses++;
                    }
                } else {
                    controller.steadyPasses = 0;
                }
                controller.lastCounter = HelloIOIOService.counter;
                // Posted to the handler because it changes views.
                controller.handler.post(new LedColorUpdater(this));

                try {
                    // Sleep in proportion to the LED count, at least 40 ms
                    if (AppConfig.ledCount * 3 / 64 * 10 < 40) {
                        Thread.sleep(40);
                    } else {
                        // Integer division: 300 LEDs give 900 / 64 = 14, so 140 ms. 64 LEDs give 3
                        // * 10 = 30, so the 40 ms floor applies.
                        Thread.sleep(AppConfig.ledCount * 3 / 64 * 10);
                    }


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
        controller.stopped = true;
    }

}
