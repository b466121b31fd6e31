/*
 * Runs on the fragment's handler after each scan to redraw the device list. It also reveals the
 * sync/span group once a second device appears; it never hides the group again.
 */
package com.lordedex.android;

import android.view.View;

class DeviceListRefreshTask implements Runnable {
	final DeviceScanTask scanTask;


	DeviceListRefreshTask(DeviceScanTask scanTask) {
		this.scanTask = scanTask;

	}
	
	@Override
	public void run() {
		scanTask.fragment.deviceAdapter.notifyDataSetChanged();
		
		//Ensure there is a second device before showing sync/span mode switch
		if (scanTask.fragment.deviceAdapter.getCount() > 1 && scanTask.fragment.modeGroup.getVisibility() == View.GONE) {
			scanTask.fragment.modeGroup.setVisibility(View.VISIBLE);
    		scanTask.fragment.modeGroup.invalidate();
    	}
	}

}
