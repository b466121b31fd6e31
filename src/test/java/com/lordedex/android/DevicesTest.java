/*
 * Drives the Devices screen end to end under Robolectric: each test starts from the main screen
 * and opens Devices through its menu as a result-returning activity. The helpers find a board's
 * row by the prefix of its name label and replay a seek-bar drag through the bar's own listener.
 * Pressing back is where the screen checks the LED count, either refusing with a dialog and
 * staying open, or finishing with result code 1, which the main screen turns into a rebuilt grid.
 * Static app state is shared across tests, so setUp always resets it first.
 */
package com.lordedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import standin.ioio.RecordingIOIO;

/**
 * The Devices screen, opened from the main screen's menu, with two bonded boards and one other
 * Bluetooth device.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private ViewerPlaylist main;
    /**
     * Kept beside the activity so the tests can pause the main screen while Devices is in front
     * and resume it after handing it the result.
     */
    private org.robolectric.android.controller.ActivityController<ViewerPlaylist> mainScreen;

    @Before
    public void setUp() {
        // Clears static queues, settings and boards left by earlier tests, and closes activities
        // they launched.
        TestSupport.reset();
        // Three bonded devices, but only the two boards are expected in the list, so the count of
        // 2 below shows that the headset is filtered out.
        TestSupport.bond("IOIO-A", "00:11:22:33:44:01", "IOIO-B", "00:11:22:33:44:02", "Headset", "00:11:22:33:44:03");
        mainScreen = TestSupport.launch(ViewerPlaylist.class, null);
        main = mainScreen.get();
        TestSupport.idle(300);
    }

    /** Opens the screen from the main menu and lets its first scan (after one second) run. */
    private Devices openDevices() {
        shadowOf(main).clickMenuItem(R.id.devices);
        // Taking the intent the menu actually started keeps any extras it carries.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Stands in for the main screen being covered, which its later resume relies on.
        mainScreen.pause();
        Devices devices = TestSupport.launch(Devices.class, intent).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return devices;
    }

    /**
     * Returns null when no laid-out child matches, and stripBar then fails with a
     * NullPointerException.
     */
    private static View row(Devices devices, String board) {
        ListView list = (ListView) devices.findViewById(R.id.listview_devices);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.device_name);
            // The label carries a status suffix, such as "IOIO-A - Connected", so a prefix match
            // finds a board by name whatever its state.
            if (name.getText().toString().startsWith(board)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static SeekBar stripBar(Devices devices, String board) {
        return (SeekBar) row(devices, board).findViewById(R.id.device_strip_length_seekbar);
    }

    /** Moves a bar as a drag would: start, new progress, release. */
    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        // Code that only acts on release sees the new progress here.
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void listsBoardsSetsSpanAndCountAndRefusesMismatch() throws Exception {
        // Only IOIO-A is connected, which gives the two rows their different statuses.
        TestSupport.connect(Robolectric.buildService(HelloIOIOService.class).create().get(), new RecordingIOIO(), "IOIO-A");
        Devices devices = openDevices();
        ListView list = (ListView) devices.findViewById(R.id.listview_devices);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(row(devices, "IOIO-A - Connected"));
        assertNotNull(row(devices, "IOIO-B - Disconnected"));
        assertEquals(View.VISIBLE, devices.findViewById(R.id.radioGroup_playmode).getVisibility());
        assertEquals(View.GONE, stripBar(devices, "IOIO-A").getVisibility());

        devices.findViewById(R.id.radioButton_span_mode).performClick();
        TestSupport.idle(100);
        // The choice is stored at once, without waiting for back.
        assertEquals(AppConfig.spanMode, ViewerPlaylist.prefs.getString("PLAY_MODE", null));
        assertEquals(View.VISIBLE, stripBar(devices, "IOIO-A").getVisibility());
        assertEquals(View.VISIBLE, stripBar(devices, "IOIO-B").getVisibility());

        drag((SeekBar) devices.findViewById(R.id.grid_led_count), 120);
        assertEquals(120, ViewerPlaylist.prefs.getInt("LEDCOUNT", 0));
        // IOIO-A keeps its default 60, so the span is 60 + 50 = 110 against a count of 120.
        drag(stripBar(devices, "IOIO-B"), 50);
        TestSupport.idle(100);

        devices.onBackPressed();
        TestSupport.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Count Mismatch", shadowOf(dialog).getTitle().toString());
        assertEquals("LED Count must match Span Count\n\nCount: 120\nSpan: 110", shadowOf(dialog).getMessage().toString());
        // A refused back press leaves the screen open.
        assertFalse(devices.isFinishing());
    }

    @Test
    public void oddCountIsRefused() {
        Devices devices = openDevices();
        // The play mode is still sync after reset, so 121 is refused for being odd and not for any
        // strip total.
        drag((SeekBar) devices.findViewById(R.id.grid_led_count), 121);
        devices.onBackPressed();
        TestSupport.idle(100);
        assertEquals("Invalid LED Count", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(devices.isFinishing());
    }

    @Test
    public void syncModeSkipsStripCheckAndMainScreenRebuildsGrid() {
        Devices devices = openDevices();
        // The strips (60 + 60 by default) do not add up to 100: sync mode does not look at them.
        drag((SeekBar) devices.findViewById(R.id.grid_led_count), 100);
        devices.onBackPressed();
        TestSupport.idle(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(devices.isFinishing());
        // Result code 1 is what makes the main screen rebuild its grid in the lines below.
        assertEquals(1, shadowOf(devices).getResultCode());

        shadowOf(main).receiveResult(new Intent(main, Devices.class), 1, null);
        mainScreen.resume();
        TestSupport.idle(500);
        // 100 lights at 3 bytes each gives 300.
        assertEquals(300, PixelBuffer.frameA.length);
        assertEquals(100, main.tableController.ledViews.size());
    }

    @Test
    public void restartConnectionRestartsServiceOrToastsWithoutAdapter() {
        Devices devices = openDevices();
        shadowOf(devices).clickMenuItem(R.id.restart_connection);
        // getNextStartedService removes the entry it returns, so the null check after the second
        // click sees only what that click started.
        assertEquals(HelloIOIOService.class.getName(), shadowOf(devices).getNextStartedService().getComponent().getClassName());

        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(devices).clickMenuItem(R.id.restart_connection);
        assertNull(shadowOf(devices).getNextStartedService());
        assertEquals(devices.getString(R.string.bluetooth_disabled), ShadowToast.getTextOfLatestToast());
    }
}
