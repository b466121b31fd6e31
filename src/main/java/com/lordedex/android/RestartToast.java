/*
 * Shows the restartServiceFailed string as a long toast, using the delay task's builder as
 * context. It must run on the UI thread, which RestartDelayTask arranges through runOnUiThread.
 */
package com.lordedex.android;

import android.widget.Toast;

class RestartToast implements Runnable {
    final RestartDelayTask delayTask;


    RestartToast(RestartDelayTask delayTask) {
        this.delayTask = delayTask;
    }

	@Override
	public void run() {
		Toast.makeText(delayTask.activity, delayTask.activity.getString(R.string.restartServiceFailed),
	    		   Toast.LENGTH_LONG).show();
	}
}
