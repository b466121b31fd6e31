package com.lordedex.android;

class BufferClearer implements Runnable {

    final ViewerPlaylist playlist;
    private final boolean clearBothBuffers;

    BufferClearer(ViewerPlaylist playlist, boolean clearBothBuffers) {
        this.playlist = playlist;
        this.clearBothBuffers = clearBothBuffers;
    }

    @Override
    public void run() {
        // true blanks frameA, false blanks frameC; each run clears only one buffer.
        if (clearBothBuffers) {
            int j = 0;
            for (int i = 0; i < Globals.ledCount; i++, j += 3) {
                // Three bytes per LED are set to 0x80, which the color updater shows as 0.
                FrameBuffers.frameA[j] = (byte) 0x80;
                FrameBuffers.frameA[j + 1] = (byte) 0x80;
                FrameBuffers.frameA[j + 2] = (byte) 0x80;
            }
        } else {
            int j = 0;
            for (int i = 0; i < Globals.ledCount; i++, j += 3) {
                FrameBuffers.frameC[j] = (byte) 0x80;
                FrameBuffers.frameC[j + 1] = (byte) 0x80;
                FrameBuffers.frameC[j + 2] = (byte) 0x80;
            }
        }
    }
}
