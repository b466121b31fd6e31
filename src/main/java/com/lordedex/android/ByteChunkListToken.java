/*
 * Gson type token that keeps the generic type ArrayList<byte[]> available at runtime for
 * converting lists of byte chunks.
 */
package com.lordedex.android;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ByteChunkListToken extends TypeToken<ArrayList<byte[]>> {
    ByteChunkListToken(PatternEditor editor) {
        this.editor = editor;
    }

    final PatternEditor editor;
}
