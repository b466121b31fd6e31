package com.lordedex.android;

import com.google.gson.reflect.TypeToken;

/**
 * The subclass captures SequenceSettings as a Gson type token.
 */
class SequenceSettingsToken extends TypeToken<SequenceSettings> {
    SequenceSettingsToken(PatternEditor paramPatternEditor) {
        editor = paramPatternEditor;
    }

    final PatternEditor editor;
}
