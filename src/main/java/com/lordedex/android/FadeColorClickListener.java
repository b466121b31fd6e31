/*
 * Opens the fade color dialog when its row is clicked, passing the owner's color history and the
 * Integer color stored as the fade picker's tag.
 */
package com.lordedex.android;

import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

class FadeColorClickListener implements View.OnClickListener {
	
	final PatternSettingsFragment owner;
	
	private final AmbilWarnaDialog dialog;
	
	FadeColorClickListener(PatternSettingsFragment owner,
			AmbilWarnaDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.show(owner.getActivity(), owner.callback.getColorHistory(), (Integer) owner.fadeColorPicker.getTag());
	}

}
