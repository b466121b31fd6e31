/*
 * Remove handler for the drag-sort list whose callback is empty, so a remove request changes
 * neither the adapter nor PatternStore.
 */
package com.lordedex.android;

import com.mobeta.android.dslv.DragSortListView;

class PatternRemoveListener implements DragSortListView.RemoveListener {

    final ViewerFragment owner;

    PatternRemoveListener(ViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void remove(int which) {
    }
}
