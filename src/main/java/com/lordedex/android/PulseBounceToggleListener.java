/*
 * Lets a click on the pulse bounce row invert the owner's toggle, which then fires that toggle's
 * own check listener.
 */
package com.lordedex.android;

import android.view.View;

class PulseBounceToggleListener implements View.OnClickListener {
	
	final PatternSettingsFragment owner;

	PulseBounceToggleListener(PatternSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.pulseBounceToggle.isChecked())
			owner.pulseBounceToggle.setChecked(false);
		else
			owner.pulseBounceToggle.setChecked(true);

	}

}
