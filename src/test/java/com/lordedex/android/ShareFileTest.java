/*
 * Checks sharing and opening .nebu files. A pattern saved in the database is shared from
 * PatternEditor as an ACTION_SEND stream. That link, local files and a content link served by
 * SharedFiles are then opened through ACTION_VIEW. open() resolves each view intent through the
 * manifest's filters, asserts that it reaches PatternEditor, and launches it through TestSupport
 * so reset() closes it. Results are read back from PatternStore.patterns, the database, the
 * external files directory and the latest toast. The files written here hold frame, style and
 * sequence JSON lines, each ended by CRLF.
 */
package com.lordedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sharing a pattern as a .nebu file and opening a shared .nebu file. */
@RunWith(RobolectricTestRunner.class)
public class ShareFileTest {
    /**
     * Used for the package manager, the cache and external files directories, and the database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears patterns, queues and activities left by earlier tests.
        TestSupport.reset();
    }

    /** Names its links by their last segment, as another app's content provider does. */
    public static class SharedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric set the provider up under the test authority.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row whose display name is the link's last segment,
            // ignoring projection and selection; for .../shared/Purple.nebu that name is
            // Purple.nebu.
            MatrixCursor names = new MatrixCursor(new String[] {MediaStore.MediaColumns.DISPLAY_NAME});
            names.addRow(new Object[] {uri.getLastPathSegment()});
            return names;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens a link the way the system routes ACTION_VIEW: through the manifest's intent filters. */
    private PatternEditor open(Uri link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        // Asks the package manager which activity the manifest's filters choose for this link, as
        // the system would.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        // Fails when the filters send the link anywhere but PatternEditor.
        assertEquals(PatternEditor.class.getName(), target.activityInfo.name);
        // Makes the intent explicit so the resolved activity can be launched directly.
        PatternEditor editor = TestSupport.launch(PatternEditor.class,
                view.setClassName(app, target.activityInfo.name)).get();
        // Lets the editor read and parse the file before the test checks it.
        TestSupport.idle(200);
        return editor;
    }

    private static File write(File file, String text) throws IOException {
        // The attachments folder does not exist beforehand, so the parent directories are made
        // first.
        file.getParentFile().mkdirs();
        // Closes the writer before the file is opened, so the whole text is on disk.
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    @Test
    public void sharedFileOpensAsNewPattern() {
        Pattern saved = TestSupport.pattern("Waves", 1, 10, Color.RED);
        Pattern other = TestSupport.pattern("", 5, 20, Color.BLUE);
        // Gives Waves a second sequence taken from a blue pattern over lights 5..20, so the two
        // sequences differ in frames and styles.
        saved.frames.add(other.frames.get(0));
        saved.styles.add(other.styles.get(0));
        saved.sequences.add(other.sequences.get(0));
        PatternDatabase db = new PatternDatabase(app);
        db.open();
        // Saves the pattern in the database, which the share reads from.
        db.insertPattern(saved);
        db.close();
        // Index 0 in the list is what the PATTERN extra 0 below refers to.
        PatternStore.patterns.add(saved);

        PatternEditor editor = TestSupport.launch(PatternEditor.class,
                new Intent(app, PatternEditor.class).putExtra("PATTERN", 0)).get();
        TestSupport.idle(200);
        shadowOf(editor).clickMenuItem(R.id.share_directly);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);

        PatternEditor opened = open(shared);
        // The opened file is only a preview, so uploading is refused with a toast.
        shadowOf(opened).clickMenuItem(R.id.share_online);
        assertEquals("Cannot upload while previewing shared patterns", ShadowToast.getTextOfLatestToast());
        // Accepting saves the previewed pattern as a new one.
        shadowOf(opened).clickMenuItem(R.id.navigation_accept);
        TestSupport.idle(500);

        // The main screen started afterwards lists each saved pattern once, with its own sequences.
        ActivityController<ViewerPlaylist> main = TestSupport.launch(ViewerPlaylist.class, null);
        // Waits at most 50 times 100 ms for the main screen to finish sorting its patterns.
        for (int i = 0; i < 50 && !AppConfig.patternsSorted; i++) {
            TestSupport.idle(100);
        }
        ListView list = (ListView) main.get().findViewById(R.id.viewerList);
        assertEquals(2, list.getAdapter().getCount());
        // Each listed pattern has two frame lists, one per sequence, so saving the copy did not
        // change the original's sequences.
        assertEquals(Arrays.asList(2, 2), Arrays.asList(PatternStore.patterns.get(0).frames.size(), PatternStore.patterns.get(1).frames.size()));

        // Opened and saved while the main screen is started, the file is listed when it comes back.
        main.pause();
        // The main screen is paused here, so it only picks up the new file once it resumes.
        shadowOf(open(shared)).clickMenuItem(R.id.navigation_accept);
        TestSupport.idle(500);
        main.resume();
        assertEquals(3, list.getAdapter().getCount());

        // Reloads from the database, so the count checks what was stored rather than what is held
        // in memory.
        PatternStore.patterns.clear();
        db.open();
        db.loadAllPatterns();
        assertEquals(3, PatternStore.patterns.size());
        Pattern copy = PatternStore.patterns.get(1);
        // Frames and styles are loaded separately from the list, so they are fetched before they
        // are compared.
        db.loadPatternDetails(copy);
        db.close();
        assertEquals("Waves", copy.getName());
        assertEquals(2, copy.frames.size());
        // Both sequences must come back as the same JSON as the original.
        for (int i = 0; i < 2; i++) {
            assertEquals(saved.framesToJson(i), copy.framesToJson(i));
            assertEquals(saved.stylesToJson(i), copy.stylesToJson(i));
        }
    }

