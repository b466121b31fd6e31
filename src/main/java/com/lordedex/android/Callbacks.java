package com.lordedex.android;

import java.util.List;

/**
 * Implemented by the host activity. NoOpViewerCallbacks stands in while the fragment is detached.
 */
public interface Callbacks {
    public void onEditPattern(int patternLocation);

    public void onViewerAttached(int id);

    public void onEditingDone();

    public void onRestartPlayback();

    public void onPatternQueued();

    public void onPatternCopy(int position, boolean fromPlaylist, List<Pattern> patterns);
}
