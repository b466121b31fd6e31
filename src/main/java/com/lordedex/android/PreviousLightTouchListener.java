package com.lordedex.android;

import android.view.MotionEvent;
import android.view.View;

class PreviousLightTouchListener implements View.OnTouchListener {
    final PatternSettingsFragment owner;

    PreviousLightTouchListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // The flag is true only between a down event and an up or cancel event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            owner.setPreviousLightHeld(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.setPreviousLightHeld(false);

        }
        // Returning false leaves the event unconsumed, so the view still handles its click.
        return false;
    }
}
