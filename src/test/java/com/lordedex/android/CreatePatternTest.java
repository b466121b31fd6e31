package com.lordedex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatePatternTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void newPatternIsBuiltSavedAndListed() {
        ActivityController<ViewerPlaylist> main = TestSupport.launch(ViewerPlaylist.class, null);
        ViewerPlaylist viewer = main.get();
        TestSupport.idle(300);
        // A pattern saved with its name left empty takes "Pattern" and the store's size.
        for (String name : new String[] {"Sunset", ""}) {
            shadowOf(viewer).clickMenuItem(R.id.new_pattern);
            Intent toEditor = shadowOf(viewer).getNextStartedActivityForResult().intent;
            main.pause();
            ActivityController<PatternEditor> editorScreen = TestSupport.launch(PatternEditor.class, toEditor);
            PatternEditor editor = editorScreen.get();
            ((EditText) editor.findViewById(R.id.patternNameEditor)).setText(name);
            ListView rows = editor.editorFragment.listView;
            assertEquals("Tap to add new sequence", rows.getItemAtPosition(1).toString());
            rows.performItemClick(null, 1, 0);
            Intent toBuilder = shadowOf(editor).getNextStartedActivityForResult().intent;
            editorScreen.pause();

            CustomBufferBuilder builder = TestSupport.launch(CustomBufferBuilder.class, toBuilder).get();
            TestSupport.idle(200);
            PatternSettingsFragment page = (PatternSettingsFragment) builder.pagerAdapter.fragments.get(0);
            page.lightRange.setThumbIndices(4, 9);
            new HomeColorPickListener(page).onOk(null, Color.RED);
            shadowOf(builder).clickMenuItem(R.id.navigation_accept);
            TestSupport.idle(300);

            shadowOf(editor).receiveResult(toBuilder, shadowOf(builder).getResultCode(), shadowOf(builder).getResultIntent());
            editorScreen.resume();
            assertEquals(3, rows.getCount());
            assertEquals("Sequence 1", rows.getItemAtPosition(1).toString());
            shadowOf(editor).clickMenuItem(R.id.navigation_accept);
            TestSupport.idle(300);

            shadowOf(viewer).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            main.resume();
        }
        ListView list = (ListView) viewer.findViewById(R.id.viewerList);
        assertEquals(Arrays.asList("Sunset", "Pattern2"), Arrays.asList(list.getAdapter().getItem(0).toString(), list.getAdapter().getItem(1).toString()));

        PatternStore.patterns.clear();
        PatternDatabase db = new PatternDatabase(viewer);
        db.open();
        db.loadAllPatterns();
        Pattern saved = PatternStore.patterns.get(0);
        db.loadPatternDetails(saved);
        db.close();
        assertEquals(Arrays.asList("Sunset", "Pattern2"), Arrays.asList(saved.getName(), PatternStore.patterns.get(1).getName()));
        assertEquals(1, saved.styles.size());
        StyleSettings segment = saved.styles.get(0).get(0);
        assertEquals(Arrays.asList(5, 10, Color.RED), Arrays.asList(segment.startlight, segment.endlight, segment.primaryColor));
        assertArrayEquals(TestSupport.frame(5, 10, Color.RED), saved.frames.get(0).get(0));
    }

    @Test
    public void builderSetsRangesAddsAndDeletesSegments() {
        PatternStore.patterns.add(new Pattern());
        CustomBufferBuilder builder = TestSupport.launch(CustomBufferBuilder.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomBufferBuilder.class).putExtra("PATTERN", -1)).get();
        TestSupport.idle(200);
        int orange = Color.rgb(255, 128, 0);
        // Either order of the ends gives lights 3..7, three bytes each: green, red, blue as c/2 - 128.
        StyleSettings first = builder.getStyle(0);
        for (int[] ends : new int[][] {{3, 7}, {7, 3}}) {
            builder.setRange(0, ends[0], ends[1], orange);
            assertEquals(Arrays.asList(3, 7), Arrays.asList(first.startlight, first.endlight));
            assertArrayEquals(new byte[] {-64, -1, -128}, Arrays.copyOf(builder.pattern.frames.get(0).get(0), 3));
            assertArrayEquals(TestSupport.frame(3, 7, orange), builder.pattern.frames.get(0).get(0));
        }

        // The only segment cannot be deleted.
        shadowOf(builder).clickMenuItem(R.id.deleteSegment);
        assertEquals("Cannot Delete Final Segment", ShadowToast.getTextOfLatestToast());
        assertEquals(1, builder.pattern.styles.get(0).size());

        // The "New" page adds a copy of the current segment after it, over the whole strip.
        builder.setPrimaryColor(0, orange, false);
        NewSegmentPage newPage = (NewSegmentPage) builder.pagerAdapter.fragments.get(1);
        newPage.getView().performClick();
        TestSupport.idle(100);
        StyleSettings added = builder.getStyle(1);
        assertEquals(2, builder.pattern.styles.get(0).size());
        assertEquals(Arrays.asList(1, 1, AppConfig.ledCount, orange), Arrays.asList(builder.segmentIndex, added.startlight, added.endlight, added.primaryColor));
        assertEquals(3, builder.pagerAdapter.getCount());

        shadowOf(builder).clickMenuItem(R.id.deleteSegment);
        assertEquals(1, builder.pattern.styles.get(0).size());
        assertEquals(first, builder.getStyle(0));
    }

    @Test
    public void colorsAreThoseOfTheSequenceFirstPaddedOrCutToEight() {
        Pattern pattern = TestSupport.pattern("P", 1, 10, Color.RED);
        StyleSettings pulsed = pattern.styles.get(0).get(0);
        pulsed.pulseEnabled = 1;
        pulsed.pulseColor2 = Color.BLUE;
        // A fade colour counts only while fade is on.
        pulsed.fadeTo = Color.YELLOW;
        pattern.addEmptySequence();
        StyleSettings other = new StyleSettings();
        other.primaryColor = Color.GREEN;
        pattern.styles.get(1).add(other);
        assertEquals(Arrays.asList(Color.GREEN, Color.RED, Color.BLUE, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK),
                pattern.getColors(1));

        for (int i = 0; i < 9; i++) {
            StyleSettings more = new StyleSettings();
            more.primaryColor = Color.rgb(i, i, i);
            pattern.styles.get(1).add(more);
        }
        assertEquals(8, pattern.getColors(1).size());
        assertEquals(Color.rgb(6, 6, 6), (int) pattern.getColors(1).get(7));
    }
}
