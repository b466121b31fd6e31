/*
 * Inverts the music direction toggle on each click; setChecked notifies the toggle's
 * checked-change listener when the state changes, so any saving happens there.
 */
package com.lordedex.android;

import android.view.View;

class MusicDirectionToggleListener implements View.OnClickListener {
    final PatternSettingsFragment owner;

    MusicDirectionToggleListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onClick(View v) {
        if (owner.musicDirectionToggle.isChecked()) {

            owner.musicDirectionToggle.setChecked(false);

        } else {

            owner.musicDirectionToggle.setChecked(true);

        }
    }
}
