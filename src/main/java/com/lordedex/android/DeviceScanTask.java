/*
 * Repeating device scan that runs on the fragment's handler. Unless scanPaused is set, it replaces
 * the adapter contents with a fresh bonded-device scan and posts a DeviceListRefreshTask. It then
 * reschedules itself every 5 seconds until the fragment is destroyed.
 */
package com.lordedex.android;

class DeviceScanTask implements Runnable {

	final DeviceFragment fragment;


	DeviceScanTask(DeviceFragment fragment) {  
		this.fragment = fragment;
	}

	
	@Override
	public void run() {

		// While a strip-length drag holds scanPaused, the rows stay untouched, but the 5-second
		// rescheduling still happens.
		if (!fragment.scanPaused) {

			fragment.deviceAdapter.clear();
			fragment.deviceAdapter.addAll(fragment.scanBondedDevices());
			fragment.scanBondedDevices();
			fragment.handler.post(new DeviceListRefreshTask(this));
 
		}
 
		if (!fragment.destroyed)
		{
			fragment.handler.postDelayed(this, 5000);
		}	
		
	}
 
	
}
