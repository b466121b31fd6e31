/*
 * Gson type token for ArrayList<Integer[]>, used to parse saved playlist queues from JSON.
 */
package com.lordedex.android;

import java.util.ArrayList;

class IntArrayListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Integer[]>> {
   final LoadPlaylistListener loader;
   IntArrayListTypeToken(final LoadPlaylistListener loader) {
      this.loader = loader;
   }
}
