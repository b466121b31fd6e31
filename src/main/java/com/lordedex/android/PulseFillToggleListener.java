/*
 * Lets a click on the pulse fill row invert the owner's toggle, which then fires that toggle's
 * check listener.
 */
package com.lordedex.android;

import android.view.View;

class PulseFillToggleListener implements View.OnClickListener {
	
	final PatternSettingsFragment owner;

	PulseFillToggleListener(PatternSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.pulseFillToggle.isChecked())
			owner.pulseFillToggle.setChecked(false);
		else
			owner.pulseFillToggle.setChecked(true);

	}

}
