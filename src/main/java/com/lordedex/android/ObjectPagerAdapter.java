/*
 * A pager adapter with a fixed count of 100 pages, each built as a new ObjectFragment with its
 * page number in the arguments.
 */
package com.lordedex.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ObjectPagerAdapter extends FragmentStatePagerAdapter {
    
	public ObjectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 100;
    }
    
    @Override
    public Fragment getItem(int i) {
        Fragment f = new ObjectFragment();
        Bundle args = new Bundle();
        
        // Pages are 0-based, but the argument and the title are 1-based: position 0 gets object 1
        // and the title "OBJECT 1".
        args.putInt("object", i + 1); /* Pass in Position */
                                                       
        f.setArguments(args);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "OBJECT " + (position + 1);
    }
}
