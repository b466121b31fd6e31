package com.lordedex.android;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Reports through its result code whether onLedCountChanged ran: 0 by default, 1 once the LED
 * count changed.
 */
public class Devices extends FragmentActivity implements ServiceListener {

	private DeviceFragment deviceFragment;
	private boolean restartPending = false;
	private boolean ledCountChanged = false;

	@Override
	public void onStripLengthChanged() {
		restartPending = true;
	}

	@Override
	public void onLedCountChanged(int step) {
		setResult(1);
		ledCountChanged = true;
		restartPending = true;
	}

	/**
	 * The frame reset and service restart run before the checks, so they happen even when a dialog
	 * keeps the user here. An odd LED count is rejected first. The span mismatch is checked only
	 * when playMode equals spanMode.
	 */
	public void onBackPressed() {

		if (ledCountChanged) {
			PixelBuffer.resetFrames();
		}

		if (restartPending) {

			restartService();

		}

		if (AppConfig.ledCount % 2 != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please select an even amount of LEDs");
			builder.setTitle("Invalid LED Count");
			builder.setNegativeButton("OK", new DevicesCancelListener(this));
			builder.show();

		} else if ((deviceFragment.totalStripLength() != AppConfig.ledCount) && (AppConfig.playMode.equals(AppConfig.spanMode))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("LED Count must match Span Count\n\nCount: " + AppConfig.ledCount + "\nSpan: " + deviceFragment.totalStripLength());
			builder.setTitle("Count Mismatch");
			builder.setNegativeButton("OK", new DevicesDismissListener(this));
			builder.show();

		} else {
			this.finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices);

		setResult(RESULT_CANCELED);

		// On first creation the fragment is added and put on the back stack. After recreation, the
		// same instance is fetched from the bundle written in onSaveInstanceState.
		if (savedInstanceState == null) {

			deviceFragment = new DeviceFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			transaction.add(R.id.container, deviceFragment, "device");
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			deviceFragment = (DeviceFragment) getSupportFragmentManager().getFragment(savedInstanceState, DeviceFragment.class.getName());
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.devices, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the action bar.
			onBackPressed();
			return true;

		case R.id.action_settings:
			return true;

		case R.id.restart_connection:
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// getDefaultAdapter returns null on devices without Bluetooth.
			if (mBluetoothAdapter == null) {
				Toast.makeText(this, R.string.bluetooth_disabled, Toast.LENGTH_SHORT).show();
				return true;
			} else {
				restartService();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The key must match the one read back in onCreate.
		getSupportFragmentManager().putFragment(outState, DeviceFragment.class.getName(), deviceFragment);
	}

	/**
	 * Stop then start, so onStart runs again with an Intent that has no action and reposts the
	 * notification.
	 */
	public void restartService() {
		Intent svc1 = new Intent(this, HelloIOIOService.class);
		stopService(svc1);
		Intent svc2 = new Intent(this, HelloIOIOService.class);
		startService(svc2);
	}
}
