/*
 * Runs on the UI thread through listView.post and marks the row at LightQueue.onlinePosition as
 * checked.
 */
package com.lordedex.android;

class CheckSelectionTask implements Runnable {
    final PollingTask poller;

    CheckSelectionTask(final PollingTask poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        this.poller.owner.listView.setItemChecked(LightQueue.onlinePosition, true);
    }
}
