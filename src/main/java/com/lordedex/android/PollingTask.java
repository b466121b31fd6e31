/*
 * A background loop that runs every 55 ms while the fragment's running flag is set. It posts a
 * CheckSelectionTask whenever onlinePosition has changed and the queue is not empty.
 */
package com.lordedex.android;

class PollingTask implements Runnable {
    final PlaylistFragment owner;

    PollingTask(final PlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() 
    {
        // Resetting lastChecked makes the first pass post the current position.
        this.owner.lastChecked = -2;
        this.owner.running = true;
        while (this.owner.running) 
        {
            if (this.owner.lastChecked != LightQueue.onlinePosition && LightQueue.onlineQueue.size() > 0) 
            {
                this.owner.lastChecked = LightQueue.onlinePosition;
                // Views may only be changed on the UI thread, so the check is posted to listView.
                this.owner.listView.post(new CheckSelectionTask(this));
            }

            try 
            {
                Thread.sleep(55L);
            } 
            catch (InterruptedException ex) 
            {
                ex.printStackTrace();
            }
        }
    }
}
