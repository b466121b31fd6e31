/*
 * Lets a click on the pulse direction row invert the owner's toggle, which then fires that
 * toggle's own check listener.
 */
package com.lordedex.android;

import android.view.View;

class PulseDirectionToggleListener implements View.OnClickListener {
	
	final PatternSettingsFragment owner;

	PulseDirectionToggleListener(PatternSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.pulseDirectionToggle.isChecked())
			owner.pulseDirectionToggle.setChecked(false);
		else
			owner.pulseDirectionToggle.setChecked(true);

	}

}
