/*
 * Backs the segment pager with a list of fragments: PatternSettingsFragment pages for segments and
 * NewSegmentPage pages for the add page. count is what the pager shows and is kept apart from the
 * list through the add and remove calls or setCount. count must therefore not exceed
 * fragments.size(), or getItem fails. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged makes the pager recreate every page.
 */
package com.lordedex.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SegmentPagerAdapter extends FragmentStatePagerAdapter   {
    public List<Fragment> fragments;
    public List<Integer> fragmentIds;
    int pos;
    int count;              //number of visible fragments in pager

    
    public SegmentPagerAdapter(FragmentManager fragmentManager){
        super(fragmentManager);
        fragments = new ArrayList<Fragment>();
        fragmentIds = new ArrayList<Integer>();
        pos = 0;
        count = 0;
    }


    /**
     * Returns the new page count. The "POS" argument set here is replaced with the page position
     * whenever getItem is called.
     */
    public int addSegmentFragment(int id) {
    	Fragment test = new PatternSettingsFragment();
        Bundle arg = new Bundle();
        arg.putInt("POS", id);
        test.setArguments(arg);
        fragments.add(test);
        fragmentIds.add(0);
        count++;
        return(count);
    }
    
    public int addEmptySegment(int in) {
        NewSegmentPage sampringFragment = new NewSegmentPage();
        fragments.add(sampringFragment);
        fragmentIds.add(0);
        count++;
        return(count);
    }
    
    /**
     * Removes the fragment at index and returns the reduced count; later pages shift down by one
     * position.
     */
    public int removeSegment(int index) {
    	Fragment blu = fragments.get(index);
		fragments.remove(index);
		count--;
		return(count);
    }
    
    /**
     * Overrides count directly. Callers must keep the value within fragments.size().
     */
    public void setCount(int segmentListSize) {
    	this.count = segmentListSize;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
    	// POS is reset to the current position on every call, so after a removal each page's
    	// argument follows its new place.
    	Fragment f = fragments.get(position);
    	
    	Bundle arg = new Bundle();
        arg.putInt("POS", position);
        f.setArguments(arg);
    	
        return fragments.get(position);
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }    
    
    /**
     * The last page, where position+1 >= count, is titled "New"; the others are numbered from 1.
     * For example, with count 3 the titles are "Segment 1", "Segment 2" and "New".
     */
    @Override
    public CharSequence getPageTitle(int position) 
    { 	if (position+1 >= count)
    	return "New";
    	else 
    	return "Segment " + (position+1); 
    }


}
