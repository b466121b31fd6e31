package com.lordedex.android;

import android.graphics.Color;

import java.util.ArrayList;

public class ColorBlender {
  /**
   * Static: each interpolateHue call overwrites it with the direction of its own blend.
   */
  static boolean hueForward = false;

  /**
   * Blends color1 toward color2 in HSV space, moving numer/range of the
   * way from color1 to color2.
   *
   * @param color1
   *            Initial color
   * @param color2
   *            Final color
   * @param location
   *            Not used
   * @param range
   *            Number of steps of the whole blend
   * @param numer
   *            Step to compute
   * @return the blended color
   */
  public static int interpolateHue(int color1, int color2, int location, int range, int numer) {
    float[] hsv1 = new float[3];
    Color.colorToHSV(color1, hsv1);
    float[] hsv2 = new float[3];
    Color.colorToHSV(color2, hsv2);
    float[] resultHsv = new float[3];
    float[] deltaHsv = new float[3];

    float diff = hsv2[0] - hsv1[0];	// difference in hue going forward
    float diffr = hsv1[0] - hsv2[0];	// difference in hue going in reverse

    // diff + 360 < diffr happens only when diff < -180, so going forward is shorter. Example: hue
    // 350 to 10 gives diff -340, so the blend moves forward by 20.
    if ((diff + 360) < diffr) {
      hueForward = true;
      // Blend step numer of range covers this share of the hue gap. Example: gap 20, range 50,
      // step 25 gives 10 degrees.
      deltaHsv[0] = (diff + 360) / range * numer;	// use forward for color
      // transition from color1 to color2.
    }
    else if ((diffr + 360) < diff) {
      hueForward = false;
      deltaHsv[0] = (diffr + 360) / range * numer;	// use backward for color
      // transition from color1 to color2.
    }
    else if (diff > diffr) {
      hueForward = true;
      deltaHsv[0] = diff / range * numer;	// use forward for color transition
      // from color1 to color2.
    }
    else {
      hueForward = false;
      deltaHsv[0] = diffr / range * numer;// use backward for color transition
      // from color1 to color2.
    }

    // Saturation and value move from color1 toward color2 and reach color2 when numer equals
    // range.
    deltaHsv[1] = (hsv1[1] - hsv2[1]) / range * numer;
    deltaHsv[2] = (hsv1[2] - hsv2[2]) / range * numer;
    if (hueForward) { // move the hue forward
      resultHsv[0] = hsv1[0] + deltaHsv[0];
    }
    else {
      resultHsv[0] = hsv1[0] - deltaHsv[0];
    }
    // Wraps the hue back into 0..360. Example: 350 + 10 becomes 0.
    if (resultHsv[0] >= 360) {
      resultHsv[0] = resultHsv[0] - 360;
    }
    else if (resultHsv[0] < 0) {
      resultHsv[0] = 360 + resultHsv[0];
    }
    resultHsv[1] = hsv1[1] - deltaHsv[1];
    resultHsv[2] = hsv1[2] - deltaHsv[2];
    return Color.HSVToColor(resultHsv);
  }

