/*
 * Keeps the builder's segmentIndex in step with the segment pager and points tableController at
 * the selected segment's light range. Any scroll sets enabled to true. On selection, the style is
 * looked up by sequenceIndex and segmentIndex, so that pair must index an existing StyleSettings.
 */
package com.lordedex.android;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	  final CustomBufferBuilder activity;


	  PageChangeListener(CustomBufferBuilder builder) {
        this.activity = builder;
	  }
	
	  @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			activity.enabled = true;
	    }
	    @Override
	    public void onPageSelected(int position) {
	    	// only follow the position while it is within the added segments
	    	if (position <= activity.addedCount) {
	    		// Pages beyond addedCount leave segmentIndex unchanged. For example, with
	    		// addedCount 3 and segmentIndex 2, selecting page 4 keeps 2 and selecting page 1
	    		// sets 1.
	    		if (position > activity.segmentIndex)
		    	{
		    		activity.segmentIndex = position;
		    	}
	    		else if (activity.segmentIndex != 0) {
		    		activity.segmentIndex = position;
		    	}
	    	}

	    	StyleSettings style = activity.pattern.styles.get(activity.sequenceIndex).get(activity.segmentIndex);

			activity.tableController.setRange(style.startlight, style.endlight);
	    }
	  }
