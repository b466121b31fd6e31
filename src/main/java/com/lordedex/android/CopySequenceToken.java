/*
 * Gson type token for SequenceSettings, used when copyPattern deserializes sequence settings.
 */
package com.lordedex.android;

class CopySequenceToken extends com.google.gson.reflect.TypeToken<SequenceSettings> {
}
