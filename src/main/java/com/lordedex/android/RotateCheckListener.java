/*
 * Sets both rotateLeft and rotateRight of the current sequence to 1 when the builder's
 * rotationToggle is checked, and both to 0 otherwise. The two flags always change together here.
 */
package com.lordedex.android;

import android.widget.CompoundButton;

class RotateCheckListener implements CompoundButton.OnCheckedChangeListener {

	  final CustomBufferBuilder activity;


	  RotateCheckListener(CustomBufferBuilder builder) {
        this.activity = builder;
	  }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	
    	SequenceSettings settings = activity.pattern.sequences.get(activity.sequenceIndex);
				
		if (activity.rotationToggle.isChecked())
			{
			settings.rotateLeft = 1;
			settings.rotateRight = 1;
			}
		else 
			{
			settings.rotateLeft = 0;
			settings.rotateRight = 0;
			}
    }
  }