  /**
   * Blends the colors already in PixelBuffer.frameA toward the colors
   * of the pattern's first set of frames
   * @param pattern - the pattern being played
   * @param frameA - not used; PixelBuffer.frameA is changed instead
   * @param step - the blend step, out of 50
   */
  public static void shiftPatternColors(Pattern pattern, byte[] frameA, int step)
  {
    // Only the first frame set and first style set are blended, and the two lists are matched by
    // index f.
    ArrayList<byte[]> patternBytes = pattern.frames.get(0);
    ArrayList<StyleSettings> patternStyles = pattern.styles.get(0);

    // Loop through the frames
    for (int f = 0; f < patternBytes.size(); f++)
    {
      // Reset the buffer pointer
      int bufferIndex=(((patternStyles.get(f).startlight) -1) *3);

      int red1;
      int green1;
      int blue1;
      int red2;
      int green2;
      int blue2;
      int newColor1;
      int newColor2;
      byte red3;
      byte green3;
      byte blue3;

      byte[] patternArray=patternBytes.get(f);

      // Note: we need to do the math per LED because we have source colors
      // coming from two different places!
      for (int i=0; i<patternBytes.get(f).length; i++)
      {
        // bytes are stored in green, red, blue order
        green1 = (PixelBuffer.frameA[bufferIndex]+128)*2;
        red1 = (PixelBuffer.frameA[bufferIndex+1]+128)*2;
        blue1 = (PixelBuffer.frameA[bufferIndex+2]+128)*2;
        newColor1 = Color.rgb(red1, green1, blue1);

        // i advances three times per pass, once for each channel byte of one light.
        green2 = (patternArray[i++]+128)*2;
        red2 = (patternArray[i++]+128)*2;
        blue2 = (patternArray[i]+128)*2;
        newColor2 = Color.rgb(red2, green2, blue2);

        newColor1 = ColorBlender.interpolateHue(newColor1, newColor2, 0, 50, step);

        // Back to signed bytes in green, red, blue order
        green3 = (byte) (((128-Color.green(newColor1)/2))*-1);
        red3 = (byte) (((128-Color.red(newColor1)/2))*-1);
        blue3 = (byte) (((128-Color.blue(newColor1)/2))*-1);

        // The pattern bytes are written over frameA in place, starting at the style's first light.
        PixelBuffer.frameA[bufferIndex++] = green3;
        PixelBuffer.frameA[bufferIndex++] = red3;
        PixelBuffer.frameA[bufferIndex++] = blue3;
      }
    }
  }

  /**
   * Generates a color blend of a pattern with a target color
   * @param buffer - the current frame buffer
   * @param style - the style settings used for generating the frame
   * @param step - the current sequence step (between 0 and sequenceFrameCount)
   * @param sequenceSettings - the settings for the sequence of frames to fade
   * @return the faded frame buffer
   */
  public static byte[] fadeFrames (byte[] buffer, StyleSettings style, int step, SequenceSettings sequenceSettings){
    // A new buffer is returned, and the input buffer is not changed.
    byte[] newFrameBuffer = new byte[buffer.length];
    // final color
    int fadeToColor = style.fadeTo;
    for (int i=0; i<buffer.length-1; i++)
    {
      // bytes are stored in green, red, blue order
      int green1 = (buffer[i]+128)*2;
      int red1 = (buffer[i+1]+128)*2;
      int blue1 = (buffer[i+2]+128)*2;
      int mainColor = Color.rgb(red1, green1, blue1);

      int newColor;
      // blend colors
      if (style.fadeFlip == 0) { // fade all the way to the color
        newColor = ColorBlender.interpolateHue(mainColor, fadeToColor, 0, sequenceSettings.frameCount, step);
      }
      else {
        // With fadeFlip set, the first half fades to the color and the second fades back. Example:
        // frameCount 40, step 25 is back-fade step 5 of 20.
        if (step< sequenceSettings.frameCount/2) { // first half are fading to color
          newColor = ColorBlender.interpolateHue(mainColor, fadeToColor, 0, sequenceSettings.frameCount/2, step);
        }
        else {  // 2nd half are fading from color to original colors
          // The step is shifted by frameCount / 2, which drops the remainder. Example: frameCount
          // 41 gives halves of 20.
          newColor = ColorBlender.interpolateHue(fadeToColor, mainColor, 0, sequenceSettings.frameCount/2, step- sequenceSettings.frameCount/2);
        }
      }

      // Back to signed bytes in green, red, blue order
      byte green3 = (byte) (((128-Color.green(newColor)/2))*-1);
      byte red3 = (byte) (((128-Color.red(newColor)/2))*-1);
      byte blue3 = (byte) (((128-Color.blue(newColor)/2))*-1);

      newFrameBuffer[i++] = green3;
      newFrameBuffer[i++] = red3;
      newFrameBuffer[i] = blue3;
    }
    return newFrameBuffer;
  }
}
