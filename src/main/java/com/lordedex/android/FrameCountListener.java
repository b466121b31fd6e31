/*
 * Writes the frame seek bar's value into frameCount of the sequence at the builder's current
 * sequenceIndex, and shows it as "Frames Played (n)". Touch start and stop do nothing.
 */
package com.lordedex.android;

import android.widget.SeekBar;
import android.widget.TextView;

class FrameCountListener implements SeekBar.OnSeekBarChangeListener {

	private final TextView frameLabel;
	final CustomBufferBuilder activity;


	  FrameCountListener(CustomBufferBuilder builder, TextView label) {
        this.activity = builder;
        this.frameLabel = label;
	  }
	  
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
    	// This runs on every progress change, including setProgress calls made from code. Setting
    	// the bar while another sequence is selected therefore writes into that sequence.
    	activity.pattern.sequences.get(activity.sequenceIndex).frameCount = activity.frameSeekBar.getProgress();
		frameLabel.setText("Frames Played (" + activity.frameSeekBar.getProgress() + ")");
    }  
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}  
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}  
}
