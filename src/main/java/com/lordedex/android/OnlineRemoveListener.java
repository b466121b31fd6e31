/*
 * Remove callback for the fragment's drag-sort list; it ignores every removal, so no row is ever
 * deleted.
 */
package com.lordedex.android;

import com.mobeta.android.dslv.DragSortListView;

class OnlineRemoveListener implements DragSortListView.RemoveListener {
    final OnlineFragment fragment;

    OnlineRemoveListener(OnlineFragment onlineFragment) {
        fragment = onlineFragment;
    }

    @Override
    public void remove(int which) {
        // do nothing (removing is disabled)
    }
}
