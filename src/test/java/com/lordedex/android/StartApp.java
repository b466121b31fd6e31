package com.lordedex.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (not part of the default test run):
 * mvn -B test -Dtest=StartApp [-Drobolectric.graphicsMode=NATIVE] [-DS3_ENDPOINT=http://127.0.0.1:PORT] [-Dpage=N]
 * Launches ViewerPlaylist, lets it run a few seconds and prints what the screen shows; with
 * native graphics it also writes target/screen.png. S3_ENDPOINT points the online patterns at a
 * running S3 stand-in; page opens that drawer page (2: the online patterns).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        if (System.getProperty("S3_ENDPOINT") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("com.lordedex.android", Context.MODE_PRIVATE)
                    .edit().putString("S3_ENDPOINT", System.getProperty("S3_ENDPOINT")).commit();
        }
        ViewerPlaylist screen = Robolectric.buildActivity(ViewerPlaylist.class).setup().get();
        if (Integer.getInteger("page") != null) {
            screen.drawerList.performItemClick(null, Integer.getInteger("page"), 0);
        }
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Title: " + screen.getActionBar().getTitle());
        ListView drawer = (ListView) screen.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i) != null) {
                System.out.println("Drawer: " + drawer.getAdapter().getItem(i));
            }
        }
        ListView patterns = (ListView) screen.findViewById(R.id.viewerList);
        System.out.println("Patterns: " + patterns.getAdapter().getCount());
        for (int i = 0; i < PatternStore.patterns.size(); i++) {
            System.out.println("Pattern: " + PatternStore.patterns.get(i).getName());
        }
        for (String key : AppConfig.patternKeys) {
            System.out.println("Online: " + key);
        }
        System.out.println("LED grid: " + screen.tableController.ledViews.size() + " lights");
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/screen.png");
        }
    }
}
