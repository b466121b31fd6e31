/*
 * Drop callback for the fragment's drag-sort list; it ignores every drop, so dragged rows never
 * change order.
 */
package com.lordedex.android;

import com.mobeta.android.dslv.DragSortListView;

class OnlineDropListener implements DragSortListView.DropListener {
    final OnlineFragment fragment;

    OnlineDropListener(OnlineFragment onlineFragment) {
        fragment = onlineFragment;
    }

    @Override
    public void drop(int from, int to) {
        // do nothing (reordering is disabled)
    }
}
