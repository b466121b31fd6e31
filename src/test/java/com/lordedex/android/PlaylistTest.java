/*
 * Drives the playlist page against the app's static queue and pattern list, starting each test
 * from TestSupport.reset(). Tests fill PatternStore.patterns and LightQueue's online queue, then
 * act through row popups, drawer clicks, PlaylistDropListener, removeItem or
 * PatternPlayer.advance. They check the queue order, LightQueue.onlinePosition and
 * AppConfig.queueRemoveIndex. page() must add its five patterns before start() launches the
 * screen, and must queue entries only afterwards, ending with onPatternQueued so the fragment
 * reloads them.
 */
package com.lordedex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The playlist page: queueing from the pattern list, playing the queue, and arranging it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Set by start(); the popup test reads the activity it started, and reset() closes it before
     * the next test.
     */
    private ActivityController<ViewerPlaylist> controller;

    @Before
    public void setUp() {
        // Without this, queues, positions and flags left by the previous test would carry over.
        TestSupport.reset();
    }

    private ViewerPlaylist start() {
        controller = TestSupport.launch(ViewerPlaylist.class, null);
        // Gives the screen's start-up and background threads about a second before the test reads
        // views.
        TestSupport.idle(1000);
        return controller.get();
    }

    /** The playlist page over five patterns P0..P4 in memory, queued as given, play count 1. */
    private PlaylistFragment page(int... entries) {
        // Set before the screen starts, so the five in-memory patterns are taken in the order they
        // were added.
        AppConfig.patternsSorted = true;
        for (int i = 0; i < 5; i++) {
            PatternStore.patterns.add(TestSupport.pattern("P" + i, 1, 10, Color.RED));
        }
        ViewerPlaylist screen = start();
        for (int e : entries) {
            // Each entry is {pattern index, null, play count}: assertQueue reads slot 0, and the
            // play-count menu items change slot 2.
            LightQueue.enqueue(2, new Integer[] {e, null, 1});
        }
        // The queue was filled outside the page, so this makes the fragment reload it.
        screen.onPatternQueued();
        return screen.playlistFragment;
    }

    @Test
    public void queuedPatternsPlayInTurnWhileTheCurrentRowIsChecked() {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Pattern p = TestSupport.pattern("P" + i, 1, 60, colors[i]);
            // A set frame count lets each pattern end, so playback can move on to the next entry
            // in the wait loop below.
            p.sequences.get(0).frameCount = 30;
            TestSupport.savePatterns(p);
        }
        ViewerPlaylist screen = start();
        ListView patterns = (ListView) screen.findViewById(R.id.viewerList);
        TestSupport.rowMenu(patterns, 0, R.id.add_to_playlist);
        TestSupport.rowMenu(patterns, 2, R.id.add_to_playlist);
        assertEquals("P2 added to playlist.", ShadowToast.getTextOfLatestToast());

        ((ListView) screen.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // Drawer item 1 opens the playlist page; the idle lets it build its list.
        TestSupport.idle(200);
        ListView list = (ListView) screen.findViewById(R.id.playListFragment);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("P0", list.getAdapter().getItem(0).toString());
        assertEquals("P2", list.getAdapter().getItem(1).toString());
        // The first entry is playing, so its row is the checked one.
        assertEquals(0, list.getCheckedItemPosition());
        // the grid shows P0 (red), stored as r, g, b = 2 * (byte + 128)
        assertEquals(Color.rgb(254, 0, 0), screen.tableController.ledViews.get(0).getTag());

        // Polls at most 100 times 50 ms, about five seconds, stopping as soon as playback leaves
        // entry 0.
        for (int i = 0; i < 100 && LightQueue.onlinePosition == 0; i++) {
            TestSupport.idle(50);
        }
        TestSupport.idle(200);
        assertEquals(1, list.getCheckedItemPosition());
        // Tapping row 0 moves playback back to P0.
        list.performItemClick(null, 0, 0);
        assertEquals(0, LightQueue.onlinePosition);
    }

    @Test
    public void emptyEntryIsSkippedBlankAndTheNextPatternStartsAfterItsTransition() {
        // Four lights keep the expected bytes small enough to build with TestSupport.frame(1, 4,
        // ...).
        AppConfig.ledCount = 4;
        PixelBuffer.resetFrames();
        // Index 0 is an empty pattern, which queue entry 0 points at.
        PatternStore.patterns.add(new Pattern());
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            Pattern p = TestSupport.pattern("P", 1, 4, color);
            p.sequences.get(0).frameCount = 2;
            PatternStore.patterns.add(p);
        }
        for (int i = 0; i < 3; i++) {
            LightQueue.enqueue(2, new Integer[] {i, null, 1});
        }
        // Kept to check that playing never writes into the shared blank frame.
        byte[] blank = PixelBuffer.blankFrame.clone();
        PatternPlayer player = new PatternPlayer("test");
        // The empty entry is skipped, so onlinePosition moves from 0 to 1.
        player.advance(2, PatternStore.patterns);
        assertEquals(1, LightQueue.onlinePosition);
        player.advance(2, PatternStore.patterns);
        assertArrayEquals(TestSupport.frame(1, 4, Color.RED), PixelBuffer.frameA);
        assertArrayEquals(blank, PixelBuffer.blankFrame);

        // Red has frameCount 2, so at most 10 steps are enough to leave entry 1.
        for (int i = 0; i < 10 && LightQueue.onlinePosition == 1; i++) {
            player.advance(2, PatternStore.patterns);
        }
        // A transition frame toward blue holds the counters at the start of its first segment.
        player.advance(2, PatternStore.patterns);
        assertEquals(1, player.sequenceFrame);
        assertEquals(1, player.cyclePosition);
    }

    @Test
    public void dropKeepsThePlayingEntryPlaying() {
        PlaylistFragment page = page(0, 1, 2, 3, 4);
        LightQueue.onlinePosition = 2;
        PlaylistDropListener drop = new PlaylistDropListener(page);
        // [0,1,2,3,4] becomes [1,2,3,0,4]; P2 moves from index 2 to 1.
        drop.drop(0, 3); // from above to below it
        TestSupport.assertQueue(1, 2, 3, 0, 4);
        assertEquals(1, LightQueue.onlinePosition);
        // [1,2,3,0,4] becomes [4,1,2,3,0]; P2 moves back to index 2.
        drop.drop(4, 0); // from below to above it
        assertEquals(2, LightQueue.onlinePosition);
        // [4,1,3,0,2]: the playing entry itself moves, and the position follows it to 4.
        drop.drop(2, 4); // the playing entry itself
        assertEquals(4, LightQueue.onlinePosition);
        // Both moved entries sit above index 4, so P2 keeps its position.
        drop.drop(0, 1); // both above it
        TestSupport.assertQueue(1, 4, 3, 0, 2);
        assertEquals(4, LightQueue.onlinePosition);
        assertEquals("P2", page.adapter.getItem(4).name);
    }

    @Test
    public void removeItemBeforeAtAndAfterThePlayingEntry() {
        PlaylistFragment page = page(0, 1, 2, 3);
        LightQueue.onlinePosition = 2;
        page.removeItem(0); // before
        TestSupport.assertQueue(1, 2, 3);
        assertEquals(1, LightQueue.onlinePosition);
        // With no service running, the playing entry is removed at once and the entry before it
        // plays.
        page.removeItem(1); // at, no service: gone, the one before plays
        TestSupport.assertQueue(1, 3);
        assertEquals(0, LightQueue.onlinePosition);
        page.removeItem(1); // after
        TestSupport.assertQueue(1);
        // The value -1 shows that no removal was left for the service.
        assertEquals(-1, AppConfig.queueRemoveIndex);

        // while the service runs, the playing entry and the last one are left to its looper
        HelloIOIOService.serviceRunning = true;
        LightQueue.enqueue(2, new Integer[] {2, null, 1});
        LightQueue.enqueue(2, new Integer[] {3, null, 1});
        page.reloadItems();
        LightQueue.onlinePosition = 1;
        page.removeItem(0); // before
        TestSupport.assertQueue(2, 3);
        assertEquals(0, LightQueue.onlinePosition);
        LightQueue.onlinePosition = 1;
        // While the service runs, the playing entry stays, and its index is left in
        // queueRemoveIndex for the looper.
        page.removeItem(1); // at
        TestSupport.assertQueue(2, 3);
        assertEquals(1, AppConfig.queueRemoveIndex);
        // Does the removal the looper would do, so the last case starts from a one-entry queue.
        LightQueue.onlineQueue.remove(1);
        LightQueue.onlinePosition = 0;
        // The only entry left is also deferred, so queueRemoveIndex becomes 0.
        page.removeItem(0); // the last one
        TestSupport.assertQueue(2);
        assertEquals(0, AppConfig.queueRemoveIndex);
    }

    @Test
    public void entryPopupCountsDownToZeroAndEdits() {
        // Row 5 is P4 with play count 1.
        PlaylistFragment page = page(0, 4, 4, 4, 4, 4);
        TestSupport.rowMenu(page.listView, 5, R.id.increase_playcount);
        assertEquals(2, (int) LightQueue.onlineQueue.get(5)[2]);
        // Three decreases from 2 go 1, 0 and then 0, so the count stops at zero.
        for (int i = 0; i < 3; i++) {
            TestSupport.rowMenu(page.listView, 5, R.id.decrease_playcount);
        }
        assertEquals(0, (int) LightQueue.onlineQueue.get(5)[2]);
        TestSupport.rowMenu(page.listView, 5, R.id.edit);
        assertEquals(4, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getIntExtra("PATTERN", -1));
    }
}
