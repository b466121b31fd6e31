/*
 * Binds each DeviceItem to a device_list_item row showing the board name with " - Connected" or "
 * - Disconnected". In span mode with more than one row, the row also shows a strip-length seek
 * bar. Strip lengths live in ViewerPlaylist.prefs under the device label, defaulting to 60. Every
 * bind attaches a fresh StripLengthListener that writes changes back to prefs and to the item.
 */
package com.lordedex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

class DeviceListAdapter extends ArrayAdapter<DeviceItem> {

	final DeviceFragment fragment;


    /**
     * The given list becomes the adapter's backing list, so DeviceScanTask's clear and addAll
     * calls change these rows directly.
     */
    public DeviceListAdapter(DeviceFragment deviceFragment, ArrayList lights3) { 
        super(deviceFragment.rootView.getContext(), R.layout.device_list_item, R.id.device_name, lights3);
        this.fragment = deviceFragment;
    }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				
				TextView deviceText = (TextView) view.findViewById(R.id.device_name);
				TextView deviceStripText = (TextView) view.findViewById(R.id.device_strip_length_text);
				SeekBar deviceStripBar = (SeekBar) view.findViewById(R.id.device_strip_length_seekbar);
				String label = getItem(position).label;

				// Sync mode, or a single row, hides the strip controls. Only span mode with
				// several rows shows them; any other playMode value leaves their visibility as the
				// recycled view had it.
				if (getCount() <= 1 || AppConfig.playMode.equals(AppConfig.syncMode)) {
					deviceStripText.setVisibility(View.GONE);
					deviceStripBar.setVisibility(View.GONE);
				}
				
				else if (getCount() > 1 && AppConfig.playMode.equals(AppConfig.spanMode)) { //Device Span Select screen
					deviceStripText.setVisibility(View.VISIBLE);
					deviceStripBar.setVisibility(View.VISIBLE);
				}
				
				
				if (getItem(position).connected) {
					deviceText.setText(label + " - Connected");
				} else {
					deviceText.setText(label + " - Disconnected");
				}

				// Example: a label with no stored value shows "Strip Length: 60", and the item's
				// stripLength is set to 60.
				deviceStripText.setText("Strip Length: " + ViewerPlaylist.prefs.getInt(label, 60));
				// A row's strip length is refreshed from preferences each time the row is bound.
				getItem(position).stripLength = ViewerPlaylist.prefs.getInt(label, 60);

				// Only freshly inflated views get a new OwnerHolder tag; recycled views keep the
				// tag they already carry.
				if (view != convertView) // newly inflated view
				{
					if (view != null)
						view.setTag(new OwnerHolder(fragment)); // reset tag
				}

				deviceStripBar.setProgress(ViewerPlaylist.prefs.getInt(getItem(position).label, 60));

				// A new listener is attached on every bind, so a recycled row refers to the label
				// and position of the item it now shows.
				deviceStripBar.setOnSeekBarChangeListener(new StripLengthListener(this, deviceStripText, deviceStripBar, label, position));
				
				OwnerHolder holder = (OwnerHolder) view.getTag(); // use the tag
																						// from inflated view
																						// or from recycled view

				return view;
			}
	}
