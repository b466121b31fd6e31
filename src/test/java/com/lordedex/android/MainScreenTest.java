/*
 * Checks the main playlist screen and the helpers behind it: the saved-pattern list, the LED grid,
 * LightQueue's wrap-around and removal, PixelBuffer's rotation and TableAdapter's index mapping.
 * The first test saves patterns through PatternDatabase before launching ViewerPlaylist, so the
 * screen lists what the database holds. The other two tests call the static helpers directly.
 */
package com.lordedex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void startListsSavedPatternsSortedAndPlaysTheTappedOne() {
        PatternDatabase db = new PatternDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.insertPattern(TestSupport.pattern("Waves", 1, 60, Color.BLUE));
        db.insertPattern(TestSupport.pattern("Aurora", 1, 60, Color.RED));
        // Wider than the 60-LED strip: FilterSortRunnable drops it.
        db.insertPattern(TestSupport.pattern("Stadium", 1, 80, Color.GREEN));
        // The patterns are written and the database closed before the screen is launched to read
        // them.
        db.close();

        ViewerPlaylist screen = TestSupport.launch(ViewerPlaylist.class, null).get();
        TestSupport.idle(1500);
        ListView list = (ListView) screen.findViewById(R.id.viewerList);
        // Of three saved patterns only two fit, and they come back sorted by name: Aurora before
        // Waves.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Aurora", ((PatternItem) list.getAdapter().getItem(0)).name);
        assertEquals("Waves", ((PatternItem) list.getAdapter().getItem(1)).name);
        assertEquals(60, screen.tableController.ledViews.size());

        // Tapping row 0 plays Aurora, and the loop below checks the colour tag of all 60 cells.
        list.performItemClick(list, 0, 0);
        TestSupport.idle(1000);
        for (LEDView led : screen.tableController.ledViews) {
            assertEquals(Color.rgb(254, 0, 0), led.getTag());
        }

        // A rebuild after clearTable puts the same 60 cells back in 30 rows.
        TableLayout table = (TableLayout) screen.findViewById(R.id.tableViewViewer);
        screen.tableController.clearTable();
        screen.tableController.buildTable();
        TestSupport.idle(300);
        // Cells go two to a row: 60 cells make 30 rows.
        assertEquals(30, table.getChildCount());
        assertEquals(60, screen.tableController.ledViews.size());
    }

    @Test
    public void lightQueueWrapsAndRemovalShiftsLaterIds() {
        LightQueue.enqueue(2, new Integer[] {0, null, 1});
        LightQueue.enqueue(2, new Integer[] {1, null, 1});
        LightQueue.enqueue(2, new Integer[] {2, null, 1});
        // Retreat from position 0 wraps to the last entry, and advance from there wraps back to 0.
        LightQueue.retreat(2);
        assertEquals(2, LightQueue.onlinePosition);
        LightQueue.advance(2);
        assertEquals(0, LightQueue.onlinePosition);

        LightQueue.onlinePosition = 2;
        // Removing id 1 drops its entry; the entry that had id 2 moves to index 1 with id 1, and
        // the position, which was on it, follows to 1.
        LightQueue.removeLight(1);
        assertEquals(2, LightQueue.onlineQueue.size());
        assertEquals(1, (int) LightQueue.onlineQueue.get(1)[0]);
        assertEquals(1, LightQueue.onlinePosition);
    }

    @Test
    public void rotationMovesLightsLeftAndGridMapsPortraitColumns() {
        AppConfig.ledCount = 4;
        PixelBuffer.frameA = new byte[] {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
        // With 4 lights of three bytes each, the rotation moves every light one place left and the
        // first light's bytes to the end.
        PixelBuffer.rotatePixels(1, 2);
        assertArrayEquals(new byte[] {1, 1, 1, 2, 2, 2, 3, 3, 3, 0, 0, 0}, PixelBuffer.frameA);

        AppConfig.ledCount = 10;
        TableAdapter grid = new TableAdapter(RuntimeEnvironment.getApplication(), null, null, null, null);
        int[] cells = new int[10];
        for (int i = 0; i < 10; i++) {
            // Even logical cells map down from the middle (0→4, 2→3 … 8→0) and odd ones up (1→5,
            // 3→6 … 9→9), so cells alternate between two columns.
            cells[i] = grid.toPhysicalIndex(i);
        }
        assertArrayEquals(new int[] {4, 5, 3, 6, 2, 7, 1, 8, 0, 9}, cells);
    }
}
