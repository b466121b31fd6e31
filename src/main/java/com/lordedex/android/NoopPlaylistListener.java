package com.lordedex.android;

/**
 * Used while no activity is attached, so callbacks become harmless no-ops.
 */
class NoopPlaylistListener implements SettingChangeListener {
	@Override
	public void onStartChanged(int position) {
	}

	@Override
	public void onEndChanged(int position) {
	}

	@Override
	public void onEditingDone() {
	}

	@Override
	public void onStartTouch() {
	}
}
