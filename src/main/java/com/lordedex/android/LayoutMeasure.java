/*
 * Records the layout's measured size in AppConfig's static fields on every measure pass, as
 * portrait or landscape values depending on the current orientation. The action bar height for
 * that orientation is worked out as AppConfig.screenHeight minus the measured height. Each pass
 * overwrites the values from the last pass for the same orientation. The context is kept only to
 * read the current configuration.
 */
package com.lordedex.android;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class LayoutMeasure extends LinearLayout {

	Context context;
	public int actionBarHeight = 0;

	public LayoutMeasure(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		this.context = context;
	}

	public LayoutMeasure(Context context) {
		super(context);
		this.context = context;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measure must run first so getMeasuredWidth and getMeasuredHeight hold this
		// pass's values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Every orientation other than portrait is stored as landscape.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			AppConfig.portraitWidth = this.getMeasuredWidth();
			AppConfig.portraitHeight = this.getMeasuredHeight();
			// For example, a screenHeight of 1920 and a measured height of 1776 give 144. If
			// screenHeight has not been set yet, the result is negative.
			AppConfig.portraitActionBarHeight = AppConfig.screenHeight - AppConfig.portraitHeight;
			Log.i("LayoutMeasure", "P_WINDOW_W: " + AppConfig.portraitHeight);
			Log.i("TAG", "Portrait Measurements: " + this.getMeasuredWidth() + " " + this.getMeasuredHeight() + " " + "ActionBar Height Portrait: " + AppConfig.portraitActionBarHeight);
			
		} else {
			
			AppConfig.landscapeWidth = this.getMeasuredWidth();
			AppConfig.landscapeHeight = this.getMeasuredHeight();
			AppConfig.landscapeActionBarHeight = AppConfig.screenHeight - AppConfig.landscapeHeight;
			Log.i("TAG", "Landscape Measurements: " + this.getMeasuredWidth() + " " + this.getMeasuredHeight() + " " + "ActionBar Height Landscape: " + AppConfig.landscapeActionBarHeight);
		}
	}
}
