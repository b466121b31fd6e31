package com.lordedex.android;

import java.util.List;

/**
 * Callbacks used while detached. Every method ignores its arguments, so callers need no null
 * check.
 */
class NoOpViewerCallbacks implements Callbacks {

    @Override
    public void onEditPattern(int patternLocation) {
        // Do nothing!
    }

    @Override
    public void onViewerAttached(int id) {
        // Do nothing!
    }

    @Override
    public void onEditingDone() {
        //Do nothing!
    }

    @Override
    public void onRestartPlayback() {
        //Do nothing!
    }

    @Override
    public void onPatternQueued() {
        //Do nothing!
    }

    @Override
    public void onPatternCopy(int position, boolean fromPlaylist, List<Pattern> patterns) {
        //Do nothing!
    }
}
