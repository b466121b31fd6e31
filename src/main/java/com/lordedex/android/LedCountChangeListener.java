/*
 * Drives the total-LED seek bar. The label follows every move, but the count is committed only
 * when the drag ends. On release the listener empties both LightQueue queues and resets their
 * positions. It then notifies the host through onLedCountChanged(2), and finally stores the count
 * in AppConfig.ledCount and in prefs under "LEDCOUNT".
 */
package com.lordedex.android;

import android.util.Log;
import android.widget.SeekBar;

class LedCountChangeListener implements SeekBar.OnSeekBarChangeListener {
    final DeviceFragment fragment;


    LedCountChangeListener(DeviceFragment fragment) {
        this.fragment = fragment;
    }

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		fragment.ledCountText.setText("Total LEDs: " + fragment.ledCountBar.getProgress());
		
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		LightQueue.onlineQueue.clear();
		LightQueue.offlineQueue.clear();
		LightQueue.onlinePosition = 0;
		LightQueue.offlinePosition = 0;
		// The callback runs while AppConfig.ledCount still holds the previous count; the new value
		// is assigned on the next line.
		fragment.callbacks.onLedCountChanged(2);
		AppConfig.ledCount = fragment.ledCountBar.getProgress();
		ViewerPlaylist.prefs.edit().putInt("LEDCOUNT", AppConfig.ledCount).commit();		
		Log.i(fragment.logTag, "Writing Shared Pref: LEDCOUNT of " + AppConfig.ledCount);
	}
}
