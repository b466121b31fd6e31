package com.lordedex.android;

import java.util.ArrayList;

/**
 * Fixes the type argument to ArrayList<String>. The playlist field is only stored.
 */
class PlaylistTypeToken extends com.b.a.c.a<ArrayList<String>> {

    final ViewerPlaylist playlist;

    PlaylistTypeToken(ViewerPlaylist playlist) {
        this.playlist = playlist;
    }
}
