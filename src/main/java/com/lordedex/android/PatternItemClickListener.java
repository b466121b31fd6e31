/*
 * Handles a tap on a pattern row. It records the position as the fragment's selection and asks the
 * host to restart playback. It then either warns that the pattern needs more LEDs than ledCount,
 * or empties the offline queue and enqueues just this pattern.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PatternItemClickListener implements AdapterView.OnItemClickListener {

    final ViewerFragment owner;

    PatternItemClickListener(ViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        owner.selectedPosition = which;
        // which indexes PatternStore.patterns directly, so the list order must match the store's
        // order.
        Pattern thePattern = PatternStore.patterns.get(which);

        owner.callbacks.onRestartPlayback();
        if (thePattern.getMaxEndlight() > AppConfig.ledCount) {
            Toast.makeText(ViewerFragment.rootView.getContext(),
                    "Pattern is too large to display - Please change modes", Toast.LENGTH_LONG).show();

        } else {
            LightQueue.offlineQueue.clear();
            LightQueue.offlinePosition = 0;
            // Entry layout: slot 0 is the pattern index and slot 2 is 0, while slot 1 stays null.
            // It is enqueued with type 1, the same value PlaybackLoop reads back through
            // getCurrent(1).
            Integer[] tempArray = new Integer[3];
            tempArray[0] = which;
            tempArray[2] = 0;
            LightQueue.enqueue(1, tempArray);
        }
    }

}
