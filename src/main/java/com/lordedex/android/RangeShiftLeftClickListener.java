package com.lordedex.android;

import android.view.View;

class RangeShiftLeftClickListener implements View.OnClickListener {
    final PatternSettingsFragment owner;

    RangeShiftLeftClickListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onClick(View v) {

        // Picker hidden: both pins step left, stopping at index 0. Picker shown: only the right
        // pin steps left, never below index 1.
        if (owner.lightRange.getLeftIndex() - 1 >= 0 && owner.getLightPickerShown() == false) {
            owner.lightRange.setThumbIndices(owner.lightRange.getLeftIndex() - 1, owner.lightRange.getRightIndex() - 1);

        } else if (owner.lightRange.getRightIndex() - 1 >= 1 && owner.getLightPickerShown() == true) {
            owner.lightRange.setThumbIndices(owner.lightRange.getLeftIndex(), owner.lightRange.getRightIndex() - 1);

        }
    }
}
