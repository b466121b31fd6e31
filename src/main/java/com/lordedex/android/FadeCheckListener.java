/*
 * Shows the fade settings row only while the fade toggle is checked, and saves the new fade state
 * for the fragment's position through its callback.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.CompoundButton;

class FadeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    FadeCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // This reads fadeToggle, not buttonView, so the row follows that toggle whichever button
        // fired.
        if (owner.fadeToggle.isChecked()) {
            owner.fadeLayout.setVisibility(View.VISIBLE);
        } else {
            owner.fadeLayout.setVisibility(View.GONE);
        }
        // There is no lock or activityCreated check here.
        owner.callback.setFadeEnabled(owner.position, isChecked);
    }
}
