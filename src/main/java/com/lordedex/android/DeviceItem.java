package com.lordedex.android;

/**
 * One bonded board in the devices list: its name, whether the LED service has it connected, and
 * the length of its strip.
 */
class DeviceItem {
    public String label;
    public boolean connected;
	public int stripLength;
    final DeviceFragment owner;
    DeviceItem(final DeviceFragment owner) {
        this.owner = owner;
    }
}
