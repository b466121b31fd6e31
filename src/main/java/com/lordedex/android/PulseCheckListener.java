/*
 * Shows or hides the pulse settings row to match the pulse toggle, then saves the checked state
 * for the fragment's position through its callback.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.CompoundButton;

class PulseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    PulseCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Layout visibility follows pulseToggle.
        if (owner.pulseToggle.isChecked()) {
            owner.pulseLayout.setVisibility(View.VISIBLE);
        } else if (!owner.pulseToggle.isChecked()) {
            owner.pulseLayout.setVisibility(View.GONE);
        }
        // This writes even while locked.
        owner.callback.setPulseEnabled(owner.position, isChecked);
    }
}
