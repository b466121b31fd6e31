/*
 * Runnable that resets one of two shared pixel buffers, chosen by a constructor flag, for the
 * first AppConfig.ledCount LEDs. The chosen buffer must hold at least ledCount * 3 bytes, and
 * bytes beyond that are left as they were.
 */
package com.lordedex.android;

class ClearFrameTask implements Runnable {

    /**
     * True clears PixelBuffer.frameA; false clears PixelBuffer.frameC.
     */
    private final boolean useFrameA;

    ClearFrameTask(boolean useFrameA) {
        this.useFrameA = useFrameA;
    }

    @Override
    public void run() {
        // Three bytes per LED are reset to -128
        if (useFrameA) {
            for (int i = 0, k = 0; k < AppConfig.ledCount; k++) {
                PixelBuffer.frameA[i++] = -128;
                PixelBuffer.frameA[i++] = -128;
                PixelBuffer.frameA[i++] = -128;
            }
        } else {
            for (int i = 0, k = 0; k < AppConfig.ledCount; k++) {
                PixelBuffer.frameC[i++] = -128;
                PixelBuffer.frameC[i++] = -128;
                PixelBuffer.frameC[i++] = -128;
            }
        }
    }
}
