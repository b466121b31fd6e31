package com.lordedex.android;

import com.mobeta.android.dslv.DragSortListView;

class SequenceRemoveListener implements DragSortListView.RemoveListener {
    SequenceRemoveListener(PatternEditorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes the row together with its frames, styles and settings at the same index, keeping the
     * lists aligned.
     */
    public void remove(int i) {
        SequenceItem sequence = fragment.adapter.getItem(i);
        fragment.adapter.remove(sequence);
        fragment.pattern.frames.remove(i);
        fragment.pattern.styles.remove(i);
        fragment.pattern.sequences.remove(i);
    }

    final PatternEditorFragment fragment;
}
