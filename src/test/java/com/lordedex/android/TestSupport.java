package com.lordedex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPopupMenu;

import ioio.lib.android.bluetooth.BluetoothIOIOConnectionBootstrap;
import ioio.lib.spi.IOIOConnectionFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.ioio.RecordingIOIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test helpers: resets the app's static state between tests, lets the main looper and the
 * app's background threads run, and builds patterns the way the builder stores them.
 */
final class TestSupport {
    private TestSupport() {
    }

    private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

    /** Starts an activity through its whole start-up; reset() closes it, which ends its grid's threads. */
    static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller;
    }

    static void reset() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // closed by the test itself
            }
        }
        launched.clear();
        PatternStore.patterns.clear();
        PatternStore.library.clear();
        LightQueue.onlineQueue.clear();
        LightQueue.offlineQueue.clear();
        LightQueue.otherQueue.clear();
        LightQueue.onlinePosition = 0;
        LightQueue.offlinePosition = 0;
        LightQueue.otherPosition = 0;
        AppConfig.ledCount = 60;
        AppConfig.playMode = AppConfig.syncMode;
        AppConfig.lightsOff = true;
        AppConfig.usePrimary = false;
        AppConfig.sendingOnline = false;
        AppConfig.sendingOffline = false;
        AppConfig.removeId = -1;
        AppConfig.deleteId = -1;
        AppConfig.deleteIndices = null;
        AppConfig.queueRemoveIndex = -1;
        AppConfig.queuePosition = -1;
        AppConfig.patternsSorted = false;
        AppConfig.patternsLoaded = false;
        AppConfig.patternKeys.clear();
        AppConfig.amazonClients = null;
        HelloIOIOService.serviceRunning = false;
        HelloIOIOService.boards.clear();
        ViewerPlaylist.soundEnabled = false;
        PixelBuffer.resetFrames();
    }

    /** Runs the main looper for about ms milliseconds while the background threads work. */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The frame bytes of one colour over lights start..end: green, red, blue as c/2 - 128. */
    static byte[] frame(int start, int end, int color) {
        byte[] frame = new byte[(end - start + 1) * 3];
        for (int i = 0; i < frame.length; i += 3) {
            frame[i] = (byte) (Color.green(color) / 2 - 128);
            frame[i + 1] = (byte) (Color.red(color) / 2 - 128);
            frame[i + 2] = (byte) (Color.blue(color) / 2 - 128);
        }
        return frame;
    }

    /** A pattern of one sequence holding one segment of one colour over lights start..end. */
    static Pattern pattern(String name, int start, int end, int color) {
        Pattern p = new Pattern();
        p.setName(name);
        StyleSettings style = new StyleSettings();
        style.startlight = start;
        style.endlight = end;
        style.primaryColor = color;
        p.addEmptySequence();
        p.frames.get(0).add(frame(start, end, color));
        p.styles.get(0).add(style);
        return p;
    }

    /** Makes these the adapter's bonded devices, given as name and address pairs. */
    static void bond(String... namesAndAddresses) {
        Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>();
        for (int i = 0; i < namesAndAddresses.length; i += 2) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(namesAndAddresses[i + 1]);
            shadowOf(device).setName(namesAndAddresses[i]);
            bonded.add(device);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
    }

    /**
     * Connects a bonded board as IOIOLib's connection thread does: its Bluetooth factory gives the
     * looper's type and extra, then the looper is set up on the board.
     */
    static IoioLightLooper connect(HelloIOIOService service, RecordingIOIO board, String name) throws Exception {
        List<IOIOConnectionFactory> factories = new ArrayList<IOIOConnectionFactory>();
        new BluetoothIOIOConnectionBootstrap().getFactories(factories);
        for (IOIOConnectionFactory factory : factories) {
            if (name.equals(((Object[]) factory.getExtra())[0])) {
                IoioLightLooper looper = (IoioLightLooper) service.createIOIOLooper(factory.getType(), factory.getExtra());
                looper.setup(board);
                return looper;
            }
        }
        throw new AssertionError(name + " is not bonded");
    }

    /** Saves the patterns in the database that the app loads at its start. */
    static void savePatterns(Pattern... patterns) {
        PatternDatabase db = new PatternDatabase(RuntimeEnvironment.getApplication());
        db.open();
        for (Pattern p : patterns) {
            db.insertPattern(p);
        }
        db.close();
    }

    /** The online queue holds these pattern indices, in this order. */
    static void assertQueue(int... patterns) {
        org.junit.Assert.assertEquals(patterns.length, LightQueue.onlineQueue.size());
        for (int i = 0; i < patterns.length; i++) {
            org.junit.Assert.assertEquals(patterns[i], (int) LightQueue.onlineQueue.get(i)[0]);
        }
    }

    /** Picks item from the popup of a row (its listview_overflow) of the list's adapter. */
    static void rowMenu(ListView list, int row, int item) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.listview_overflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }
}
