package com.lordedex.android;

class ResetPlaybackRunnable implements Runnable {
    ResetPlaybackRunnable(WaitThenPostRunnable paramWaitThenPostRunnable) {
        notification = paramWaitThenPostRunnable;
    }

    public void run() {
        // Passing -1 reloads the list without clicking any row.
        notification.editor.viewerFragment.reloadAndSelect(-1);
    }

    final WaitThenPostRunnable notification;
}
