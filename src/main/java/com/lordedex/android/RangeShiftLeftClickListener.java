package com.lordedex.android;

import android.view.View;

class RangeShiftLeftClickListener implements View.OnClickListener {
    final PatternSettingsFragment owner;

    RangeShiftLeftClickListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onClick(View v) {

        // Button not held: both pins step left, stopping at index 0. Button held: only the right
        // pin steps left, never below index 1.
        if (owner.lightRange.getLeftIndex() - 1 >= 0 && owner.isPreviousLightHeld() == false) {
            owner.lightRange.setThumbIndices(owner.lightRange.getLeftIndex() - 1, owner.lightRange.getRightIndex() - 1);

        } else if (owner.lightRange.getRightIndex() - 1 >= 1 && owner.isPreviousLightHeld() == true) {
            owner.lightRange.setThumbIndices(owner.lightRange.getLeftIndex(), owner.lightRange.getRightIndex() - 1);

        }
    }
}
