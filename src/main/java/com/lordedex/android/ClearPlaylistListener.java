package com.lordedex.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ClearPlaylistListener implements DialogInterface.OnClickListener {

    final ViewerPlaylist playlist;

    ClearPlaylistListener(ViewerPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both queues are emptied, their positions at the start, before busy is toggled true then
        // false, so the busy handling sees the empty queues.
        LightQueue.offlineQueue.clear();
        LightQueue.onlineQueue.clear();
        LightQueue.offlinePosition = 0;
        LightQueue.onlinePosition = 0;
        playlist.onBusyChanged(true);
        playlist.onBusyChanged(false);
        NotificationManager mNotificationManager = (NotificationManager) playlist.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes notification 0, stops the service and closes the activity.
        mNotificationManager.cancel(0);
        playlist.stopService(new Intent(playlist, HelloIOIOService.class));
        playlist.finish();
    }
}
