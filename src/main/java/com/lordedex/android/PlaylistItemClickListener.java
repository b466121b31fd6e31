/*
 * Handles a tap on a playlist row by asking the activity to restart playback and then selecting
 * that row in the queue.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistFragment owner;

    PlaylistItemClickListener(final PlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The listener is told before the new position is stored, on every tap, including a tap on
        // the row already playing.
        this.owner.listener.onRestartPlayback();
        final int previousPosition = LightQueue.onlinePosition;
        final Integer[] queuedPattern = LightQueue.onlineQueue.get(position);

        // While the service runs, the selection is handed over through queuePosition instead
        // of moving onlinePosition directly.
        if (HelloIOIOService.serviceRunning) {
            AppConfig.queuePosition = position;
        }
        else {
            LightQueue.onlinePosition = position;
        }
    }
}
