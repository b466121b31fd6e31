package com.lordedex.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays one queued Pattern frame by frame into PixelBuffer: frameA for queue 2, frameC for any
 * other queue. sequenceFrame and cyclePosition count from 1 and sequenceIndex from 0.
 */
public class PatternPlayer {


    private Pattern currentPattern;
    private ArrayList<StyleSettings> styles;
    private ArrayList<byte[]> strandData;
    private int repeatCount = 1;
    public int frameTick = 1;
    int sequenceFrame = 1;
    int cyclePosition = 1;
    int lastPatternIndex = 0;
    public int sequenceIndex = 0;
    private String logTag = "HolidayIOIO";
    boolean cycleComplete = false;
    public boolean rotating;
    int fadeStep = 1;
    private int patternIndex = 0;
    private int bytesCopied;
    private int counter = 0;
    private boolean paused = false;
    private boolean stopped = false;
    boolean active = false;
    private boolean armed = false;
    private boolean ready = false;
    private ArrayList litLights = new ArrayList();
    private byte lowLevel = -120;
    private byte midLevel = -10;
    private byte maxLevel = 100;
    public boolean copyFailed;
    /**
     * Rebound to PixelBuffer.frameA at the end of every advance, so it shares that array instead
     * of holding its own copy.
     */
    private byte[] frameBuffer = new byte[AppConfig.ledCount];
    float mainBrightness = 0;
    float offlineBrightness = 0;
    public boolean matrixCenter;
    public boolean pendingRefresh;
    private int scrollOffset = 0;
    public int direction = 0;
    private ArrayList<ChannelState> channelStates = new ArrayList();
    /**
     * Static, so every player draws from the same generator.
     */
    public static Random random = new Random();
    private boolean directionChanged = false;
    private SequenceSettings sequenceSettings;
    private boolean holdMode;
    private double musicAverage;
    private double musicPeak;
    private int frameLimit;

    /*
    Create PatternPlayer which handles animation of patterns
     */
    public PatternPlayer(String id) {
        logTag = id + "-Light Controller";

    }

    /*
    Count total number of frames in the current sequence
     */
    private static int frameCountOf (Pattern currentPattern, Integer sequenceIndex) {
        // A null index sums frameCount over all segments. Otherwise only that segment counts:
        // segments of 10 and 20 give 30, or 20 for index 1.
        int i;
        int frameCount = 0; // initialize counter to count sequence frames
        if (sequenceIndex == null) {
            // count all frames in sequence
            for (i = 0; i < currentPattern.sequences.size(); i ++) {
                frameCount = frameCount + currentPattern.sequences.get(i).frameCount;
            }
        }
        else {
            // Only count frame for current animation segment
            frameCount = frameCount + currentPattern.sequences.get(sequenceIndex).frameCount;
        }
        return frameCount;
    }

    /*
    Create ChannelState for each strand of lights
     */
    private void createChannelStates(int channelCount) {
        // Appends and never replaces, so callers only invoke it while channelStates is empty. Each
        // new state starts fade and pulse at 0.
        int i = 0;

        while (i < channelCount) {
            channelStates.add(new ChannelState(this));
            i++;
        }
    }

    /*
    Increment frame of each animation (per channel), depending on animation mode
     */
    private ArrayList<byte[]> renderStrands() {
        // channelStates and styles need at least one entry per strand in strandData. Each strand
        // is cloned so the effects work on a copy, not the pattern's stored frame. Never returns
        // null.
        ArrayList<byte[]> returnData = new ArrayList<byte[]>();
        // Update renderer frame for each strand
        musicAverage = ViewerPlaylist.meterAverage;
        musicPeak = ViewerPlaylist.meterPeak;

        for (int i = 0; i < strandData.size(); i++) {
            ChannelState channel = channelStates.get(i);

            // Clone the strand's frame data
            byte[] strand = strandData.get(i).clone();
            StyleSettings style = styles.get(i);

            // Adds this strand's light numbers, inclusive. litLights is cleared only in advance,
            // so it collects every strand of one frame.
            for (int j = style.startlight; j <= style.endlight; j++) {
                litLights.add(j);
            }


            // Fade frame logic
            if (style.fadeEnabled == 1) {
                strand = ColorBlender.fadeFrames(strand, style, channel.fadeFrame, sequenceSettings);
            }

            // Pulsate frame logic
            if (style.pulseEnabled == 1) {
                strand = PulseRenderer.renderPulse(strand, style, channel.fadeFrame, channel.pulseFrame);
            }

            // Music color logic
            if (style.musicEnabled == 1 && ViewerPlaylist.soundEnabled) {
                strand = MusicColorizer.applyMusicColors(strand, style, musicAverage, musicPeak);
            }

            returnData.add(strand.clone());

            /* Advance the channel frames; flip direction at the end of a pass if set to change */
            channel.fadeFrame++;
            // pulseFrame runs from 0 to lights-1. A 30-byte strand (10 lights) counts 0..9, then
            // wraps to 0.
            if (strand.length/3-1>channel.pulseFrame) {
                channel.pulseFrame++;
            }
            else {
                channel.pulseFrame = 0;
                // The flip is written into the pattern's own StyleSettings, so it persists for
                // later frames.
                if (style.flipDirection == 1) {
                    if (style.direction == 1) {
                        style.direction = 0;
                    } else {
                        style.direction = 1;
                    }
                }
            }
        }
        return returnData;
    }

