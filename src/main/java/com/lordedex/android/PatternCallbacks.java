package com.lordedex.android;

/**
 * Callbacks for reading and changing the current pattern, its colors, delay and selection.
 */
public interface PatternCallbacks {

    Integer[] getColors();
    void refresh();
    void setPatternIndex(int index);
    void setDelay(int delay);
    Object getItem();
    Pattern getPattern();
    void setSelected(int position);

}
