/*
 * Saves the pulse fill toggle for the fragment's position, skipping the write while
 * activityCreated is set or the store is locked.
 */
package com.lordedex.android;

import android.widget.CompoundButton;

class PulseFillCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    PulseFillCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!owner.activityCreated) {
            if (!owner.callback.isLocked()) {
                // Checked stores true and unchecked stores false.
                if (owner.pulseFillToggle.isChecked()) {
                    owner.callback.setPulseFill(owner.position, true);
                } else {
                    owner.callback.setPulseFill(owner.position, false);
                }
            }
        }
    }

}
