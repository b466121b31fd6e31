/*
 * Saves the music equalizer toggle for the fragment's position and shows or hides the music
 * direction row to match.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.CompoundButton;

class MusicEqualizerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    MusicEqualizerCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // While activityCreated is set or the store is locked, neither the store nor the direction
        // row's visibility changes.
        if (!owner.activityCreated) {
            if (!owner.callback.isLocked()) {
                // Checked turns the music equalizer on and shows the music direction row.
                if (owner.musicEqualizerToggle.isChecked()) {
                    owner.callback.setMusicEqualizer(owner.position, true);
                    owner.musicDirectionLayout.setVisibility(View.VISIBLE);

                } else {
                    owner.callback.setMusicEqualizer(owner.position, false);
                    // GONE, so the hidden row takes no layout space.
                    owner.musicDirectionLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
