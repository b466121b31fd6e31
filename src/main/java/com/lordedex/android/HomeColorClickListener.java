/*
 * Opens the home color dialog on a row click, passing the owner's color history and the Integer
 * color held as the home picker's tag.
 */
package com.lordedex.android;

import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

class HomeColorClickListener implements View.OnClickListener {
	
	final PatternSettingsFragment owner;
	
	private final AmbilWarnaDialog dialog;
	
	HomeColorClickListener(PatternSettingsFragment owner,
			AmbilWarnaDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.show(owner.getActivity(), owner.callback.getColorHistory(), (Integer) owner.homeColorPicker.getTag());
	}

}
