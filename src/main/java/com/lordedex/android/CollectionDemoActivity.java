package com.lordedex.android;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

public class CollectionDemoActivity extends FragmentActivity {
	ObjectPagerAdapter adapter;
	ViewPager       pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_collection_demo);

		adapter = new ObjectPagerAdapter(getSupportFragmentManager());
		// The theme must supply an action bar, since getActionBar() returns null without one.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r;
		switch (item.getItemId()) {
		// Up always leads to CustomBufferBuilder, whichever activity actually opened this one.
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			Intent upIntent = new Intent(this, CustomBufferBuilder.class);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				// This activity is NOT part of this app's task, so create a new
				// task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder.from(this)
				// Add all of this activity's parents to the back stack
				.addNextIntent(upIntent)
				// Navigate up to the closest parent
				.startActivities();
				// Finish so this activity does not stay under the task just started.
				finish();
			} else {
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				NavUtils.navigateUpTo(this, upIntent);
			}
			r = true;
			break;
		default:
			// Unhandled items go to the framework, which returns false for them.
			r = super.onOptionsItemSelected(item);
			break;
		}
		return r;
	}

}
