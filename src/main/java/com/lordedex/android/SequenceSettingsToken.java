/*
 * Gson type token whose captured type is SequenceSettings, stored together with its editor
 * reference.
 */
package com.lordedex.android;

import com.google.gson.reflect.TypeToken;

class SequenceSettingsToken extends TypeToken<SequenceSettings> {
    SequenceSettingsToken(PatternEditor editor) {
        this.editor = editor;
    }

    final PatternEditor editor;
}
