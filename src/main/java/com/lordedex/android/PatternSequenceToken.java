/*
 * Gson type token for SequenceSettings that Pattern.loadSequence uses; it stores the creating
 * pattern.
 */
package com.lordedex.android;

class PatternSequenceToken extends com.google.gson.reflect.TypeToken<SequenceSettings> {

    final Pattern pattern;

    PatternSequenceToken(Pattern pattern) {
        this.pattern = pattern;
    }
}
