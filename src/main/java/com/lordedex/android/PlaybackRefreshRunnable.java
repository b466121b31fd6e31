/*
 * While editor.previewMode stays true, polls LightQueue.offlinePosition about every 55 ms and asks
 * the editor fragment to re-check its list row only when the position has changed since the last
 * poll.
 */
package com.lordedex.android;

class PlaybackRefreshRunnable implements Runnable {
    PlaybackRefreshRunnable(PatternEditor editor) {
        this.editor = editor;
    }

    public void run() {
        // Starting at -1 makes the first poll schedule a selection for any non-negative position.
        int lastPosition = -1;
        while (editor.previewMode) {
            if (LightQueue.offlinePosition != lastPosition) {
                lastPosition = LightQueue.offlinePosition;
                editor.editorFragment.scheduleSelection();
            }

            try {
                Thread.sleep(55L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    final PatternEditor editor;
}
