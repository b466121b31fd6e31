/*
 * Saves the pulse direction toggle for the fragment's position, skipping the write while
 * activityCreated is set or the store is locked.
 */
package com.lordedex.android;

import android.widget.CompoundButton;

class PulseDirectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    PulseDirectionCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!owner.activityCreated) {
            if (!owner.callback.isLocked()) {
                // Inverted mapping: checked stores false and unchecked stores true, as with the
                // music direction toggle.
                if (owner.pulseDirectionToggle.isChecked()) {
                    owner.callback.setPulseDirection(owner.position, false);
                } else {
                    owner.callback.setPulseDirection(owner.position, true);
                }
            }
        }
    }

}
