/*
 * On OK in the fade color dialog, stores the color with history for the fragment's position, then
 * tints the fade swatch and keeps the color in its tag; nothing changes while locked.
 */
package com.lordedex.android;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

class FadeColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final PatternSettingsFragment owner;

    FadeColorPickListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        if (!owner.callback.isLocked()) {
            owner.callback.setFadeColor(owner.position, color, true);
            // Rebuilding via Color.rgb drops the alpha, so the tint is opaque while the tag keeps
            // the full value.
            owner.fadeColorPicker.setColorFilter(new PorterDuffColorFilter(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)),
                    PorterDuff.Mode.MULTIPLY));
            owner.fadeColorPicker.setTag(color);
        }
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
        // cancel was selected by the user
    }

}
