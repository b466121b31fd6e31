package com.lordedex.android;

import static org.robolectric.Shadows.shadowOf;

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

/**
 * The app's start under Robolectric, its host here (not part of the default test run):
 * mvn -B test -Dtest=StartApp [-Drobolectric.graphicsMode=NATIVE]
 * Launches ViewerPlaylist, lets it run a few seconds and prints what the screen shows; with
 * native graphics it also writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ViewerPlaylist screen = Robolectric.buildActivity(ViewerPlaylist.class).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Title: " + screen.getActionBar().getTitle());
        ListView drawer = (ListView) screen.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer: " + drawer.getAdapter().getItem(i));
        }
        ListView patterns = (ListView) screen.findViewById(R.id.viewerList);
        System.out.println("Patterns: " + patterns.getAdapter().getCount());
        for (int i = 0; i < PatternStore.patterns.size(); i++) {
            System.out.println("Pattern: " + PatternStore.patterns.get(i).getName());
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
