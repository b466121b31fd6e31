package com.lordedex.android;

import android.view.animation.Animation;

/**
 * Listens to the fade of a PlaylistFragment page as the drawer switches pages; the fade needs no follow-up.
 */
class PlaylistAnimationListener implements Animation.AnimationListener {
    final PlaylistFragment fragment;
    PlaylistAnimationListener(PlaylistFragment fragment) {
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
