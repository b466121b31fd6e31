/*
 * Handles taps on the sequence list. In action mode, tapping any row but the last toggles that
 * sequence's selection through the callbacks. Otherwise it resets the offline queue: a sequence
 * row queues selectionState with its index, and the final row asks the callbacks to edit.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

class SequenceItemClickListener implements AdapterView.OnItemClickListener {
    SequenceItemClickListener(PatternEditorFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // In action mode, every row but the last toggles its sequence's selection; position - 1
        // drops the header.
        if (fragment.callbacks.getActionMode() != null) {
            // getCount includes the header, so with 3 rows it is 4 and the final row sits at
            // position 3, where position + 1 equals the count.
            if (position+1 != fragment.listView.getCount())
            {
                view.setSelected(true);
                fragment.callbacks.toggleSequenceSelection(position-1);
            }
        } else {
            LightQueue.offlineQueue.clear();
            LightQueue.offlinePosition = 0;
            fragment.callbacks.refresh();
            ListAdapter adapter = fragment.listView.getAdapter();
            int count = adapter.getCount();
            int lastIndex = adapter.getCount() - 1;
            if (lastIndex != position) {
                // selectionState is queued by reference, so a later write to it, such as the next
                // tap's index, also changes the entry already queued. Example: position 2 stores
                // 1.
                fragment.selectionState[1] = position - 1;
                LightQueue.offlineQueue.add(fragment.selectionState);
            } else {
                // Passes the raw list position, header included, rather than position - 1.
                fragment.callbacks.editSequence(position);
            }

        }

    }

    final PatternEditorFragment fragment;
}
