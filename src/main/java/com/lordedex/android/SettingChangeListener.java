package com.lordedex.android;

/**
 * Callbacks from a light range editor: start and end changes, touch start, and editing done.
 */
public interface SettingChangeListener {

	public void onStartChanged(int start);

	public void onEndChanged(int end);
	public void onStartTouch();
	public void onEditingDone();
}
