/*
 * Gson TypeToken for StyleSettings that also holds a builder reference; Gson reads the
 * StyleSettings type from this subclass's generic superclass.
 */
package com.lordedex.android;

class StyleSettingsToken extends com.google.gson.reflect.TypeToken<StyleSettings> {

	final CustomBufferBuilder activity;

	StyleSettingsToken(CustomBufferBuilder activity) {
		this.activity = activity;
	}
}
