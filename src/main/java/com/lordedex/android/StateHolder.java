package com.lordedex.android;

/**
 * Mutable holder of a label, flag and count tied to its owning fragment.
 */
class StateHolder {
    public String label;
    public boolean enabled;
	public int count;
    final DeviceFragment owner;
    StateHolder(final DeviceFragment owner) {
        this.owner = owner;
    }
}
