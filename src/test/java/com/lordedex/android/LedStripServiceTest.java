/*
 * Exercises the LED service, HelloIOIOService, and the IoioLightLooper it creates for each board,
 * using RecordingIOIO boards that keep the SPI masters, outputs and writes asked of them. Tests
 * first fill shared static state: PatternStore.patterns, LightQueue, AppConfig and PixelBuffer.
 * Then they either go through the playlist screen's lights-on menu or build the service directly.
 * TestSupport.connect returns a looper bound to a named board, and after one loop() the first
 * write of the board's first SPI master holds the frame. Other tests check the notification's
 * actions against the queue and the split of a frame into 64-byte chunks.
 */
package com.lordedex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

import ioio.lib.android.bluetooth.BluetoothIOIOConnectionBootstrap;
import ioio.lib.util.IOIOConnectionRegistry;

import standin.ioio.RecordingIOIO;
import standin.ioio.RecordingSpiMaster;

/**
 * The LED service and its looper on the stand-in board. The test does the host's part of IOIOLib's
 * connection thread (TestSupport.connect), then loop().
 */
@RunWith(RobolectricTestRunner.class)
public class LedStripServiceTest {
    @Before
    public void setUp() {
        // The two bonded names match the preference keys the span test sets for each board's light
        // count.
        TestSupport.reset();
        TestSupport.bond("IOIO A", "00:11:22:33:44:01", "IOIO B", "00:11:22:33:44:02");
    }

