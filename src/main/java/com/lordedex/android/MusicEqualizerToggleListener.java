/*
 * Lets a click on the equalizer row invert the owner's toggle, which then fires that toggle's own
 * check listener.
 */
package com.lordedex.android;

import android.view.View;

class MusicEqualizerToggleListener implements View.OnClickListener {
	
	final PatternSettingsFragment owner;

	MusicEqualizerToggleListener(PatternSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.musicEqualizerToggle.isChecked())
			owner.musicEqualizerToggle.setChecked(false);
		else
			owner.musicEqualizerToggle.setChecked(true);

	}

}
