/*
 * Lets a click on the fade flip row invert the owner's toggle, which then fires that toggle's own
 * check listener.
 */
package com.lordedex.android;

import android.view.View;

class FadeFlipToggleListener implements View.OnClickListener {
	
	final PatternSettingsFragment owner;

	FadeFlipToggleListener(PatternSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.fadeColorFlipToggle.isChecked())
			owner.fadeColorFlipToggle.setChecked(false);
		else
			owner.fadeColorFlipToggle.setChecked(true);

	}

}
