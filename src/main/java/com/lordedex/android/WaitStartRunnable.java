/*
 * Runs on its own thread from startWhenReady and only posts WaitForReadyRunnable to the adapter's
 * handler.
 */
package com.lordedex.android;

class WaitStartRunnable implements Runnable {
    final TableAdapter owner;

    WaitStartRunnable(TableAdapter tableAdapter) {
        this.owner = tableAdapter;
    }
    @Override
    public void run() {
        owner.handler.post(new WaitForReadyRunnable(this));

    }
}
