package com.lordedex.android;

import java.util.ArrayList;

/**
 * ConfigStore that does nothing, for a fragment with no activity attached. getStyle and
 * getSelectedIndices return null, so their results must not be dereferenced.
 */
class NullSettingsCallbacks implements ConfigStore {

	@Override
	public StyleSettings getStyle(int index) {
		return null;

	}
	
	
	@Override
	public ArrayList<Integer> getSelectedIndices(){
		return null;
		
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void setEnabled(int index, boolean enabled) {

	}

	@Override
	public void setTextColor(int index, int color, boolean state) {

	}

	@Override
	public void setBorderColor(int index, int color, boolean state) {

	}

	@Override
	public void setBackgroundColor(int index, int color, boolean state) {

	}

	@Override
	public void setVisible(int index, boolean visible) {

	}

	@Override
	public void setChecked(int index, boolean checked) {

	}

	@Override
	public void setColor(int index, int color, boolean state) {

	}

	@Override
	public void setRange(int index, int startlight, int endlight,
			int changeType) {

	}

	/**
	 * The Boolean overloads sit beside the boolean ones. Both ignore their input, so a null
	 * Boolean is accepted too.
	 */
	@Override
	public void setEnabled(int index, Boolean enabled) {

	}

	@Override
	public void setChecked(int index, Boolean checked) {

	}

	@Override
	public void setVisible(int index, Boolean visible) {

	}

	@Override
	public void setInverted(int index, boolean inverted) {

	}

	@Override
	public void setBlink(int index, boolean blink) {

	}

	@Override
	public void setPreview(int index, boolean preview) {

	}

	@Override
	public void setMirrored(int index, boolean mirrored) {

	}

}
