/*
 * Sets all three bytes of each LED in one of the shared PixelBuffer frames to -128, choosing the
 * frame when the task is built.
 */
package com.lordedex.android;

class BuilderClearFrameTask implements Runnable {
    final CustomBufferBuilder activity;
	private final boolean useFrameA;


    BuilderClearFrameTask(CustomBufferBuilder activity, boolean useFrameA) {
        this.activity = activity;
		this.useFrameA = useFrameA;
    }

	@Override
	public void run() {
		// j is one byte index that runs through both loops: with ledCount 60 it ends at 180, after
		// writing bytes 0 to 179.
		int j =0; 
		
		// true clears frameA and false clears frameC. Both buffers must hold at least 3 *
		// AppConfig.ledCount bytes.
		if (useFrameA) {
			for (int i=0; i < AppConfig.ledCount; i++) {
				PixelBuffer.frameA[j++] = -128;
				PixelBuffer.frameA[j++] = -128;
				PixelBuffer.frameA[j++] = -128;
			}	
		}
		else {
			for (int i=0; i < AppConfig.ledCount; i++) {
				PixelBuffer.frameC[j++] = -128;
				PixelBuffer.frameC[j++] = -128;
				PixelBuffer.frameC[j++] = -128;
			}
		}
		
	}
}
