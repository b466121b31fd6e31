/*
 * Saves the music direction toggle for the fragment's position unless activityCreated is set or
 * the store is locked.
 */
package com.lordedex.android;

import android.widget.CompoundButton;

class MusicDirectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    MusicDirectionCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!owner.activityCreated) {
            if (!owner.callback.isLocked()) {
                // Inverted mapping: a checked toggle stores false and an unchecked one stores
                // true.
                if (owner.musicDirectionToggle.isChecked()) {
                    owner.callback.setMusicDirection(owner.position, false);
                } else {
                    owner.callback.setMusicDirection(owner.position, true);
                }
            }
        }
    }

}
