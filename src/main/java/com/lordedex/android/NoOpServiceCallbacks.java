/*
 * ServiceListener whose methods all do nothing; DeviceFragment uses it until a host activity
 * attaches.
 */
package com.lordedex.android;

class NoOpServiceCallbacks implements ServiceListener {
	@Override
	public void restartService() {
	}

	@Override
	public void onStripLengthChanged() {
	}

	@Override
	public void onLedCountChanged(int step) {
	}
}
