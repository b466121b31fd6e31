/*
 * ViewPager whose touch handlers catch IllegalArgumentException from the base class, print its
 * stack trace and report the event as unhandled, so it does not propagate.
 */
package com.lordedex.android;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }
    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    // swallow IllegalArgumentException thrown by the superclass
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not intercept, so child views still receive the
        // event.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the event as not consumed; if that happens on a down event, the
        // rest of that gesture is not sent to this view.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
