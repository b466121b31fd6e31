/*
 * Saves a new light range when the range bar's pins move, then refreshes the selection text.
 */
package com.lordedex.android;

import com.edmodo.rangebar.RangeBar;

class RangeBarChangeListener implements RangeBar.OnRangeBarChangeListener {
    final PatternSettingsFragment owner;

    RangeBarChangeListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex) {
        if (!owner.callback.isLocked()) {

            int homeColor = (Integer) owner.homeColorPicker.getTag();
            // Pins are 0-based and the store takes 1-based LEDs, so pins 0 and 9 save LEDs 1 to
            // 10.
            owner.callback.setRange(owner.position, leftPinIndex + 1, rightPinIndex + 1, homeColor);

        }

        owner.lightText.setText("LEDs " + owner.settings.startlight + " to " + owner.settings.endlight + " selected");
    }
}