    /*
    Render data for each strand in the sequence
     */
    private void renderToBuffer(ArrayList<byte[]> buffer, int sequenceQueue) {

        // Queue 2 fills frameA and mainBrightness; any other queue fills frameC and
        // offlineBrightness.
        if (sequenceQueue==2) {
            mainBrightness = 0;
            for (int i = 0; i < AppConfig.ledCount; i++) {
                // -128 is the lowest byte value, which the +128 below maps to 0, so unlit lights
                // add no brightness.
                PixelBuffer.frameA[i * 3] = -128;
                PixelBuffer.frameA[(i * 3) + 1] = -128;
                PixelBuffer.frameA[(i * 3) + 2] = -128;
            }

            for (int i = 0; i < strandData.size(); i++) {
                copyFailed = false;
                try {
                    // startlight is 1-based: light 4 starts at byte (4*3)-3 = 9.
                    System.arraycopy(buffer.get(i), 0, PixelBuffer.frameA, (styles.get(i).startlight * 3) - 3, buffer.get(i).length);
                } catch (Exception e) {
                    // A failed copy leaves this strand out and the loop goes on, so copyFailed
                    // reflects only the last strand.
                    copyFailed = true;
                    Log.i(logTag, "Failed to copy array into main buffer - aborting update");
                }
                finally {
                    if (!copyFailed) {
                            System.arraycopy(buffer.get(i), 0, PixelBuffer.frameA, (styles.get(i).startlight * 3) - 3, buffer.get(i).length);
                    }
                }
                // Counted whether or not the copy succeeded.
                bytesCopied = bytesCopied + (buffer.get(i).length);
            }

            for (int i = 0; i < AppConfig.ledCount; i++) {
                // Shifts a byte from -128..127 to 0..255, then scales by 0.15625: 127 gives 255 *
                // 0.15625 = 39.84.
                float green = ((PixelBuffer.frameA[(i * 3)] + 128) * .15625f);
                float red = ((PixelBuffer.frameA[(i * 3) + 1] + 128) * .15625f);
                float blue = (((PixelBuffer.frameA[(i * 3) + 2]) + 128) * .15625f);
                mainBrightness = mainBrightness + green;
                mainBrightness = mainBrightness + red;
                mainBrightness = mainBrightness + blue;
            }
        }

        else {
            // Same steps as the queue 2 branch, applied to the offline buffer.
            offlineBrightness = 0;
            for (int i = 0; i < AppConfig.ledCount; i++) {
                PixelBuffer.frameC[i * 3] = -128;
                PixelBuffer.frameC[(i * 3) + 1] = -128;
                PixelBuffer.frameC[(i * 3) + 2] = -128;
            }

            for (int i = 0; i < strandData.size(); i++) {
                copyFailed = false;
                try {
                    System.arraycopy(buffer.get(i), 0, PixelBuffer.frameC, (styles.get(i).startlight * 3) - 3, buffer.get(i).length);
                } catch (Exception e) {
                    copyFailed = true;
                    Log.i(logTag, "Failed to copy array into offline buffer - aborting update");
                }
                finally {
                    if (!copyFailed) {
                        System.arraycopy(buffer.get(i), 0, PixelBuffer.frameC, (styles.get(i).startlight * 3) - 3, buffer.get(i).length);
                    }
                }
                bytesCopied = bytesCopied + (buffer.get(i).length);
            }

            for (int i = 0; i < AppConfig.ledCount; i++) {
                float green = ((PixelBuffer.frameC[(i * 3)] + 128) * .15625f);
                float red = ((PixelBuffer.frameC[(i * 3) + 1] + 128) * .15625f);
                float blue = (((PixelBuffer.frameC[(i * 3) + 2]) + 128) * .15625f);
                offlineBrightness = offlineBrightness + green;
                offlineBrightness = offlineBrightness + red;
                offlineBrightness = offlineBrightness + blue;
            }
        }
    }

