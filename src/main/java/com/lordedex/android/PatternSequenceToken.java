package com.lordedex.android;

/**
 * Fixes SequenceSettings as the type argument for sequence settings in loadSequence.
 */
class PatternSequenceToken extends com.b.a.c.a<SequenceSettings> {

    final Pattern pattern;

    PatternSequenceToken(Pattern pattern) {
        this.pattern = pattern;
    }
}
