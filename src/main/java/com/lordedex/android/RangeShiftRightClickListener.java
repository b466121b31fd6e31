package com.lordedex.android;

import android.view.View;

class RangeShiftRightClickListener implements View.OnClickListener {
    final PatternSettingsFragment owner;

    RangeShiftRightClickListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onClick(View v) {

        // Nothing moves once the right pin is at ledCount - 1. Button not held: both pins
        // step right. Button held: only the right pin does, widening the range.
        if (owner.lightRange.getRightIndex() + 1 < AppConfig.ledCount && owner.isNextLightHeld() == false) {
            owner.lightRange.setThumbIndices(owner.lightRange.getLeftIndex() + 1, owner.lightRange.getRightIndex() + 1);
        } else if (owner.lightRange.getRightIndex() + 1 < AppConfig.ledCount && owner.isNextLightHeld() == true) {
            owner.lightRange.setThumbIndices(owner.lightRange.getLeftIndex(), owner.lightRange.getRightIndex() + 1);
        }
    }
}
