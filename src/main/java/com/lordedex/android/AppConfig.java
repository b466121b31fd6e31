package com.lordedex.android;

import java.util.ArrayList;

/**
 * Static settings and state shared by the activities, the LED service's loopers and their helper
 * threads. ViewerPlaylist fills the saved settings from the preferences when it starts.
 */
public class AppConfig {
    // The strip's LED count (preference LEDCOUNT).
    public static int ledCount = 60;
    public static final String syncMode = "sync";
    public static final String spanMode = "span";
    // Preference PLAY_MODE: the whole strip on every board, or each board its own slice.
    public static String playMode = syncMode;

    public static boolean lightsOff = true;
    // True while the playlist (online queue) is what the grid and the strip show.
    public static boolean usePrimary = false;
    public static boolean sendingOnline = false;
    public static boolean sendingOffline = false;

    // Hand-over from the editors and the playlist to a running looper; -1 when nothing waits.
    public static int removeId = -1;
    public static int deleteId = -1;
    public static ArrayList<Integer> deleteIndices;
    public static int queueRemoveIndex = -1;
    public static int queuePosition = -1;

    public static boolean patternsSorted = false;
    public static boolean patternsLoaded = false;
    public static ArrayList<String> patternKeys = new ArrayList<String>();
    public static AmazonClientManager amazonClients;

    public static int homeColor;
    public static int currentSequence = 0;
    public static boolean reselectSequence = false;

    // Screen figures recorded by GetWindowHeight and LayoutMeasure.
    public static int screenSize;
    public static int screenHeight;
    public static int barHeight;
    public static int gridWidth;
    public static int cellWidth;
    public static int ledViewSize;
    public static int portraitWidth;
    public static int portraitHeight;
    public static int landscapeWidth;
    public static int landscapeHeight;
    public static int portraitWindowWidth;
    public static int portraitWindowHeight;
    public static int landscapeWindowWidth;
    public static int landscapeWindowHeight;
    public static int portraitActionBarHeight;
    public static int landscapeActionBarHeight;
}
