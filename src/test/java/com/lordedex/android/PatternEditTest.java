/*
 * Covers editing, copying and deleting patterns, checking both the in-memory PatternStore and the
 * patterns, sequences and segments tables. Helpers save a three-sequence pattern, read a query's
 * first column as a comma-joined string, tap an item in a row's overflow popup, and open
 * PatternEditor on store entry 0. Screen flows go through the main list's row menu, the editor's
 * sequence list and its accept, cancel and discard items, with the editor's result handed back to
 * the main screen by hand. Other tests call PatternStore.copyPattern,
 * PatternDatabase.updatePattern and the drop and remove listeners directly.
 */
package com.lordedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Editing, copying and deleting saved patterns. */
@RunWith(RobolectricTestRunner.class)
public class PatternEditTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** A pattern of three sequences (the last two copies of the first), saved to the database. */
    private static Pattern saved(String name) {
        Pattern p = TestSupport.pattern(name, 0, 9, Color.RED);
        p.loadSequence(0);
        p.loadSequence(0);
        PatternDatabase db = new PatternDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.insertPattern(p);
        db.close();
        return p;
    }

    /** The first column of the rows, comma-separated. */
    private static String query(String sql) {
        // A new DatabaseHelper opens the same database the app writes, so rows committed by the
        // screens show here.
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            // Values are joined without spaces; a query with no rows yields an empty string.
            out.append(out.length() > 0 ? "," : "").append(c.getString(0));
        }
        c.close();
        return out.toString();
    }

    /** Taps a row's overflow, then an item of the popup it opens. */
    private static void popup(ArrayAdapter<?> adapter, int row, int itemId) {
        // Building the row through the adapter attaches the overflow's click listener, which opens
        // the popup read next.
        adapter.getView(row, null, null).findViewById(R.id.listview_overflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /** Opens the editor on store entry 0 as the row menu's Edit does. */
    private static PatternEditor edit(Pattern p) {
        // The editor is opened on index 0, which is this pattern only while the store was empty
        // before the call.
        PatternStore.patterns.add(p);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatternEditor.class).putExtra("PATTERN", 0);
        PatternEditor editor = TestSupport.launch(PatternEditor.class, intent).get();
        TestSupport.idle(300);
        return editor;
    }

    @Test
    public void editDeleteSequenceRenameAccept() {
        saved("Waves");
        ViewerPlaylist main = TestSupport.launch(ViewerPlaylist.class, null).get();
        // Up to 50 waits of 100 ms for AppConfig.patternsSorted, so row 0 is the saved pattern.
        for (int i = 0; i < 50 && !AppConfig.patternsSorted; i++) {
            TestSupport.idle(100);
        }
        popup(main.viewerFragment.adapter, 0, R.id.edit);
        // The Edit item starts the editor for a result; the recorded intent is then launched by
        // hand.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        PatternEditor editor = TestSupport.launch(PatternEditor.class, intent).get();
        TestSupport.idle(300);
        // Deleting row 1 leaves two of the three sequences.
        popup(editor.editorFragment.adapter, 1, R.id.delete_sequence);
        ((EditText) editor.findViewById(R.id.patternNameEditor)).setText("Ripples");
        shadowOf(editor).clickMenuItem(R.id.navigation_accept);
        TestSupport.idle(500);
        // The editor was launched on its own, so its result code and intent are passed to the main
        // screen here as its activity result.
        shadowOf(main).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestSupport.idle(100);
        assertEquals("Ripples", query("SELECT pattern_name FROM patterns"));
        // Two sequences and two segments remain, one segment per sequence.
        assertEquals("2", query("SELECT COUNT(*) FROM sequences"));
        assertEquals("2", query("SELECT COUNT(*) FROM segments"));
        assertEquals("Ripples", main.viewerFragment.adapter.getItem(0).name);

        // The row menu's Copy adds an unsaved copy to the list.
        popup(main.viewerFragment.adapter, 0, R.id.copy_pattern);
        // The copy appears as row 1, and both the toast and the row carry the Copy of prefix.
        TestSupport.idle(300);
        assertEquals("Copy of Ripples created", ShadowToast.getTextOfLatestToast());
        assertEquals("Copy of Ripples", main.viewerFragment.adapter.getItem(1).name);
    }

    @Test
    public void cancelRestoresTheBackup() {
        PatternEditor editor = edit(saved("Waves"));
        popup(editor.editorFragment.adapter, 0, R.id.delete_sequence);
        // Each deletion of row 0 removes one sequence, leaving one of three.
        popup(editor.editorFragment.adapter, 0, R.id.delete_sequence);
        assertEquals(1, PatternStore.patterns.get(0).frames.size());
        // Cancel puts back the copy taken when the editor opened, undoing the two deletions.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.navigation_cancel));
        TestSupport.idle(500);
        assertEquals(3, PatternStore.patterns.get(0).sequences.size());
        assertEquals("Waves", PatternStore.patterns.get(0).getName());
        // The tables are not touched by cancel: three sequences, as saved.
        assertEquals("3", query("SELECT COUNT(*) FROM sequences"));
        // A result code of 0 is Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(editor).getResultCode());
    }

    @Test
    public void discardRemovesTheRowsOfAllThreeTables() {
        // A second pattern with one sequence and one segment shows that the delete removes only
        // the edited pattern's rows.
        Pattern other = TestSupport.pattern("Other", 0, 4, Color.BLUE);
        PatternDatabase db = new PatternDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.insertPattern(other);
        db.close();
        PatternEditor editor = edit(saved("Waves"));
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.content_discard));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Delete this pattern?", dialog.getMessage());
        // The dialog's positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        assertEquals("Other", query("SELECT pattern_name FROM patterns"));
        // The only sequence left is Other's, and segments fall from four to one.
        assertEquals("" + other.getPatternId(), query("SELECT parent_pattern_id FROM sequences"));
        assertEquals("1", query("SELECT COUNT(*) FROM segments"));
        assertEquals(0, PatternStore.patterns.size());
        assertEquals(1, shadowOf(editor).getResultIntent().getIntExtra("REFRESH", 0));
    }

    @Test
    public void copyPatternNamesTheCopyAndGivesIdMinusOne() {
        List<Pattern> list = new ArrayList<Pattern>();
        Pattern p = TestSupport.pattern("Waves", 0, 9, Color.RED);
        p.setPatternId(7);
        list.add(p);
        // With false the copy is appended after the original, at index 1.
        PatternStore.copyPattern(0, false, list);
        Pattern copy = list.get(1);
        assertEquals("Copy of Waves", copy.getName());
        assertEquals(-1, copy.getPatternId());
        assertEquals(p.framesToJson(0), copy.framesToJson(0));
        // The frames match in content but are separate lists, so editing the copy leaves the
        // original as it was.
        assertNotSame(p.frames.get(0), copy.frames.get(0));

        // For editing, the copy is the backup: same name and id, and the list is left alone.
        PatternStore.copyPattern(0, true, list);
        // With true the copy goes only to PatternStore.current, so the list keeps its two entries.
        assertEquals(2, list.size());
        assertEquals("Waves", PatternStore.current.getName());
        assertEquals(7, PatternStore.current.getPatternId());
    }

    @Test
    public void updatePatternReplacesSequenceAndSegmentRows() {
        Pattern p = saved("Waves");
        // The old sequence ids are kept as a comma list, to check below that none of those rows
        // survive.
        String oldIds = query("SELECT _id FROM sequences");
        p.frames.remove(0);
        p.styles.remove(0);
        // The first entry is removed from frames, styles and sequences together so the three lists
        // stay aligned.
        p.sequences.remove(0);
        p.setName("Ripples");
        PatternDatabase db = new PatternDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.updatePattern(p);
        db.close();
        assertEquals("Ripples", query("SELECT pattern_name FROM patterns"));
        // The two remaining sequences are renumbered 0 and 1 under the same pattern id.
        assertEquals("0,1", query("SELECT sequence_order FROM sequences WHERE parent_pattern_id = " + p.getPatternId()));
        // Sequence rows are replaced, not updated, so none of the old ids remain.
        assertEquals("0", query("SELECT COUNT(*) FROM sequences WHERE _id IN (" + oldIds + ")"));
        // Every segment row belongs to an existing sequence, so none are left behind by the
        // replaced rows.
        assertEquals("2", query("SELECT COUNT(*) FROM segments WHERE parent_sequence_id IN (SELECT _id FROM sequences)"));
        assertEquals("2", query("SELECT COUNT(*) FROM segments"));
    }

    @Test
    public void dragAndFlingKeepEachSequenceWithItsSettings() {
        Pattern p = saved("Waves");
        // frameCount 77 marks the last sequence so its settings can be followed through the move.
        p.sequences.get(2).frameCount = 77;
        PatternEditor editor = edit(p);
        // Dropping position 2 on position 0 moves that sequence and its settings to the front.
        new SequenceDropListener(editor.editorFragment).drop(2, 0);
        assertEquals(77, p.sequences.get(0).frameCount);
        // Removing position 1 drops its sequence and its frames together, from three to two.
        new SequenceRemoveListener(editor.editorFragment).remove(1);
        assertEquals(2, p.sequences.size());
        assertEquals(2, p.frames.size());
        // Multi-delete on the playing pattern drops only the row: two sequences and the add row, less one.
        editor.editorFragment.removeItemAt(0);
        assertEquals(2, editor.editorFragment.adapter.getCount());
    }
}
