/*
 * Gson type token for ArrayList<StyleSettings> that Pattern.loadSequence uses; it stores the
 * creating pattern.
 */
package com.lordedex.android;

import java.util.ArrayList;

class PatternStylesToken extends com.google.gson.reflect.TypeToken<ArrayList<StyleSettings>> {

    final Pattern pattern;

    PatternStylesToken(Pattern pattern) {
        this.pattern = pattern;
    }
}
