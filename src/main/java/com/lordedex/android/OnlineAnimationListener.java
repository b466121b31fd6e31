package com.lordedex.android;

import android.view.animation.Animation;

/**
 * Listens to the fade of a OnlineFragment page as the drawer switches pages; the fade needs no follow-up.
 */
class OnlineAnimationListener implements Animation.AnimationListener {
    final OnlineFragment fragment;
    OnlineAnimationListener(OnlineFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
