package com.lordedex.android;

/**
 * Implemented by PlaylistFragment's host activity. NoopPlaylistListener stands in while the
 * fragment is detached.
 */
public interface PlaylistFragmentListener {

	public void onPlaylistAttached(int id);

	public void onEditPattern(int patternLocation);
	public void onRestartPlayback();
	public void onEditingDone();
}
