/*
 * Gson type token for SequenceSettings, used when reloadPattern deserializes sequence settings.
 */
package com.lordedex.android;

class RefreshSequenceToken extends com.google.gson.reflect.TypeToken<SequenceSettings> {
}
