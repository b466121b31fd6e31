/*
 * Gson type token for SequenceSettings, for parsing JSON into that type.
 */
package com.lordedex.android;

class SequenceSettingsTypeToken extends com.google.gson.reflect.TypeToken<SequenceSettings> {
   final ViewerPlaylist playlist;
   SequenceSettingsTypeToken(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }
}
