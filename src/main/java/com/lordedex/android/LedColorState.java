/*
 * Keeps an LED color as three signed byte levels, which the setters place between -128 and -1. The
 * constructor runs clear, setDefault and randomize in turn, so a new instance ends up with random
 * levels.
 */
package com.lordedex.android;

import android.graphics.Color;

import java.util.Random;

public class LedColorState {

	LedColorState() {
		clear();
		setDefault();
		randomize();
	}

	public byte red;
	public byte green;
	public byte blue;

	Random random = new Random();

	public void clear() {
		// Set all channels to off
		red = (byte) -127;
		green = (byte) -127;
		blue = (byte) -127;
	}

	public void setFromColor(int color) {
		// Halves each 0 to 255 channel and negates its distance from 128, so 0 gives -128 and 200
		// gives -28.
		red = (byte) ((128 - (Color.red(color) / 2)) * -1);
		blue = (byte) ((128 - (Color.blue(color) / 2)) * -1);
		green = (byte) ((128 - (Color.green(color) / 2)) * -1);
	}

	public void setDefault() {
		red = (byte) -123;
		green = (byte) -128;
		blue = (byte) -128;
	}

	public void randomize() {
		// Occasionally switch all channels off, otherwise pick random levels
				if (random.nextInt(75) == 0) {
					red = (byte) -128;
					green = (byte) -128;
					blue = (byte) -128;
				} else {
				// 127 minus a value from 0 to 126, then negated, falls between -127 and -1.
				red = (byte) ((127 - random.nextInt(127)) * -1);
				green = (byte) ((127 - random.nextInt(127)) * -1);
				blue = (byte) ((127 - random.nextInt(127)) * -1);
		}
	}
}
