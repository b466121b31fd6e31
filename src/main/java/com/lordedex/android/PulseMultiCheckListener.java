/*
 * Saves the pulse multi toggle for the fragment's position and keeps the pulse direction and
 * bounce rows visible only while it is off.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.CompoundButton;

class PulseMultiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatternSettingsFragment owner;

    PulseMultiCheckListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With activityCreated set or the store locked, nothing is saved and both rows keep their
        // current visibility.
        if (!owner.activityCreated) {
            if (!owner.callback.isLocked()) {
                // Checked stores pulseMulti 1 and hides the direction and bounce rows. Unchecked
                // shows them again.
                if (owner.pulseMultiToggle.isChecked()) {
                    owner.callback.setPulseMulti(owner.position, true);
                    // GONE removes the rows from layout rather than leaving blank space.
                    owner.pulseDirectionLayout.setVisibility(View.GONE);
                    owner.pulseBounceLayout.setVisibility(View.GONE);
                } else {
                    owner.callback.setPulseMulti(owner.position, false);
                    owner.pulseDirectionLayout.setVisibility(View.VISIBLE);
                    owner.pulseBounceLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
