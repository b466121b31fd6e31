package com.lordedex.android;

/**
 * Per-sequence playback settings read from pattern files
 */
public class SequenceSettings {

    /**
     * A pattern file stores one of these on every third line.
     */
    public int rotateLeft = 0;
    public int rotateRight = 0;
    public int matrixCenterOutwards = 0;
    public int frameCount = 120;
    public int speed = 100;
    public int brightness = 100;

}
