package com.lordedex.android;

/**
 * Callbacks for reading and changing the current pattern, its list position and its selected
 * sequences.
 */
public interface PatternCallbacks {

    Integer[] getPositionState();
    void refresh();
    void toggleSequenceSelection(int index);
    void deleteSequence(int position);
    Object getActionMode();
    Pattern getPattern();
    void editSequence(int position);

}
