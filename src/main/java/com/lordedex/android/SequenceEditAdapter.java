package com.lordedex.android;

/**
 * Keeps a reference to the owning activity and adds nothing else to its base class.
 */
class SequenceEditAdapter extends com.google.gson.reflect.TypeToken<StyleSettings> {

	final CustomBufferBuilder activity;

	SequenceEditAdapter(CustomBufferBuilder activity2) {
		activity = activity2;
	}
}
