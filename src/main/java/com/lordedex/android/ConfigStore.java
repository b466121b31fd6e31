/*
 * Declares the store that the pattern settings listeners read and write, with each setting
 * addressed by a position index, plus a shared color history and a lock flag.
 */
package com.lordedex.android;

import java.util.ArrayList;

/**
 * Settings are keyed by position.
 */
public interface ConfigStore {

    StyleSettings getStyle(int position);

    ArrayList<Integer> getColorHistory();

    /**
     * Every color picker listener shown passes history as true.
     */
    void setPrimaryColor(int position, int color, boolean history);

    void setMusicStartColor(int position, int color, boolean history);

    void setMusicDirection(int position, boolean isChecked);

    void setPulseMulti(int position, boolean isChecked);

    void setFadeFlip(int position, boolean isChecked);

    void setMusicEqualizer(int position, boolean isChecked);

    /**
     * Start and end arrive 1-based: RangeBarChangeListener adds one to each pin index and passes
     * the home swatch's color.
     */
    void setRange(int position, int startLight, int endLight, int homeColor);

    void setMusicEnabled(int position, Boolean isChecked);

    void setFadeEnabled(int position, Boolean isChecked);

    void setPulseEnabled(int position, Boolean isChecked);

    void setFadeColor(int position, int color, boolean history);

    void setPulseColor(int position, int color, boolean history);

    /**
     * Every listener shown skips its store write while this returns true.
     */
    boolean isLocked();

    void setPulseDirection(int position, boolean isChecked);

    void setPulseFill(int position, boolean isChecked);

    void setPulseBounce(int position, boolean isChecked);
}
