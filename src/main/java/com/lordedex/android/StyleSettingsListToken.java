/*
 * Gson type token that keeps the generic type ArrayList<StyleSettings> available at runtime for
 * converting lists of style settings.
 */
package com.lordedex.android;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StyleSettingsListToken extends TypeToken<ArrayList<StyleSettings>> {
    StyleSettingsListToken(PatternEditor editor) {
        this.editor = editor;
    }

    final PatternEditor editor;
}
