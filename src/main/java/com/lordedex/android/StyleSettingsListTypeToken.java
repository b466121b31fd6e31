/*
 * Gson type token for ArrayList<StyleSettings>, so JSON parses into a list of style settings.
 */
package com.lordedex.android;

import java.util.ArrayList;

class StyleSettingsListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<StyleSettings>> {
   final ViewerPlaylist playlist;
   StyleSettingsListTypeToken(final ViewerPlaylist playlist) {
      this.playlist = playlist;
   }
}
