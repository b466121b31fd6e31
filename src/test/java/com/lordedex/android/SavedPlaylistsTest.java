package com.lordedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving, loading, overwriting, deleting and clearing playlists from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SavedPlaylistsTest {
    private ActivityController<ViewerPlaylist> controller;
    private ViewerPlaylist screen;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Starts the main screen over P0, P1, P2 (saved in the database once) and queues the given rows. */
    private void start(int... rows) {
        if (PatternStore.patterns.isEmpty()) {
            TestSupport.savePatterns(TestSupport.pattern("P0", 1, 10, Color.RED),
                    TestSupport.pattern("P1", 1, 60, Color.GREEN), TestSupport.pattern("P2", 1, 10, Color.BLUE));
        }
        controller = TestSupport.launch(ViewerPlaylist.class, null);
        screen = controller.get();
        TestSupport.idle(1000);
        for (int row : rows) {
            TestSupport.rowMenu((ListView) screen.findViewById(R.id.viewerList), row, R.id.add_to_playlist);
        }
    }

    /** Opens a playlist dialog from the menu, taps a row and, unless it is the new entry, OK. */
    private void pick(int menuItem, int row) {
        screen.onOptionsItemSelected(new RoboMenuItem(menuItem));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) shadowOf(dialog).getView()).performItemClick(null, row, row);
        if (row > 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        TestSupport.idle(50);
    }

    private void saveAs(String name) {
        pick(R.id.save_playlist, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
    }

    @Test
    public void savedPlaylistComesBackAfterClearing() {
        start(0, 2);
        saveAs("Evening");
        assertEquals("Evening", screen.getActionBar().getTitle());
        LightQueue.advance(2); // the second entry plays

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.clear_playlist));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
        TestSupport.assertQueue();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();

        // After a restart, one pattern queued plays on the grid: P1, green on the whole strip.
        start(1);
        screen.drawerList.performItemClick(null, 1, 1);
        TestSupport.idle(300);
        assertEquals(Color.rgb(0, 254, 0), screen.tableController.ledViews.get(0).getTag());
        pick(R.id.load_playlist, 1);
        TestSupport.assertQueue(0, 2);
        assertEquals("Evening", screen.getActionBar().getTitle());
        assertEquals(2, screen.playlistFragment.adapter.getCount());
        // the LED service is started; no board answers here, so it reports that it did not come up
        assertEquals(HelloIOIOService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        TestSupport.idle(5300);
        assertEquals(screen.getString(R.string.restartServiceFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryOfADeletedPatternIsSkipped() {
        HelloIOIOService.serviceRunning = true; // so loading has no service to start
        start(0, 2);
        saveAs("Evening");
        pick(R.id.load_playlist, 1);
        TestSupport.assertQueue(0, 2);
        // P0 is deleted from the database and the pattern list
        PatternDatabase db = new PatternDatabase(screen);
        db.open();
        db.deletePattern(PatternStore.patterns.remove(0));
        db.close();
        pick(R.id.load_playlist, 1);
        TestSupport.assertQueue(1);
        assertEquals("P2", PatternStore.patterns.get(1).getName());
    }

    @Test
    public void deletingTheLoadedPlaylistEmptiesTheQueue() {
        start(0, 2);
        saveAs("Morning");
        saveAs("Evening");
        pick(R.id.delete_playlist, 1); // Morning, not the loaded one
        TestSupport.assertQueue(0, 2);
        assertEquals("[\"Evening\"]", ViewerPlaylist.prefs.getString("Playlists", null));
        pick(R.id.delete_playlist, 1); // Evening
        TestSupport.assertQueue();
        assertEquals("Playlist", screen.getActionBar().getTitle());
        assertEquals("[]", ViewerPlaylist.prefs.getString("Playlists", null));
        assertFalse(ViewerPlaylist.prefs.contains("Evening"));
    }

    @Test
    public void savingUnderAnExistingNameOverwrites() {
        start(0, 2);
        saveAs("Evening");
        TestSupport.rowMenu((ListView) screen.findViewById(R.id.viewerList), 1, R.id.add_to_playlist);
        pick(R.id.save_playlist, 1);
        assertEquals("[\"Evening\"]", ViewerPlaylist.prefs.getString("Playlists", null));
        // stored by pattern id (P0..P2 are 1..3)
        assertEquals("[[1,null,1],[3,null,1],[2,null,1]]", ViewerPlaylist.prefs.getString("Evening", null));
    }
}
