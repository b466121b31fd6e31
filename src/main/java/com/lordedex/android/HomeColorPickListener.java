/*
 * On OK in the home color dialog, stores the color as the position's primary color with history,
 * tints the home swatch, tags it, and copies it to AppConfig.homeColor; all of this is skipped
 * while locked.
 */
package com.lordedex.android;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

class HomeColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final PatternSettingsFragment owner;

    HomeColorPickListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        if (!owner.callback.isLocked()) {
            owner.callback.setPrimaryColor(owner.position, color, true);

            owner.homeColorPicker.setColorFilter(new PorterDuffColorFilter(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.MULTIPLY));
            // RangeBarChangeListener unboxes this tag as the home color when saving a range.
            owner.homeColorPicker.setTag(color);
            AppConfig.homeColor = color;
        }
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
        // cancel was selected by the user
    }

}
