/*
 * On OK in the music color dialog, stores the color as the position's music start color with
 * history, then tints the music swatch and tags it; nothing happens while locked.
 */
package com.lordedex.android;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

class MusicColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final PatternSettingsFragment owner;

    MusicColorPickListener(PatternSettingsFragment psf) {
        this.owner = psf;
    }
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        if (!owner.callback.isLocked()) {
            owner.callback.setMusicStartColor(owner.position, color, true);
            // Alpha is dropped for the opaque tint; the tag below keeps the full color.
            owner.musicColorPicker.setColorFilter(new PorterDuffColorFilter(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)),
                    PorterDuff.Mode.MULTIPLY));
            owner.musicColorPicker.setTag(color);
        }

    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
        // cancel was selected by the user
    }

}
