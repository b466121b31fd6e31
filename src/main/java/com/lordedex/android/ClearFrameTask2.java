package com.lordedex.android;

class ClearFrameTask2 implements Runnable {
    final CustomBufferBuilder activity;
	private final boolean toggle;


    ClearFrameTask2(CustomBufferBuilder activity2, boolean b) {
        this.activity = activity2;
		this.toggle = b;
    }

	@Override
	public void run() {
		int j =0; 
		
		// true clears frameA and false clears frameC. Both buffers must hold at least 3 *
		// AppConfig.ledCount bytes.
		if (toggle) {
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
