package com.lordedex.android;

/**
 * Keeps a reference to the owning activity and adds nothing else to its base class.
 */
class SequenceDragAdapter extends com.google.gson.reflect.TypeToken<StyleSettings> {

	final CustomBufferBuilder activity;
	


	SequenceDragAdapter(CustomBufferBuilder activity2) {
		activity = activity2;
	}
}
