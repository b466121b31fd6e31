/*
 * Waits five seconds on the thread that runs it, then posts a RestartToast to the builder's UI
 * thread if HelloIOIOService.serviceRunning is still false. Because it sleeps, it belongs on a
 * background thread.
 */
package com.lordedex.android;

class RestartDelayTask implements Runnable {
    final CustomBufferBuilder activity;


    RestartDelayTask(CustomBufferBuilder activity) {
        this.activity = activity;
    
    }

	@Override
	public void run() {
        try {
			Thread.sleep(5000);
			if (HelloIOIOService.serviceRunning == false) {
				activity.runOnUiThread(new RestartToast(this));
			}
		} catch (final InterruptedException e) {
			// An interrupted sleep skips both the service check and the toast.
			e.printStackTrace();
		}
        
	}
	
	
}
