/*
 * Drop handler for the drag-sort list. It fetches the adapter item at the source position and
 * makes no other change; the target position is unused.
 */
package com.lordedex.android;

import com.mobeta.android.dslv.DragSortListView;

class PatternDropListener implements DragSortListView.DropListener {

    final ViewerFragment owner;

    PatternDropListener(ViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void drop(int from, int to) {
        PatternItem item = owner.adapter.getItem(from);
    }
}
