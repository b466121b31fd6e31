/*
 * Drives the on-screen LED grid: it holds the table, progress bar, handler and three pattern
 * players, and maps logical LED indices to table cells for the current orientation. buildTable
 * fills the table on a background thread through TableBuilder, which sets tableBuilt when done.
 * startWhenReady sets running and active, then starts PlaybackLoop once tableBuilt is true or
 * running is cleared; stop clears both flags. The constructor loads saved window and action-bar
 * sizes into AppConfig.
 */
package com.lordedex.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TableAdapter implements View.OnClickListener {

    private static final AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Static, so shared by every adapter; clearTable replaces it with a fresh array of nulls sized
     * by the current ledCount.
     */
    private static Integer[] colorTags = new Integer[AppConfig.ledCount];

    protected int lastCounter;
    protected int steadyPasses = 0;
    Context context;
    public Activity activity;
    Handler handler;
    TableLayout table;
    ProgressBar progressBar;
    static int rangeStart = -1;
    static int rangeEnd = -1;
    public PatternPlayer sequencePlayer;
    public PatternPlayer queuePlayer;
    public PatternPlayer libraryPlayer;
    ArrayList<LEDView> ledViews;
    boolean running = true;
    boolean stopped = false;
    private boolean active = false;
    boolean busy = false;
    private boolean enabled = true;
    public boolean tableBuilt = false;
    private int halfCount = AppConfig.ledCount / 2;
    int step = 1;
    boolean patternChanged = true;
    private SharedPreferences prefs;
    boolean noRange = true;
    private boolean cancelled = false;
    int centerMode = -1;

    public TableAdapter(Context context, Activity activity, TableLayout table, ProgressBar progressBar, PatternPlayer sequencePlayer) {

        this.context = context;
        this.activity = activity;
        // The no-argument Handler binds to the constructing thread's looper, so every posted
        // runnable runs there.
        this.handler = new Handler();
        this.table = table;
        this.progressBar =  progressBar;

        this.sequencePlayer = sequencePlayer;

        queuePlayer = new PatternPlayer("TableAdapter");
        libraryPlayer = new PatternPlayer("TableAdapter");
        ledViews = new ArrayList<>();

        this.prefs = this.context.getSharedPreferences("com.lordedex.android", Context.MODE_PRIVATE);


        // Sizes never saved read as 0; TableBuilder then falls back from landscape width to
        // portrait height.
        AppConfig.portraitWindowWidth = prefs.getInt("pWindowW", 0);
        AppConfig.portraitWindowHeight = prefs.getInt("pWindowH", 0);
        AppConfig.landscapeWindowWidth = prefs.getInt("lWindowW", 0);
        AppConfig.landscapeWindowHeight = prefs.getInt("lWindowH", 0);
        AppConfig.portraitActionBarHeight = prefs.getInt("pActionBarHeight", 0);
        AppConfig.landscapeActionBarHeight = prefs.getInt("lActionBarHeight", 0);

    }

    // Maps an LED index to its cell in the on-screen table
    public int toPhysicalIndex(int v) {

        int i;
        // Portrait with ledCount 8: even LEDs 0,2,4,6 go to cells 3,2,1,0 and odd LEDs 1,3,5,7 go
        // to cells 4,5,6,7.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((v & 1) == 0) {
                i = AppConfig.ledCount / 2 - 1 - v + (v / 2);
            } else {

                i = AppConfig.ledCount / 2 - 1 + (v / 2) + 1;
            }
        } else {
            // Landscape with ledCount 8: LEDs 0 to 3 keep their index, and LEDs 4,5,6,7 go to
            // cells 7,6,5,4, reversing the second row.
            if (v > halfCount - 1) {
                i = (halfCount - 1) + (AppConfig.ledCount - v);
            } else {
                i = v;
            }

        }
        return i;

    }

    // Empties the table of all its rows
    public void clearTable() {
        // Only the row layouts leave the table; each LEDView stays in its old TableRow and in
        // ledViews, which is why TableBuilder detaches it before reuse.
        table.removeAllViews();
        colorTags = new Integer[AppConfig.ledCount];

    }

    // Sets the selected range; a start of -1 means no range
    public void setRange(int rangeStart, int rangeEnd) {
        if(rangeStart == -1) {
            this.noRange = true;
        } else {
            this.noRange = false;
        }
        // Stored 0-based: setRange(3, 10) keeps 2 and 9, and the -1 no-range start becomes -2.
        TableAdapter.rangeStart = rangeStart - 1;
        TableAdapter.rangeEnd = rangeEnd - 1;

    }
    public void updateSequences(List<Pattern> channels) {
        // Update the main players with the new sequences
        sequencePlayer.restart(1, channels);
        // Only the main players restart. libraryPlayer keeps its channels until
        // updateSecondary.
        queuePlayer.restart(1, channels);
    }

    /**
     * The center-outward case needs settings plus centerMode and matrixCenterOutwards both 1;
     * there portrait returns i unchanged, and landscape with ledCount 8 maps 0,1,2,3 to 6,4,2,0
     * and 4,5,6,7 to 7,5,3,1.
     */
    public int resolveIndex(int i) {
        SequenceSettings pageSettings = sequencePlayer.getSequenceSettings();
        if(pageSettings == null) {
            i = toPhysicalIndex(i);
        } else {
            if (centerMode == 1 && pageSettings.matrixCenterOutwards == 1) {
                if(this.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    if(i < halfCount) {
                        i = (AppConfig.ledCount - 1) - ((i * 2) + 1);
                    } else {
                        i = AppConfig.ledCount + ((AppConfig.ledCount - 1) - ((i) * 2));
                    }
                }
            } else {
                i = toPhysicalIndex(i);
            }
        }
        return i;
    }
    /**
     * Returns {0, 0} unless settings exist with rotateLeft 1; otherwise the scroll state's first
     * entry is decremented and then negated when the second is 1, so {3, 1} becomes {-2, 1}.
     */
    public Integer[] getRotation() {

        SequenceSettings pageSettings = sequencePlayer.getSequenceSettings();
        Integer[] v = {0, 0};
        if(pageSettings != null && pageSettings.rotateLeft == 1) {
            v = sequencePlayer.getScrollState();
            v[0]--;
            if(v[1] == 1) {
                v[0] = v[0]*-1;
            }
        }
        return v;
    }
    public void updateSecondary(List<Pattern> channels) {
        this.libraryPlayer.restart(1, channels);
    }

    public void buildTable() {
        TableBuilder tb = new TableBuilder(this);
        new Thread(tb).start();
    }
    public void setStep(int i) {
        this.step = i;
    }
    /**
     * Clearing running also ends any pending wait loop, which still calls startPlayback
     * afterwards.
     */
    public void stop() {
        this.running = false;
        this.active = false;

    }

    public boolean isActive() {
        return active;
    }

    /**
     * Flags are set before the thread starts; that thread only posts WaitForReadyRunnable, so
     * polling runs on the handler's thread.
     */
    public void startWhenReady() {
        this.running = true;
        this.active = true;
        WaitStartRunnable ws = new WaitStartRunnable(this);
        new Thread(ws).start();
    }
    @Override
    public void onClick(View v) {
    }
    // Starts playback on a new thread
    public void startPlayback() {
        PlaybackLoop pl = new PlaybackLoop(this);
        new Thread(pl).start();
    }


}
