/*
 * Gson type token for ArrayList<byte[]>, letting JSON parse into a list of byte arrays.
 */
package com.lordedex.android;

import java.util.ArrayList;

class ByteListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<byte[]>> {
   final ViewerPlaylist playlist;
   ByteListTypeToken(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }
}