    @Test
    public void attachmentIsCopiedOnlyWithExactNebuExtension() throws IOException {
        Pattern p = TestSupport.pattern("", 1, 10, Color.GREEN);
        // Three JSON lines, frames then styles then sequence, each ended by CRLF.
        String text = p.framesToJson(0) + "\r\n" + p.stylesToJson(0) + "\r\n" + p.sequenceToJson(0) + "\r\n";
        File attachments = new File(app.getCacheDir(), "attachments");

        // An exact .nebu name is copied into the external files directory, and the pattern is
        // named after the file without its extension.
        open(Uri.fromFile(write(new File(attachments, "Green.nebu"), text)));
        assertTrue(new File(app.getExternalFilesDir(null), "Green.nebu").exists());
        Pattern loaded = PatternStore.patterns.get(PatternStore.patterns.size() - 1);
        assertEquals("Green", loaded.getName());
        assertEquals(p.framesToJson(0), loaded.framesToJson(0));

        for (String name : new String[] {"Blue.NEBU", "Blue.nebu.txt"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(write(new File(attachments, name), text)));
            // Launched explicitly rather than through open(), so the editor starts even without a
            // filter check.
            PatternEditor editor = TestSupport.launch(PatternEditor.class, view.setClass(app, PatternEditor.class)).get();
            TestSupport.idle(200);
            assertFalse(new File(app.getExternalFilesDir(null), name).exists());
            // Nothing was loaded, so the editor keeps its default name, Pattern.
            assertEquals("Pattern", editor.patternData.getName());
        }

        // Another app's content link is copied the same way, under the name its provider gives.
        Uri link = Uri.parse("content://com.lordedex.android.test.files/shared/Purple.nebu");
        // Registers SharedFiles under the link's authority, so the display-name query is answered.
        Robolectric.setupContentProvider(SharedFiles.class, "com.lordedex.android.test.files");
        // Gives the resolver the file text for that link.
        shadowOf(app.getContentResolver()).registerInputStream(link, new ByteArrayInputStream(text.getBytes()));
        open(link);
        loaded = PatternStore.patterns.get(PatternStore.patterns.size() - 1);
        // The name comes from the provider's display name, with .nebu dropped.
        assertEquals("Purple", loaded.getName());
        assertEquals(p.framesToJson(0), loaded.framesToJson(0));
    }

    @Test
    public void unparsableFileLeavesEmptyPattern() throws IOException {
        int before = PatternStore.patterns.size();
        // One line of plain text that does not parse as a pattern.
        PatternEditor editor = open(Uri.fromFile(write(new File(app.getExternalFilesDir(null), "Broken.nebu"), "not a pattern\r\n")));
        // A pattern is still added, but it has no frames.
        assertEquals(before + 1, PatternStore.patterns.size());
        assertEquals(0, PatternStore.patterns.get(before).frames.size());
        // Accepting refuses to save the empty pattern and shows the matching toast.
        shadowOf(editor).clickMenuItem(R.id.navigation_accept);
        assertEquals(app.getString(R.string.cant_save_empty_pattern), ShadowToast.getTextOfLatestToast());
    }
}
