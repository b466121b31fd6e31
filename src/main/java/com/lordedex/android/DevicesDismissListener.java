/*
 * Dialog click handler that cancels its dialog on any button, keeping a reference to the Devices
 * instance it was created with.
 */
package com.lordedex.android;

import android.content.DialogInterface;

class DevicesDismissListener implements DialogInterface.OnClickListener {
    final Devices devices;
    DevicesDismissListener(final Devices devices) {
        this.devices = devices;
    }
    public void onClick(final DialogInterface dialog,
                        final int whichButton) {
        dialog.cancel();
    }
}
