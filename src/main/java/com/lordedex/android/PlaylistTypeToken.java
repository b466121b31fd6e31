/*
 * Gson type token for ArrayList<String>. Subclassing TypeToken keeps the generic type available at
 * runtime; the playlist reference is only stored.
 */
package com.lordedex.android;

import java.util.ArrayList;

class PlaylistTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {

    final ViewerPlaylist playlist;

    PlaylistTypeToken(ViewerPlaylist playlist) {
        this.playlist = playlist;
    }
}
