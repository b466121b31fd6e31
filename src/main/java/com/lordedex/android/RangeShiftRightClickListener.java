package com.lordedex.android;

import android.view.View;

class RangeShiftRightClickListener implements View.OnClickListener {
    final PatternSettingsFragment owner;

    RangeShiftRightClickListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onClick(View v) {

        // Nothing moves once the right pin is at ledCount - 1. Picker hidden: both pins step
        // right. Picker shown: only the right pin does, widening the range.
        if (owner.lightRange.getRightIndex() + 1 < AppConfig.ledCount && owner.getColorPickerShown() == false) {
            owner.lightRange.setThumbIndices(owner.lightRange.getLeftIndex() + 1, owner.lightRange.getRightIndex() + 1);
        } else if (owner.lightRange.getRightIndex() + 1 < AppConfig.ledCount && owner.getColorPickerShown() == true) {
            owner.lightRange.setThumbIndices(owner.lightRange.getLeftIndex(), owner.lightRange.getRightIndex() + 1);
        }
    }
}
