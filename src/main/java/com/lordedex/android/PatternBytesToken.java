/*
 * Gson type token for ArrayList<byte[]> that Pattern.loadSequence uses; it stores the creating
 * pattern.
 */
package com.lordedex.android;

import java.util.ArrayList;

class PatternBytesToken extends com.google.gson.reflect.TypeToken<ArrayList<byte[]>> {

    final Pattern pattern;

    PatternBytesToken(Pattern pattern) {
        this.pattern = pattern;
    }

}
