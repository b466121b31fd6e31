/*
 * Keeps a fixed reference to the DeviceFragment that owns it.
 */
package com.lordedex.android;

class OwnerHolder {
    final DeviceFragment owner;
    OwnerHolder(final DeviceFragment owner) {
        this.owner = owner;
    }
}
