/*
 * Handles the list's remove event, applying the same rules as PlaylistFragment.removeItem to the
 * adapter, onlineQueue and onlinePosition.
 */
package com.lordedex.android;

import com.mobeta.android.dslv.DragSortListView.RemoveListener;

class PlaylistRemoveListener implements RemoveListener {
    final PlaylistFragment owner;

    PlaylistRemoveListener(final PlaylistFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void remove(final int n) {
        this.owner.adapter.remove(this.owner.adapter.getItem(n));
        // Removing a row above the playing one shifts onlinePosition down by one (for example,
        // with 4 playing, removing 1 gives 3). Removing the playing row while the service runs is
        // only recorded in queueRemoveIndex.
        if (n <= LightQueue.onlinePosition && LightQueue.onlinePosition != 0) {
            if (n == LightQueue.onlinePosition) {
                if (!HelloIOIOService.serviceRunning) {
                    LightQueue.onlineQueue.remove(n);
                    this.owner.listener.onRestartPlayback();
                    if (LightQueue.onlinePosition != 0) {
                        --LightQueue.onlinePosition;
                    }
                } else {
                    AppConfig.queueRemoveIndex = n;
                }
            }
            else {
                LightQueue.onlineQueue.remove(n);
                --LightQueue.onlinePosition;
            }
        }
        else if (LightQueue.onlineQueue.size() == 1 && HelloIOIOService.serviceRunning) {
            AppConfig.queueRemoveIndex = n;
        }
        else {
            LightQueue.onlineQueue.remove(n);
        }
    }
}
