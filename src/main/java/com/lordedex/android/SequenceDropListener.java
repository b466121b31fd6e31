/*
 * Handles a drag-and-drop reorder by moving the row in the adapter and the entry at the same index
 * in the pattern's styles, frames and sequences lists. It then simulates a tap on the moved row.
 * Drops onto the final row, and drags of the final row, are ignored.
 */
package com.lordedex.android;

import android.widget.ListAdapter;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

class SequenceDropListener implements DragSortListView.DropListener {
    SequenceDropListener(PatternEditorFragment fragment) {
        this.fragment = fragment;
    }

    public void drop(int from, int to) {
        ListAdapter adapter = fragment.listView.getAdapter();
        // The list adapter includes the header, so its count is the row count plus one, and to + 1
        // == count - 1 means the target is the last row. Example: 4 rows give a count of 5, so to
        // = 3 is refused.
        if (to + 1 == adapter.getCount() - 1) {
            return;
        }
        if (from + 1 != adapter.getCount() - 1) {
            SequenceItem sequence = fragment.adapter.getItem(from);
            // Styles, frames and the sequence's settings move together with the row, so all three
            // lists stay aligned by index.
            ArrayList<StyleSettings> styles = fragment.pattern.styles.get(from);
            ArrayList<byte[]> frames = fragment.pattern.frames.get(from);
            LightQueue.offlineQueue.clear();
            fragment.adapter.remove(sequence);
            fragment.adapter.insert(sequence, to);
            fragment.pattern.styles.remove(from);
            fragment.pattern.frames.remove(from);
            fragment.pattern.styles.add(to, styles);
            fragment.pattern.frames.add(to, frames);
            fragment.pattern.sequences.add(to, fragment.pattern.sequences.remove(from));
            // Tapping list position to + 1 (the header offset) runs SequenceItemClickListener on
            // the moved row, which queues it again outside action mode.
            fragment.listView.performItemClick(fragment.listView,to + 1, fragment.listView.getItemIdAtPosition(to + 1));
        }
    }

    final PatternEditorFragment fragment;
}
