/*
 * Saves the chosen play mode under PLAY_MODE as "sync" or "span" and sets AppConfig.playMode to
 * match. It then rebuilds the device list views so DeviceListAdapter shows or hides the
 * strip-length bars. Any other button id is ignored.
 */
package com.lordedex.android;

import android.widget.RadioGroup;

class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final DeviceFragment fragment;

		ModeChangeListener(DeviceFragment frag) {
			this.fragment = frag;
		}
		
			@Override
			public void onCheckedChanged(RadioGroup rg, int button)
			{
				switch(button)
				{
				case R.id.radioButton_sync_mode:
					
					ViewerPlaylist.prefs.edit().putString("PLAY_MODE", "sync").commit();
					AppConfig.playMode = AppConfig.syncMode;
					fragment.deviceList.invalidateViews();
					break;
				case R.id.radioButton_span_mode:
					
					ViewerPlaylist.prefs.edit().putString("PLAY_MODE", "span").commit();
					AppConfig.playMode = AppConfig.spanMode;
					fragment.deviceList.invalidateViews();
					break;
				}
				
			}
			
		}
