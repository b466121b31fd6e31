/*
 * Gives Gson the byte[] type so readSegment can turn segment_bytes JSON back into a frame.
 */
package com.lordedex.android;

class ByteArrayTypeToken extends com.google.gson.reflect.TypeToken<byte[]> {
    final PatternDatabase owner;

    ByteArrayTypeToken(PatternDatabase patterndb) {
        this.owner = patterndb;
    }
}
