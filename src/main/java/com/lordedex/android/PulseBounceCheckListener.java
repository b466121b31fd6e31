/*
 * Saves the pulse bounce toggle for the fragment's position, skipping the write while
 * activityCreated is set or the store is locked.
 */
package com.lordedex.android;

import android.widget.CompoundButton;

class PulseBounceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    PulseBounceCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!owner.activityCreated) {
            if (!owner.callback.isLocked()) {
                // Checked stores true and unchecked stores false, read from the toggle itself.
                if (owner.pulseBounceToggle.isChecked()) {
                    owner.callback.setPulseBounce(owner.position, true);
                } else {
                    owner.callback.setPulseBounce(owner.position, false);
                }
            }
        }
    }

}
