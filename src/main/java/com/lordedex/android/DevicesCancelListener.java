/*
 * Dialog click handler that cancels its dialog whichever button was pressed, holding the Devices
 * instance it was made for.
 */
package com.lordedex.android;

import android.content.DialogInterface;

class DevicesCancelListener implements DialogInterface.OnClickListener {
    final Devices devices;
    DevicesCancelListener(final Devices devices) {
        this.devices = devices;
    }
    public void onClick(final DialogInterface dialog,
                        final int whichButton) {
        dialog.cancel();
    }
}
