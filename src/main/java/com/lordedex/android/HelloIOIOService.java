/*
 * Runs as a background service that drives IOIO boards, handing each connection an IoioLightLooper
 * built with the service itself, so the looper can reach fields such as frameBuffer and paused.
 * Each start is dispatched on the intent's action: "stop", "next", "previous" and "pause" come
 * from the notification's buttons, and any other start posts that ongoing notification. The
 * notification's pending intents target this same service, so every tap comes back through
 * onStart. serviceRunning, counter and boards are static and shared by every instance and caller.
 */
package com.lordedex.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import ioio.lib.util.IOIOLooper;
import ioio.lib.util.android.IOIOService;

import java.util.ArrayList;
import java.util.HashMap;

public class HelloIOIOService extends IOIOService {

	static boolean serviceRunning = false;
	static int counter = 0;
	public static ArrayList<ConnectedBoard> boards = new ArrayList<ConnectedBoard>();
	boolean paused = false;
	boolean stopRequested = false;
	public byte[] frameBuffer = new byte[6];
	PatternPlayer patternPlayer = new PatternPlayer("IOIO-Service");
	HashMap<String, Boolean> stateMap = new HashMap<String, Boolean>();

	/**
	 * IOIOService calls this for each connection it opens; the connection type and extra are only
	 * logged and passed on.
	 */
	public IOIOLooper createIOIOLooper(String connectionType, Object extra) {
		Log.i("IOIO-Service", "Checking for running loop in Create");
		Log.i("IOIO-Service", "Connection Type: " + connectionType);
		Log.i("IOIO-Service", "Connection Type Extra: " + extra);

		return new IoioLightLooper(this, connectionType, extra);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		System.out.println("Service was destroyed");
		serviceRunning = false;
		super.onDestroy();
	}

	// IOIOService overrides onStartCommand without calling onStart, so the start is passed on here.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// START_STICKY makes the system recreate a killed service with a null intent, which falls
		// through to the final branch and posts the notification again.
		return START_STICKY;
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		PendingIntent pendingIntent;
		PendingIntent pendingIntent2;
		PendingIntent pendingIntent3;
		PendingIntent pendingIntent4;

		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// A null intent or an intent with no action skips every action branch and ends in the
		// final branch.
		if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals("stop"))) {

			// Stopping clears the online queue and its position, then starts an asynchronous frame
			// clear before the service stops.
			LightQueue.onlineQueue.clear();
			LightQueue.onlinePosition = 0;
			PixelBuffer.clearFrameAsync(true, this);
			stopRequested = true;
			serviceRunning = false;

			// The 200 ms sleep runs on the calling thread; the finally block still removes
			// notification 0 and stops the service if the sleep is interrupted.
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				mNotifyMgr.cancel(0);
				this.stopSelf();
			}

		} else if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals("next"))) {
			// "next" and "previous" both restart the player, then move the queue in opposite
			// directions by the same step.
			patternPlayer.restart(2, PatternStore.patterns);
			LightQueue.advance(2);

		} else if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals("previous"))) {
			patternPlayer.restart(2, PatternStore.patterns);
			LightQueue.retreat(2);

		} else if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals("pause"))) {

			// Each "pause" tap flips the flag, so two taps return it to its earlier value.
			if (paused) {
				paused = false;
			} else {
				paused = true;
			}

		} else {

			// All four pending intents use request code 0, but their actions differ, so the
			// platform keeps them as separate intents rather than reusing one.
			Intent notificationIntent = new Intent("stop", null, this, this.getClass());
			pendingIntent = PendingIntent.getService(this, 0, notificationIntent, 0);

			Intent notificationIntent2 = new Intent("previous", null, this, this.getClass());
			pendingIntent2 = PendingIntent.getService(this, 0, notificationIntent2, 0);

			Intent notificationIntent3 = new Intent("pause", null, this, this.getClass());
			pendingIntent3 = PendingIntent.getService(this, 0, notificationIntent3, 0);

			Intent notificationIntent4 = new Intent("next", null, this, this.getClass());
			pendingIntent4 = PendingIntent.getService(this, 0, notificationIntent4, 0);


			 // Jelly Bean and later get previous, pause and next buttons; older versions get only
			 // the tap-to-stop content intent.
			 if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {

				Notification notification = new Notification.Builder(this)
						.setContentTitle("Lordedex")
						.setContentText("Tap here to shut down Lordedex")
						.setContentIntent(pendingIntent)
						.addAction(android.R.drawable.ic_media_previous, "", pendingIntent2)
						.addAction(android.R.drawable.ic_media_pause, "", pendingIntent3)
						.addAction(android.R.drawable.ic_media_next, "", pendingIntent4)
						.setSmallIcon(R.drawable.ic_launcher)
						.build();
				// The ongoing flag keeps the notification from being cleared by the user, and id 0
				// is the one the "stop" branch cancels.
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				mNotifyMgr.notify(0, notification);

			} else {

				Notification notification = new Notification.Builder(this)
						.setContentTitle("Lordedex")
						.setContentText("Tap here to shut down Lordedex")
						.setContentIntent(pendingIntent)
						.setSmallIcon(R.drawable.ic_launcher)
						.getNotification();
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				mNotifyMgr.notify(0, notification);

			}
		}
	}
}
