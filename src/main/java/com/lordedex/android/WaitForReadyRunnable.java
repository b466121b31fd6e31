/*
 * Polls every 100 ms until the adapter's table is built or running is cleared, then starts
 * playback; it runs on the thread of the handler it was posted to.
 */
package com.lordedex.android;

import android.util.Log;

class WaitForReadyRunnable implements Runnable {
    final WaitStartRunnable owner;

    WaitForReadyRunnable(WaitStartRunnable waitStartRunnable) {
        this.owner = waitStartRunnable;
    }

    @Override
    public void run() {
        while (!owner.owner.tableBuilt && owner.owner.running) {
            try {
                Log.i("TableAdapter", "WAITING...");
                Thread.sleep(100);
            } catch (
                    InterruptedException e
                    )

            {
                // An interrupt is only logged and polling continues.
                e.printStackTrace();
            }
        }
        owner.owner.startPlayback();
    }
}
