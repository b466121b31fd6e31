/*
 * Resets one of the two shared frame buffers to 0x80 in every byte of its first ledCount LEDs; the
 * flag given at construction picks frameA or frameC.
 */
package com.lordedex.android;

class BufferClearer implements Runnable {

    final ViewerPlaylist playlist;
    private final boolean clearFrameA;

    BufferClearer(ViewerPlaylist playlist, boolean clearFrameA) {
        this.playlist = playlist;
        this.clearFrameA = clearFrameA;
    }

    @Override
    public void run() {
        if (clearFrameA) {
            int j = 0;
            // j advances by 3, so LED i covers bytes 3i to 3i+2 and the buffer must hold at least
            // 3 × ledCount bytes. 0x80 is -128 as a signed byte, which LedColorUpdater turns into
            // 2 × (-128 + 128) = 0, black.
            for (int i = 0; i < AppConfig.ledCount; i++, j += 3) {
                PixelBuffer.frameA[j] = (byte) 0x80;
                PixelBuffer.frameA[j + 1] = (byte) 0x80;
                PixelBuffer.frameA[j + 2] = (byte) 0x80;
            }
        } else {
            int j = 0;
            for (int i = 0; i < AppConfig.ledCount; i++, j += 3) {
                PixelBuffer.frameC[j] = (byte) 0x80;
                PixelBuffer.frameC[j + 1] = (byte) 0x80;
                PixelBuffer.frameC[j + 2] = (byte) 0x80;
            }
        }
    }
}
