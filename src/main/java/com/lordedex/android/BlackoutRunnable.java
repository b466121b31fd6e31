/*
 * When run, writes 0x80 into the green, red and blue bytes of each of the AppConfig.ledCount LEDs
 * in PixelBuffer.frameC.
 */
package com.lordedex.android;

class BlackoutRunnable implements Runnable {
	BlackoutRunnable(PatternEditor editor) {
		this.editor = editor;
	}

	public void run() {
		int j = 0;
		// As a byte, 0x80 is -128, the same value PixelBuffer's constructor writes into
		// blankFrame.
		byte blackByte = (byte) 0x80;
		for (int i = 0; i < AppConfig.ledCount; i++) {
				PixelBuffer.frameC[j++] = blackByte;
				PixelBuffer.frameC[j++] = blackByte;
				PixelBuffer.frameC[j++] = blackByte;
		}
	}

	final PatternEditor editor;
}
