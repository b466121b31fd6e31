/*
 * Handles a row tap: clears the busy state, hides the overflow icon on every visible row and shows
 * it on the tapped one, then records the position and reports selection, then confirmation, to the
 * activity.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class OnlineItemClickListener implements AdapterView.OnItemClickListener {
    final OnlineFragment fragment;

    OnlineItemClickListener(OnlineFragment onlineFragment) {
        fragment = onlineFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.listener.onBusyChanged(false);
        // Only on-screen rows exist as children; rows scrolled in later get their icon from
        // PatternListAdapter using selectedPosition.
        for (int i = 0; i < fragment.listView.getChildCount(); i++) {
            ((ImageView) fragment.listView.getChildAt(i).findViewById(R.id.listview_overflow_image1)).setVisibility(View.GONE);
        }
        ((ImageView) view.findViewById(R.id.listview_overflow_image1)).setVisibility(View.VISIBLE);
        fragment.selectedPosition = position;
        // let the activity know that the item was selected
        fragment.listener.onItemSelected(fragment.selectedPosition);
        fragment.clickedPosition = position;
        fragment.listener.onSelectionConfirmed();
    }
}
