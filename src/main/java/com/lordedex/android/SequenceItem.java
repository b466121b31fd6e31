/*
 * Row model for the pattern editor's sequence list. Its label is shown through toString.
 */
package com.lordedex.android;

class SequenceItem {

    public String label;
    final PatternEditorFragment adapter;

    SequenceItem(PatternEditorFragment adapter) {

        this.adapter = adapter;

    }

    /**
     * Appends one "Sequence n" row per sequence (n counts from 1) unless selectionState[0] is -1,
     * then always appends one add-new row. It does not clear sequenceItems first, so calling it
     * twice duplicates the rows.
     */
    public void populate(final Pattern pattern) {

        if (adapter.selectionState[0] != -1) {
            for (int i = 0; i < pattern.styles.size(); i++) {

                SequenceItem item = new SequenceItem(adapter);

                item.label = "Sequence " + (i + 1);
                adapter.sequenceItems.add(item);

            }
        }

        SequenceItem newItem = new SequenceItem(adapter);

        newItem.label = "Tap to add new sequence";
        adapter.sequenceItems.add(newItem);
    }

    @Override
    public String toString() {
        return label;
    }
}
