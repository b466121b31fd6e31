package com.lordedex.android;

import android.view.MotionEvent;
import android.view.View;

class NextLightTouchListener implements View.OnTouchListener {
    final PatternSettingsFragment owner;

    NextLightTouchListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // The flag is true only between a down event and an up or cancel event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            owner.setNextLightHeld(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.setNextLightHeld(false);

        }
        // Returning false leaves the event unconsumed, so the view still handles its click.
        return false;
    }
}
