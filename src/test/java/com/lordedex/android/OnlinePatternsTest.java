/*
 * Runs the online-pattern features against an S3StandInServer that serves a temporary folder; each
 * test points the app at it through the S3_ENDPOINT preference. Objects are plain files under that
 * folder, so a bucket is a directory and a key a file within it. Tests open the online page from
 * the drawer and wait for the listing, and tap a row to download a pattern into
 * PatternStore.library and the queue. They also upload from the pattern editor and check that
 * AmazonClientManager builds a new client once its stored credentials expire.
 */
package com.lordedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.amazonaws.Request;
import com.amazonaws.handlers.AbstractRequestHandler;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.tvmclient.AmazonSharedPreferencesWrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.s3.S3StandInServer;

/** Listing, previewing and uploading online patterns against the S3 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePatternsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.lordedex.android", Context.MODE_PRIVATE);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File root;
    private S3StandInServer s3;

    @Before
    public void setUp() throws IOException {
        TestSupport.reset();
        root = folder.getRoot();
        // Port 0 lets the server take any free port, which getPort reads back for the endpoint.
        s3 = S3StandInServer.start(root, 0);
        // commit writes the endpoint synchronously, before the test goes on to create screens or
        // clients.
        prefs.edit().putString("S3_ENDPOINT", "http://127.0.0.1:" + s3.getPort()).commit();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port; the folder rule removes the files.
        s3.stop();
    }

    private static String patternFile(int color) {
        Pattern p = TestSupport.pattern("", 1, 10, color);
        // A pattern file is three CRLF-terminated JSON lines: the frames, styles and sequence of
        // sequence 0.
        return p.framesToJson(0) + "\r\n" + p.stylesToJson(0) + "\r\n" + p.sequenceToJson(0) + "\r\n";
    }

    private static void write(File file, String text) throws IOException {
        // Parent directories come first, so a path through a bucket directory can be written
        // directly.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    private ViewerPlaylist openOnlinePage() {
        ViewerPlaylist screen = Robolectric.buildActivity(ViewerPlaylist.class).setup().get();
        TestSupport.idle(300);
        // Drawer position 2 opens the online page.
        screen.drawerList.performItemClick(null, 2, 2);
        // Up to 50 waits of 100 ms for the listing; if it never loads, the caller's assertions
        // fail.
        for (int i = 0; i < 50 && !AppConfig.patternsLoaded; i++) {
            TestSupport.idle(100);
        }
        return screen;
    }

    @Test
    public void onlinePatternIsListedDownloadedAndQueued() throws IOException {
        write(new File(root, "example-bucket/Red.nebu"), patternFile(Color.RED));
        write(new File(root, "example-bucket/Blue.nebu"), patternFile(Color.BLUE));

        ViewerPlaylist screen = openOnlinePage();
        ListView list = screen.onlineFragment.listView;
        assertEquals(2, list.getAdapter().getCount());
        // Keys are listed in name order, so Blue.nebu comes before Red.nebu.
        assertEquals("Blue.nebu", list.getAdapter().getItem(0));
        assertEquals("Red.nebu", list.getAdapter().getItem(1));

        // Row 1 is Red.nebu; the loop below waits up to 5 s for the library to fill.
        shadowOf(list).performItemClick(1);
        for (int i = 0; i < 50 && PatternStore.library.isEmpty(); i++) {
            TestSupport.idle(100);
        }
        assertEquals(1, PatternStore.library.size());
        // The spinner is off once the download has loaded.
        assertEquals(View.GONE, screen.onlineFragment.getView().findViewById(R.id.progressbarOnline).getVisibility());
        assertEquals("Red.nebu", PatternStore.library.get(0).getName());
        // The downloaded frames must match those of a fresh red pattern of the same size.
        assertEquals(TestSupport.pattern("", 1, 10, Color.RED).framesToJson(0), PatternStore.library.get(0).framesToJson(0));
        // The download lands in queue 0 as entry 0, and the grid is at step 0.
        assertEquals(Integer.valueOf(0), LightQueue.getCurrent(0)[0]);
        assertEquals(0, screen.tableController.step);
    }

    @Test
    public void longListingIsFollowedToTheEnd() throws IOException {
        // S3 listings return at most 1000 keys a page, so 1005 empty objects need a second
        // request; the count shows the continuation was followed.
        for (int i = 0; i < 1005; i++) {
            write(new File(root, "example-bucket/p" + i + ".nebu"), "");
        }
        openOnlinePage();
        assertEquals(1005, AppConfig.patternKeys.size());
    }

    @Test
    public void onlyNamedPatternIsUploaded() throws IOException {
        // The stand-in answers only buckets that exist: the one the app puts into is made as the
        // put goes out (its name is the app's own).
        final File[] bucket = new File[1];
        // The handler goes on the same S3 client the upload uses, so it runs before each request
        // is sent.
        AppConfig.amazonClients = new AmazonClientManager(prefs);
        AppConfig.amazonClients.getS3Client().addRequestHandler(new AbstractRequestHandler() {
            @Override
            public void beforeRequest(Request<?> request) {
                // The array lets the anonymous handler pass the bucket back to the test; it stays
                // null if no request goes out.
                bucket[0] = new File(root, ((PutObjectRequest) request.getOriginalRequest()).getBucketName());
                bucket[0].mkdirs();
            }
        });
        // Entry 0 has an empty name and entry 1 the name Mine; each editor is opened on one of
        // them by its PATTERN index.
        PatternStore.patterns.add(TestSupport.pattern("", 1, 10, Color.RED));
        PatternStore.patterns.add(TestSupport.pattern("Mine", 1, 10, Color.GREEN));

        PatternEditor unnamed = Robolectric.buildActivity(PatternEditor.class,
                new Intent(app, PatternEditor.class).putExtra("PATTERN", 0)).setup().get();
        shadowOf(unnamed).clickMenuItem(R.id.share_online);
        TestSupport.idle(1000);
        assertEquals(app.getString(R.string.please_name_your_pattern), ShadowToast.getTextOfLatestToast());
        // The unnamed pattern is refused with a toast before any request is made.
        assertNull(bucket[0]);

        PatternEditor named = Robolectric.buildActivity(PatternEditor.class,
                new Intent(app, PatternEditor.class).putExtra("PATTERN", 1)).setup().get();
        shadowOf(named).clickMenuItem(R.id.share_online);
        String success = app.getString(R.string.aws_upload_success);
        // Up to 50 waits of 100 ms for the success toast.
        for (int i = 0; i < 50 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            TestSupport.idle(100);
        }
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        assertTrue(bucket[0].getName().endsWith("-submissions"));
        // The body matches patternFile(GREEN), which was built with an empty name, so the name
        // travels only as the key.
        assertEquals(patternFile(Color.GREEN), new String(Files.readAllBytes(new File(bucket[0], "Mine").toPath()), "UTF-8"));
    }

    @Test
    public void expiredCredentialsAreRefreshedBeforeTheClientIsBuilt() {
        AmazonClientManager manager = new AmazonClientManager(prefs);
        Object first = manager.getS3Client();
        String firstKey = AmazonSharedPreferencesWrapper.getCredentialsFromSharedPreferences(prefs).getAWSAccessKeyId();
        // An expiry one millisecond in the past marks the stored credentials expired without
        // waiting.
        prefs.edit().putLong("TVM_EXPIRATION_MILLIS", System.currentTimeMillis() - 1).commit();
        assertTrue(AmazonSharedPreferencesWrapper.areCredentialsExpired(prefs));

        // After expiry the manager fetches new credentials and builds a new client instead of
        // returning the first.
        Object second = manager.getS3Client();
        assertNotSame(first, second);
        assertFalse(AmazonSharedPreferencesWrapper.areCredentialsExpired(prefs));
        assertNotEquals(firstKey, AmazonSharedPreferencesWrapper.getCredentialsFromSharedPreferences(prefs).getAWSAccessKeyId());
    }
}
