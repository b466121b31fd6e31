package com.lordedex.android;

/**
 * Keeps a reference to the owning activity and adds nothing else to its base class.
 */
class SequenceEditAdapter extends com.b.a.c.a<StyleSettings> {

	final CustomBufferBuilder activity;

	SequenceEditAdapter(CustomBufferBuilder activity2) {
		activity = activity2;
	}
}
