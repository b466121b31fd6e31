/*
 * Draws one step of a pulse into an RGB frame of three bytes per LED. A step lights either the
 * single pixel at step i or, with pulseFill, every pixel up to step i. Pixels are counted from the
 * start (direction 0) or from the end (direction 1). With pulseMulti both passes are drawn, and a
 * list of already-lit indices lets pixels hit twice be repainted with fixed marker colours. The
 * colour is pulseColor2, or a hue blend toward fadeToPulse chosen by the frame number when fading
 * is enabled.
 */
package com.lordedex.android;

import android.graphics.Color;

import java.util.ArrayList;

public class PulseRenderer {
	public static LedColorState sharedColors = new LedColorState();
	
	/**
	 * Single-pass drawing used when pulseMulti is off. It returns nothing, so renderPulse relies
	 * on fillPixel changing the array it was given. Direction values other than 0 and 1 draw
	 * nothing.
	 */
	private static void applyDirectional(byte[] frame, int count,
			ArrayList<Integer> pixels, StyleSettings style, LedColorState colors, int i) {
		int x;
		
		if (style.direction == 0) {
			for (x=0; x < count; x ++) {
				if (style.pulseFill == 1) {
					// Fill from the start: with count 10 and i 3, pixels 0 to 3 are lit. When i is
					// at least count, every pixel is lit.
					if (x <= i) {
						frame = PixelBuffer.fillPixel(x, colors, frame);
						if (pixels.indexOf(x) == -1) {
							pixels.add(x);
						} else {
							LedColorState two = new LedColorState();
							two.red = -15;
							two.green = -120;
							two.blue = -20;
							frame = PixelBuffer.fillPixel(x, two , frame);
						}
					}
				} else {
					if (x == i) {
						frame = PixelBuffer.fillPixel(x, colors, frame);
						if (pixels.indexOf(x) == -1) {
							pixels.add(x);
						} else {
							LedColorState two = new LedColorState();
							two.red = -15;
							two.green = -120;
							two.blue = -20;
							frame = PixelBuffer.fillPixel(x, two , frame);
						}
					}
				}
			}
		} else if (style.direction == 1) {
			for (x=0; x < count; x ++) {
				if (style.pulseFill == 1) {
					// Fill from the end lights x where count-1-x <= i; with count 10 and i 3, that
					// is pixels 6 to 9.
					if ((count-1)-x <= i) {
						frame = PixelBuffer.fillPixel(x, colors, frame);
						if (pixels.indexOf(x) == -1) {
							pixels.add(x);
						} else {
							LedColorState two = new LedColorState();
							two.red = -15;
							two.green = -120;
							two.blue = -20;
							frame = PixelBuffer.fillPixel(x, two , frame);
						}
					}
				} else {
					// A single pixel from the end is x = count-1-i; with count 10 and i 3 that is
					// pixel 6. When i is at least count, nothing is lit.
					if ((count-1)-x == i) {	
						frame = PixelBuffer.fillPixel(x, colors, frame);
						if (pixels.indexOf(x) == -1) {
							pixels.add(x);
						} else {
							LedColorState two = new LedColorState();
							two.red = -127;
							two.green = -20;
							two.blue = -20;
							frame = PixelBuffer.fillPixel(x, two , frame);
						}
					}
				}
			}
		}
	}
	
	public static byte[] renderPulse(byte [] frame, StyleSettings style, int frames, int i) {
		
		// Integer division drops trailing bytes; for example, a 31-byte frame gives 10 LEDs.
		int count = frame.length / 3;
		int w, x;
		ArrayList<Integer> pixels = new ArrayList<Integer>(); //keep track of fired pixels for multi direction option
		
		LedColorState colors = new LedColorState();
		if (style.fadeEnabled==1) {
			// The blend runs over the range 0 to style.framesCount at the position frames. Each
			// channel c then becomes the byte -(128 - c/2), so 255 gives -1, 100 gives -78, and 0
			// gives -128.
			int fadeColorInt = ColorBlender.interpolateHue(style.pulseColor2, style.fadeToPulse, 0, style.framesCount, frames);
			colors.red = (byte) -((128-(Color.red(fadeColorInt)/2)));
			colors.green = (byte) -(128-(Color.green(fadeColorInt)/2));
			colors.blue = (byte) -(128-(Color.blue(fadeColorInt)/2));
		} else {
			colors.setFromColor(style.pulseColor2);
		}
		
		// Pass 0 draws from the start and pass 1 from the end, in that order. The second pass
		// therefore meets pixels already recorded in the list.
		if (style.pulseMulti==1) {
			for (w = 0; w < 2; w++) {
				if (w==0 ) {
					for (x=0; x < count; x ++) {
						if (style.pulseFill == 1) {
							if (x <= i) {
								frame = PixelBuffer.fillPixel(x, colors, frame);
								if (pixels.indexOf(x) == -1) {
									pixels.add(x);
								} else {
									LedColorState two = new LedColorState();
									two.red = -15;
									two.green = -120;
									two.blue = -20;
									frame = PixelBuffer.fillPixel(x, two , frame);
								}
							}
						} else {
							if (x == i) {
								frame = PixelBuffer.fillPixel(x, colors, frame);
								if (pixels.indexOf(x) == -1) {
									pixels.add(x);
								} else {
									LedColorState two = new LedColorState();
									two.red = -15;
									two.green = -120;
									two.blue = -20;
									frame = PixelBuffer.fillPixel(x, two , frame);
								}
							}
						}
					}
				} else if (w==1) {
					// Overlap example with fill, count 10 and i 6: pass 0 lights 0 to 6 and pass 1
					// lights 3 to 9, so pixels 3 to 6 get the marker (-15,-120,-20). Without fill,
					// the two single pixels coincide only when i equals (count-1)/2 for an odd
					// count; with count 9 and i 4, pixel 4 gets (-127,-20,-20).
					for (x=0; x < count; x ++) {
						if (style.pulseFill == 1) {
							if ((count-1)-x <= i) {
								frame = PixelBuffer.fillPixel(x, colors, frame);
								if (pixels.indexOf(x) == -1) {
									pixels.add(x);
								} else {
									LedColorState two = new LedColorState();
									two.red = -15;
									two.green = -120;
									two.blue = -20;
									frame = PixelBuffer.fillPixel(x, two , frame);
								}
							}
						} else {
							if ((count-1)-x == i) {	
								frame = PixelBuffer.fillPixel(x, colors, frame);
								if (pixels.indexOf(x) == -1) {
									pixels.add(x);
								} else {
									LedColorState two = new LedColorState();
									two.red = -127;
									two.green = -20;
									two.blue = -20;
									frame = PixelBuffer.fillPixel(x, two , frame);
								}
								}
							}
						}
					}
				}
				
			}
		else {
			applyDirectional(frame, count, pixels, style, colors, i);
		}
		return frame;
	}
}
