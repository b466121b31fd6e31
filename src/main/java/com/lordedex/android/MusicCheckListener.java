/*
 * Shows the music settings row only while the music toggle is checked, and saves the new music
 * state for the fragment's position through its callback.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.CompoundButton;

class MusicCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    MusicCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This reads musicToggle, not buttonView, so the row follows that toggle whichever button
        // fired.
        if (owner.musicToggle.isChecked()) {
            owner.musicLayout.setVisibility(View.VISIBLE);
        } else {
            owner.musicLayout.setVisibility(View.GONE);
        }
        // There is no lock or activityCreated check here.
        owner.callback.setMusicEnabled(owner.position, isChecked);
    }
}