    /*
    Reset playback counters and channel states
     */
    public void reset() {
        // Clearing channelStates makes the next rendered frame recreate them with fade and pulse
        // at 0.
        sequenceIndex = 0;
        cyclePosition = 1;
        sequenceFrame = 1;
        channelStates.clear();
        scrollOffset = 0;
        frameTick = 1;
    }

    /*
    Advance the animation of the current sequence by one frame and render it
     */
    public void advance(int sequenceQueue, List<Pattern> patterns) {

        int frameCount;

        bytesCopied = 0;
        strandData = new ArrayList<byte[]>();
        styles = new ArrayList<StyleSettings>();
        Integer[] currentSettings = LightQueue.getCurrent(sequenceQueue);

        if (currentSettings == null) {
            // No current entry. The -1 placeholders keep the comparisons below valid, and
            // currentPattern keeps the last pattern.
            currentSettings = new Integer[3];
            currentSettings[0] = -1;
            currentSettings[1] = -1;
            currentSettings[2] = -1;
        }

        else {
            patternIndex = currentSettings[0];
            currentPattern = patterns.get(patternIndex);
            // A pattern with no frames is skipped. The queue moves on, the buffer is blanked, and
            // it returns before any counter advances.
            if (currentPattern.frames.size()==0) {
                LightQueue.advance(sequenceQueue);
                if (sequenceQueue == 2) {
                    PixelBuffer.frameA = PixelBuffer.blankFrame.clone();
                    return;
                }
                else {
                    PixelBuffer.frameC = PixelBuffer.blankFrame.clone();
                    return;
                }
            }
        }

        if (rotating||holdMode) {
            // A zero limit disables the transition below, since fadeStep is always at least 1.
            frameLimit = 0;
        }
        else {
            frameLimit = 50;
        }

        /* Handle sequence transition */
        if (cycleComplete && fadeStep <= frameLimit && lastPatternIndex != currentSettings[0] && matrixCenter == false && pendingRefresh == false) {
            // Once a cycle ends and the next pattern differs, this spends up to frameLimit (50)
            // frames shifting colours instead of rendering, with the counters held at their start:
            // zeroed here, the increments at the end of advance bring them to 1.
            ColorBlender.shiftPatternColors(currentPattern, frameBuffer, fadeStep);
            fadeStep = fadeStep + 1;
            cyclePosition = 0;
            sequenceFrame = 0;
            sequenceIndex = 0;
        }

        /* If the queue has items in it, advance and render the current sequence */
        else if (LightQueue.size(sequenceQueue) != 0) {
            // currentSettings[1] pins a single segment; null plays all segments in turn.
            Integer sequenceQueued = currentSettings[1];

            if (sequenceQueued != null) {
                sequenceIndex = sequenceQueued;
            }

            // Set up 1 channel state per strand
            if (channelStates.size() == 0) {
                createChannelStates(currentPattern.styles.get(sequenceIndex).size());
            }
            fadeStep = 1;
            cycleComplete = false;
            styles = currentPattern.styles.get(sequenceIndex);
            strandData = currentPattern.frames.get(sequenceIndex);
            sequenceSettings = currentPattern.sequences.get(sequenceIndex);
            litLights.clear();

                ArrayList<byte[]> data = renderStrands();

                // If rendering produced no data, update animation frame and return
                if (data == null) {
                    Log.e(logTag, "Not Here!");
                    frameTick = frameTick + 1;
                    sequenceFrame = sequenceFrame + 1;
                    cyclePosition = cyclePosition + 1;
                    return;
                }

                // Render results in frame buffer
                renderToBuffer(data, sequenceQueue);
                // With no segment pinned this covers every segment, so cyclePosition measures the
                // whole pattern.
                frameCount = frameCountOf(currentPattern, sequenceQueued);

                // Set up next scene (if sequence is complete) or next sequence
                if (sequenceFrame == sequenceSettings.frameCount) {
                    // Clearing restarts fade and pulse for the next segment. After the last
                    // segment the index wraps to 0.
                    channelStates.clear();
                    sequenceIndex = sequenceIndex + 1;

                    if (sequenceIndex == currentPattern.frames.size()) {
                        sequenceIndex = 0;
                        channelStates.clear();
                    }
                    // Set to 0 because the increment at the end of advance brings it to 1.
                    sequenceFrame = 0;
                }

                // If rotate continuous checked, enable it
                if (currentPattern.getPosition() == 1 || sequenceSettings.rotateLeft == 1) {
                    rotating = true;
                }
                else {
                    rotating = false;
                }

                // If matrix set to center-out, enable it
                if (currentPattern.selectedSequence == 1 || sequenceSettings.matrixCenterOutwards == 1) {
                    matrixCenter = true;
                }
                else {
                    matrixCenter = false;
                }

                // if cycle position >= than total # frames in sequence, do stuff
                if (cyclePosition >= frameCount) {
                    // currentSettings[2] is the repeat limit. repeatCount starts at 1 and restarts
                    // at 1 after each advance, so with a limit of 2 every item completes two cycles.
                    if (repeatCount >= currentSettings[2]) {
                        repeatCount = 0;
                        LightQueue.advance(sequenceQueue);
                    }
                    repeatCount++;

                    cycleComplete = true;
                    // Recorded so the transition runs only when the next pattern differs.
                    lastPatternIndex = patternIndex;

                    // Keep the scroll offset when rotation continues, otherwise reset it
                    // scrollOffset = 0 will trigger reset of buffer position
                    if ((LightQueue.size(sequenceQueue) == 1 && sequenceSettings.rotateRight == 1) || (sequenceSettings.rotateLeft == 1 && currentPattern.frames.size() == 1) || (sequenceQueued != null && LightQueue.size(sequenceQueue) != sequenceIndex + 1)) {
                        //Do nothing
                    }
                    else {
                        scrollOffset = 0;
                    }

                    // Zeroed for the same reason as sequenceFrame: the increments below bring them
                    // to 1.
                    sequenceIndex = 0;
                    cyclePosition = 0;
                    sequenceFrame = 0;
                    channelStates.clear();
                }
        }


        // If rotating or holdMode enabled, scroll the offset
        if (rotating || holdMode) {
            if (Math.abs(scrollOffset) > AppConfig.ledCount) {
                // If scroll offset has exceeded limit, reset it
                scrollOffset = 0;
            }

            // Randomly flip the rotation direction (1 in 150 chance per frame)
            if (random.nextInt(150) == 1) {
                if (direction == 0) {
                    direction = 1;
                    directionChanged = true;
                    // If this pushes |scrollOffset| past ledCount, the check above zeroes it on
                    // the next frame.
                    scrollOffset += AppConfig.ledCount;
                }
                else {
                    direction = 0;
                    directionChanged = true;
                    scrollOffset -= AppConfig.ledCount;
                }
            }

            // Rotate pixels in frame buffer according to direction setting
            if (direction == 0) {
                // Only the magnitude is passed; direction alone picks the rotation.
                PixelBuffer.rotateBackFrame(Math.abs(scrollOffset), sequenceQueue);
                // Logic to decrement the offset on each rotation frame
                scrollOffset --;
            }

            else {
                PixelBuffer.rotatePixels(Math.abs(scrollOffset), sequenceQueue);
                // Increment offset on each rotation frame
                scrollOffset ++;
            }
        }

        // For sequences with rotate center out, reorder pixels
        if (matrixCenter || pendingRefresh) {
            PixelBuffer.reorderPixels(sequenceQueue);
        }

        // Increment tick
        frameTick = frameTick + 1;
        sequenceFrame = sequenceFrame + 1;
        cyclePosition = cyclePosition + 1;

        // If animation has completed, reset it
        if (frameTick == AppConfig.ledCount) {
            frameTick = 1;
            holdMode = false;
            pendingRefresh = false;
        }

        // Keep a reference to the main frame buffer for sequence transitions
        frameBuffer = PixelBuffer.frameA;
    }

    public SequenceSettings getSequenceSettings() {
        return sequenceSettings;
    }

    public void restart(int queue, List<Pattern> patterns) {
        // Resets the same counters as reset(). Queue position and repeatCount are left as they
        // are.
        sequenceIndex = 0;
        cyclePosition = 1;
        sequenceFrame = 1;
        channelStates.clear();
        scrollOffset = 0;
        frameTick = 1;
    }

    public Integer[] getScrollState() {
        // Provide current scroll state for transition
        Integer[] currentScrollState = new Integer[2];
        // The sign is dropped; direction tells which way the scroll runs.
        currentScrollState[0] = Math.abs(scrollOffset);
        currentScrollState[1] = direction;
        return currentScrollState;
    }
}
