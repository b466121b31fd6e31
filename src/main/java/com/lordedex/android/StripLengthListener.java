/*
 * Handles one device row's strip-length seek bar. Every change updates the row text, writes the
 * value to prefs under the device label, and sets stripLength on the adapter item at the captured
 * position. During a drag it sets the fragment's scanPaused flag so DeviceScanTask leaves the rows
 * alone. On release it clears the flag and calls onStripLengthChanged on the host.
 */
package com.lordedex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class StripLengthListener implements SeekBar.OnSeekBarChangeListener {
	
	private final TextView deviceStripText;
	private final SeekBar deviceStripBar;
	private final String label;
	private final int position;
	final DeviceListAdapter adapter;


StripLengthListener(DeviceListAdapter adapter, TextView deviceStripText, SeekBar deviceStripBar, String label, int position) {
	this.adapter = adapter;
	this.deviceStripText = deviceStripText;
	this.deviceStripBar = deviceStripBar;
	this.label = label;
	this.position = position;
}

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	deviceStripText.setText("Strip Length: " + deviceStripBar.getProgress());
	ViewerPlaylist.prefs.edit().putInt(label, deviceStripBar.getProgress()).commit();
	// position was captured at bind time, so it matches only while the rows keep their order.
	// Pausing the scan during the drag keeps that order.
	adapter.fragment.deviceAdapter.getItem(position).stripLength = deviceStripBar.getProgress();
	} 
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		adapter.fragment.scanPaused = true; // hold device scanning while dragging
	} 
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		adapter.fragment.scanPaused = false;
		adapter.fragment.callbacks.onStripLengthChanged();
	}


}