    @Test
    public void lightsOnStreamsThePlaylistToTheBoard() throws Exception {
        // LEDCOUNT is committed before the screen launches so a 4-light strip is in force;
        // frame(1, 4, ...) below has the same width.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lordedex.android", Context.MODE_PRIVATE)
                .edit().putInt("LEDCOUNT", 4).commit();
        ActivityController<ViewerPlaylist> activity = TestSupport.launch(ViewerPlaylist.class, null);
        ViewerPlaylist screen = activity.get();
        TestSupport.idle(300);
        PatternStore.patterns.add(TestSupport.pattern("Red", 1, 4, Color.RED));
        // The entry's first element is the index of the pattern just added, the last in the store;
        // queue 2 is also the queue the notification actions move through.
        LightQueue.enqueue(2, new Integer[] {PatternStore.patterns.size() - 1, null, 1});
        screen.onPatternQueued();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.lightsOn));
        Intent started = shadowOf(screen).getNextStartedService();
        // The service is built from the intent the menu item recorded; startCommand(0, 1) passes
        // flags 0 and start id 1.
        ServiceController<HelloIOIOService> controller = Robolectric.buildService(HelloIOIOService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is the service's playlist notification, which the notification test also reads.
        assertNotNull(shadowOf(notifications).getNotification(0));
        // The service's IOIOLib offers Bluetooth boards.
        assertTrue(IOIOConnectionRegistry.getBootstraps().stream().anyMatch(b -> b instanceof BluetoothIOIOConnectionBootstrap));

        RecordingIOIO board = new RecordingIOIO();
        TestSupport.connect(controller.get(), board, "IOIO A").loop();
        RecordingSpiMaster spi = board.getSpiMasters().get(0);
        // Pins are compared in the order MISO, MOSI, clock and first slave select, so a change to
        // any one shows here.
        assertArrayEquals(new int[] {5, 28, 27, 6}, new int[] {spi.getMisoPin(), spi.getMosiPin(), spi.getClkPin(), spi.getSlaveSelectPins()[0]});
        assertEquals(1, board.getDigitalOutputs().size());
        assertArrayEquals(TestSupport.frame(1, 4, Color.RED), spi.getWrites(0).get(0));
        assertTrue(HelloIOIOService.serviceRunning);
        // The service is destroyed before the activity, which runs pause, stop and destroy in
        // lifecycle order.
        controller.destroy();
        activity.pause().stop().destroy();
    }

    @Test
    public void spanModeSendsEachBoardItsOwnSlice() throws Exception {
        // AppConfig is set directly because no activity runs in this test; spanMode splits the 4
        // lights between boards.
        AppConfig.ledCount = 4;
        AppConfig.playMode = AppConfig.spanMode;
        PixelBuffer.resetFrames();
        ViewerPlaylist.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lordedex.android", Context.MODE_PRIVATE);
        // Each board's light count is stored under its bonded name, 2 each, so IOIO A covers
        // lights 1 and 2 and IOIO B lights 3 and 4.
        ViewerPlaylist.prefs.edit().putInt("IOIO A", 2).putInt("IOIO B", 2).commit();
        Pattern pattern = TestSupport.pattern("Red and blue", 1, 2, Color.RED);
        StyleSettings blue = new StyleSettings();
        blue.startlight = 3;
        blue.endlight = 4;
        blue.primaryColor = Color.BLUE;
        // The blue lights go in as a second frame and style of sequence 0, beside the red first
        // segment.
        pattern.frames.get(0).add(TestSupport.frame(3, 4, Color.BLUE));
        pattern.styles.get(0).add(blue);
        PatternStore.patterns.add(pattern);
        LightQueue.enqueue(2, new Integer[] {0, null, 1});
        AppConfig.usePrimary = true;

        HelloIOIOService service = Robolectric.buildService(HelloIOIOService.class).create().get();
        RecordingIOIO first = new RecordingIOIO();
        RecordingIOIO second = new RecordingIOIO();
        IoioLightLooper a = TestSupport.connect(service, first, "IOIO A");
        IoioLightLooper b = TestSupport.connect(service, second, "IOIO B");
        a.loop();
        b.loop();
        // Each write holds only that board's two lights at three bytes each, six bytes: red for A,
        // blue for B.
        assertArrayEquals(TestSupport.frame(1, 2, Color.RED), first.getSpiMasters().get(0).getWrites(0).get(0));
        assertArrayEquals(TestSupport.frame(3, 4, Color.BLUE), second.getSpiMasters().get(0).getWrites(0).get(0));

        // A board on a link other than bluetooth has no slice of its own: it gets the whole strip.
        RecordingIOIO wired = new RecordingIOIO();
        IoioLightLooper c = (IoioLightLooper) service.createIOIOLooper("ioio.lib.impl.SocketIOIOConnection", 4545);
        // setup is called by hand here, since TestSupport.connect is used only for the named
        // bluetooth boards.
        c.setup(wired);
        c.loop();
        byte[] whole = TestSupport.frame(1, 4, Color.RED);
        // At three bytes per light, lights 3 and 4 sit at offsets 6 to 11, so the six blue bytes
        // replace the red there.
        System.arraycopy(TestSupport.frame(3, 4, Color.BLUE), 0, whole, 6, 6);
        assertArrayEquals(whole, wired.getSpiMasters().get(0).getWrites(0).get(0));
    }

    @Test
    public void notificationActionsMoveAndStopThePlaylist() throws Exception {
        // Three one-frame patterns queued in order give queue 2 entries with ids 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            PatternStore.patterns.add(TestSupport.pattern("P" + i, 1, 4, Color.RED));
            LightQueue.enqueue(2, new Integer[] {i, null, 1});
        }
        ServiceController<HelloIOIOService> controller = Robolectric.buildService(HelloIOIOService.class).create().startCommand(0, 1);
        HelloIOIOService service = controller.get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(0);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification's tap intent is the stop command; actions 0 to 2 are previous, pause
        // and next.
        Intent stop = shadowOf(shown.contentIntent).getSavedIntent();
        Intent previous = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        Intent pause = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        Intent next = shadowOf(shown.actions[2].actionIntent).getSavedIntent();

        // Each command gets a new start id, as successive start requests would.
        service.onStartCommand(next, 0, 2);
        assertEquals(1, LightQueue.onlinePosition);
        service.onStartCommand(previous, 0, 3);
        service.onStartCommand(previous, 0, 4);
        // Two steps back from position 1 go to 0, then wrap to the last entry, 2.
        assertEquals(2, LightQueue.onlinePosition);
        service.onStartCommand(pause, 0, 5);
        assertTrue(service.paused);
        // Pause toggles, so a second press resumes.
        service.onStartCommand(pause, 0, 6);
        assertFalse(service.paused);

        service.onStartCommand(stop, 0, 7);
        // Stop empties queue 2, resets the position, removes the notification and stops the
        // service itself.
        assertEquals(0, (int) LightQueue.size(2));
        assertEquals(0, LightQueue.onlinePosition);
        assertTrue(service.stopRequested);
        assertNull(shadowOf(notifications).getNotification(0));
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void chunkPixelsSplitsTheFrameIn64ByteChunks() {
        // 50 lights at three bytes each make a 150-byte frame: 64 + 64 + 22.
        AppConfig.ledCount = 50;
        PixelBuffer.resetFrames();
        // Byte 128 is the first byte past two full chunks (2 × 64), so it lands at index 0 of the
        // third.
        PixelBuffer.frameA[128] = 7;
        List<byte[]> chunks = PixelBuffer.chunkPixels();
        assertEquals(3, chunks.size());
        assertEquals(64, chunks.get(0).length);
        assertEquals(64, chunks.get(1).length);
        assertEquals(22, chunks.get(2).length);
        assertEquals(7, chunks.get(2)[0]);
    }
}
