/*
 * Copies the state of the builder's matrixToggle into the current sequence's matrixCenterOutwards
 * field, as 1 when checked and 0 otherwise.
 */
package com.lordedex.android;

import android.widget.CompoundButton;

class CenterCheckListener implements CompoundButton.OnCheckedChangeListener {

	  final CustomBufferBuilder activity;


	  CenterCheckListener(CustomBufferBuilder builder) {
		  this.activity = builder;
	  }

			  @Override
			  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				  
				  // The sequence is looked up on every change, so the value goes to whichever
				  // sequence sequenceIndex selects at that moment.
				  SequenceSettings settings = activity.pattern.sequences.get(activity.sequenceIndex);
					
						if (activity.matrixToggle.isChecked())
							settings.matrixCenterOutwards = 1;
						else 
							settings.matrixCenterOutwards = 0;
			  }
		  }
