/*
 * A listener whose four callbacks do nothing; PlaylistFragment falls back to it whenever no
 * activity is attached.
 */
package com.lordedex.android;

class NoopPlaylistListener implements PlaylistFragmentListener {
	@Override
	public void onPlaylistAttached(int id) {
	}

	@Override
	public void onEditPattern(int position) {
	}

	@Override
	public void onEditingDone() {
	}

	@Override
	public void onRestartPlayback() {
	}
}
