/*
 * Saves the fade flip toggle's state for the fragment's position, doing nothing while the
 * fragment's activityCreated flag is set or the store is locked.
 */
package com.lordedex.android;

import android.widget.CompoundButton;

class FadeColorFlipCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    FadeColorFlipCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!owner.activityCreated) {
            if (!owner.callback.isLocked()) {
                // Reads the toggle rather than isChecked, so the stored value is always the
                // toggle's current state.
                if (owner.fadeColorFlipToggle.isChecked()) {
                    owner.callback.setFadeFlip(owner.position, true);
                } else {
                    owner.callback.setFadeFlip(owner.position, false);
                }
            }
        }
    }

}
