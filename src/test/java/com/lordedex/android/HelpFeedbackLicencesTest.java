/*
 * Drives the main playlist screen under Robolectric to check where its help menu item, the
 * drawer's two footer buttons and the licence resources lead. The first test follows one screen
 * through three paths in turn. The help menu starts the Help activity, whose web view loads the
 * bundled FAQ asset. The feedback button fires a mailto send intent, and the licences button shows
 * a dialog. The second test walks each resource class of the saguaro library's R and checks every
 * id against the app's resources.
 */
package com.lordedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Help, feedback and the open-source licences from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackLicencesTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void helpFeedbackAndLicencesOpenFromTheMainScreen() throws Exception {
        // This screen is the one every recorded intent and the drawer are read from, so it is kept
        // for the whole test.
        ViewerPlaylist screen = TestSupport.launch(ViewerPlaylist.class, null).get();
        TestSupport.idle(300);

        shadowOf(screen).clickMenuItem(R.id.help);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Help.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so Help is launched here from that same
        // intent.
        Help help = TestSupport.launch(Help.class, intent).get();
        WebView page = (WebView) help.findViewById(R.id.mwebview);
        assertEquals("file:///android_asset/HelpFAQ.html", shadowOf(page).getLastLoadedUrl());
        // The \A delimiter makes the scanner's single token the whole asset, so the HTML is read
        // as one string.
        String html = new Scanner(help.getAssets().open("HelpFAQ.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("<h2>Playlist</h2>"));

        // The drawer's two footer buttons: send feedback, then the licences.
        ListView drawer = (ListView) screen.findViewById(R.id.left_drawer);
        HeaderViewListAdapter items = (HeaderViewListAdapter) drawer.getAdapter();
        // The adapter places footer views after the list items, so the last two positions are the
        // footers; another footer added after them would shift both indices.
        Button feedback = (Button) items.getView(items.getCount() - 2, null, drawer);
        Button licences = (Button) items.getView(items.getCount() - 1, null, drawer);
        assertEquals("Send feedback", feedback.getText().toString());

        feedback.performClick();
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        assertEquals("Feedback", intent.getStringExtra(Intent.EXTRA_SUBJECT));

        licences.performClick();
        TestSupport.idle(50);
        // getLatestAlertDialog returns the newest dialog Robolectric has recorded, here the one
        // the licences click opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Open source licenses", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Gson (Apache License 2.0)"));
    }

    @Test
    public void pinnedSaguaroIdsResolveToTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // styleable is skipped because its fields are int arrays and attribute indexes, not
        // resource ids, and getInt fails on an array field.
        for (Class<?> type : com.welsavel.saguaro.android.R.class.getDeclaredClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // Each id must resolve to an entry with the field's own name, and to the resource
                // type named by its R inner class.
                assertEquals(field.getName(), res.getResourceEntryName(id));
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
            }
        }
        // At least one project must be listed in the Apache 2.0 array.
        assertTrue(res.getStringArray(com.welsavel.saguaro.android.R.array.apache_2_0_licensed_projects).length > 0);
    }
}
