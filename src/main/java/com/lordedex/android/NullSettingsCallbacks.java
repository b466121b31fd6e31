package com.lordedex.android;

import java.util.ArrayList;

/**
 * ConfigStore that does nothing, for a fragment with no activity attached. getStyle and
 * getColorHistory return null, so their results must not be dereferenced.
 */
class NullSettingsCallbacks implements ConfigStore {

	@Override
	public StyleSettings getStyle(int index) {
		return null;

	}
	
	
	@Override
	public ArrayList<Integer> getColorHistory(){
		return null;
		
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void setPulseBounce(int index, boolean isChecked) {

	}

	@Override
	public void setPrimaryColor(int index, int color, boolean history) {

	}

	@Override
	public void setFadeColor(int index, int color, boolean history) {

	}

	@Override
	public void setMusicStartColor(int index, int color, boolean history) {

	}

	@Override
	public void setPulseFill(int index, boolean isChecked) {

	}

	@Override
	public void setPulseDirection(int index, boolean isChecked) {

	}

	@Override
	public void setPulseColor(int index, int color, boolean history) {

	}

	@Override
	public void setRange(int index, int startlight, int endlight,
			int changeType) {

	}

	/**
	 * The Boolean setters ignore their input too, so a null Boolean is accepted.
	 */
	@Override
	public void setPulseEnabled(int index, Boolean isChecked) {

	}

	@Override
	public void setMusicEnabled(int index, Boolean isChecked) {

	}

	@Override
	public void setFadeEnabled(int index, Boolean isChecked) {

	}

	@Override
	public void setFadeFlip(int index, boolean isChecked) {

	}

	@Override
	public void setMusicEqualizer(int index, boolean isChecked) {

	}

	@Override
	public void setPulseMulti(int index, boolean isChecked) {

	}

	@Override
	public void setMusicDirection(int index, boolean isChecked) {

	}

}
