package com.lordedex.android;

import android.graphics.Color;

import java.util.Random;

/**
 * Handles music-enhanced style features
 */
public class MusicColorizer {
    public static Random random = new Random();
    private static byte redValue = -120;
    private static byte greenValue = -10;
    private static byte blueValue = 100;
    static float[] tempHsv = new float[3];
    static float[] startHsv = new float[3];

    /**
     * Adjusts the color of the lights according to the music
     *
     * @return the changed buffer
     */
    public static byte[] applyMusicColors(byte[] buffer, StyleSettings patternSettings, double level, double step) {
        // An empty buffer is returned untouched.
        if (buffer.length > 0) {
            // Level per light, with three bytes per light. Example: step 100 over 10 lights gives
            // 10.
            double lightSpeed = step / (buffer.length / 3);
            double lastLight;
            // special case - always fill the entire strand
            if (patternSettings.musicEqualizer == 0) {
                // With musicEqualizer at 0 every light is lit, whatever the level.
                lastLight = AppConfig.ledCount;
            } else {
                lastLight = (level - ViewerPlaylist.meterLow) / lightSpeed;
            }
            // get the starting color
            Color.colorToHSV(patternSettings.musicStartColor, startHsv);
            // Example: a level of 70 shifts the hue by 2 degrees.
            double colorStep = level / 35;
            // only color the lights when there is a level
            if (level != 0) {
                if ((startHsv[0] + colorStep) > 360) {
                    startHsv[0] = (float) (colorStep + startHsv[0]) - 360;
                } else {
                    startHsv[0] = (float) (colorStep + startHsv[0]);
                }
                int newColor = Color.HSVToColor(startHsv);
                // Each channel is stored as c / 2 - 128. Example: 200 becomes -28.
                redValue = (byte) (((128 - Color.red(newColor) / 2)) * -1);
                greenValue = (byte) (((128 - Color.green(newColor) / 2)) * -1);
                blueValue = (byte) (((128 - Color.blue(newColor) / 2)) * -1);
                int currentBuffPos = 0;
                // check direction
                if (patternSettings.musicDirection == 0) {
                    // set the color channel intensities for all the lights up to the current position
                    for (int i = 0; i < (buffer.length / 3); i++) {
                        if (i < lastLight) {
                            buffer[currentBuffPos++] = greenValue;
                            buffer[currentBuffPos++] = redValue;
                            buffer[currentBuffPos++] = blueValue;
                        }
                    }
                } else {
                    // set the color channel intensities for all the lights up to the current position
                    for (int i = 0; i < (buffer.length / 3); i++) {
                        // Fills from the end of the strand. Example: 10 lights and lastLight 3
                        // light indices 6 through 9.
                        if (i >= ((buffer.length / 3) - 1 - lastLight)) {
                            buffer[currentBuffPos++] = greenValue;
                            buffer[currentBuffPos++] = redValue;
                            buffer[currentBuffPos++] = blueValue;
                        } else {
                            // Unlit lights keep their bytes, and the position just skips past
                            // them.
                            currentBuffPos += 3;
                        }
                    }
                }
            }
        }
        // The buffer is changed in place, and the same array is returned.
        return buffer;
    }
}
