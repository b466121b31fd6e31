/*
 * Checks that sound input recolours music-enabled segments. ViewerPlaylist's sound menu item
 * starts recording, and the render pass writes the music colour into frameC over as many lights as
 * the level reaches. Microphone input comes from ShadowAudioRecord sources that each test
 * supplies. The teardown clears that source and the static soundEnabled flag so later tests start
 * silent. The other tests drive AudioFrequencyDetector on a steady tone and call
 * MusicColorizer.applyMusicColors directly.
 */
package com.lordedex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** Sound from the main screen's menu colours the segments that have music on. */
@RunWith(RobolectricTestRunner.class)
public class MusicColoursTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        ViewerPlaylist.soundEnabled = false;
        ShadowAudioRecord.clearSource();
    }

    /** The microphone serves one block each of these amplitudes, then nothing more. */
    private static ShadowAudioRecord.AudioRecordSource blocks(final int... amplitudes) {
        // The counter lives in the anonymous source, so each call to blocks gives a source
        // starting at its first amplitude.
        return new ShadowAudioRecord.AudioRecordSource() {
            int next = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (next == amplitudes.length) {
                    try {
                        // Once the amplitudes run out, each read sleeps 5 ms and returns 0
                        // samples, so a reader polling in a loop does not spin and the last level
                        // it read stays current.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag lets the reading thread still see that it
                        // was asked to stop.
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                // Every sample of a block gets the same amplitude, so each block reads as one
                // steady level.
                Arrays.fill(data, offset, offset + size, (short) amplitudes[next++]);
                return size;
            }
        };
    }

    @Test
    public void soundColoursTheMusicSegmentUpToTheLevel() {
        // Silent at first, then loud, quiet, and a level between the two, which stays the current one.
        ShadowAudioRecord.AudioRecordSource microphone = blocks(0, 4000, 100, 1000);
        ShadowAudioRecord.setSourceProvider(record -> microphone);
        ViewerPlaylist screen = Robolectric.buildActivity(ViewerPlaylist.class).setup().get();
        TestSupport.idle(300);
        Pattern song = TestSupport.pattern("song", 1, 10, Color.BLUE);
        StyleSettings style = song.styles.get(0).get(0);
        // musicEnabled 1 turns music on for the pattern's only segment, whose music colour starts
        // at red.
        style.musicEnabled = 1;
        style.musicStartColor = Color.RED;
        PatternStore.patterns.add(song);
        // Entry 0 of queue 1 plays the pattern just added.
        LightQueue.enqueue(1, new Integer[] {PatternStore.patterns.size() - 1, null, 0});

        shadowOf(screen).clickMenuItem(R.id.sound);
        assertTrue(ViewerPlaylist.soundEnabled);

        // (level - low) / (peak / 10 lights) = 900 / 3900 * 10: lights 1 to 3 take the music colour.
        double level = 1000 / Math.log(100);
        // The level is 1000 / ln 100, about 217.1, and red's hue moves by level / 35, about 6.2
        // degrees.
        float[] hsv = new float[3];
        Color.colorToHSV(Color.RED, hsv);
        hsv[0] += (float) (level / 35);
        byte[] expected = TestSupport.frame(1, 10, Color.BLUE);
        // Lights 1 to 3, nine bytes, take the shifted red; lights 4 to 10 keep the pattern's blue.
        System.arraycopy(TestSupport.frame(1, 3, Color.HSVToColor(hsv)), 0, expected, 0, 9);
        // The render thread rewrites the frame every pass: wait for a pass with the final level.
        for (int i = 0; i < 30 && !Arrays.equals(expected, Arrays.copyOf(PixelBuffer.frameC, 30)); i++) {
            TestSupport.idle(100);
        }
        assertArrayEquals(expected, Arrays.copyOf(PixelBuffer.frameC, 30));
        assertTrue(ViewerPlaylist.meterPeak > ViewerPlaylist.meterLow);
        assertEquals(level, ViewerPlaylist.meterAverage, 1e-9);

        shadowOf(screen).clickMenuItem(R.id.sound);
        assertFalse(ViewerPlaylist.soundEnabled);
        // The recorder is static and stays reachable once sound is off, so its state can still be
        // read here.
        assertEquals(android.media.AudioRecord.STATE_UNINITIALIZED, ViewerPlaylist.recorder.getState());
    }

    @Test
    public void frequencyDetectorMeasuresASteadyTone() throws InterruptedException {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            int n = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++, n++) {
                    // A 500 Hz sine sampled at 8000 Hz repeats every 16 samples; n runs on across
                    // reads, so the wave has no break between blocks.
                    data[i] = (short) (10000 * Math.sin(2 * Math.PI * 500 * n / 8000 + 0.3));
                }
                return size;
            }
        });
        AudioFrequencyDetector detector = new AudioFrequencyDetector();
        detector.start();
        // Up to 100 waits of 20 ms, ending at the first non-zero reading.
        for (int i = 0; i < 100 && detector.frequency == 0; i++) {
            Thread.sleep(20);
        }
        // The thread is stopped through its running flag, and join waits up to 2 s before the
        // frequency is read; it must be within 2 Hz of 500.
        detector.running = false;
        detector.join(2000);
        assertEquals(500, detector.frequency, 2);
    }

    @Test
    public void colorizerRules() {
        ViewerPlaylist.meterLow = 0;
        StyleSettings style = new StyleSettings();
        style.musicStartColor = Color.GREEN;
        byte[] blue = TestSupport.frame(1, 10, Color.BLUE);
        // green holds one green light, so green[0] is the first byte of any green light.
        byte[] green = TestSupport.frame(1, 1, Color.GREEN);

        // Equalizer off: the whole strand, even at the lowest level.
        style.musicEqualizer = 0;
        // Each call gets a clone so blue stays usable as the expected value.
        byte[] strand = MusicColorizer.applyMusicColors(blue.clone(), style, 1, 100);
        for (int i = 0; i < 30; i += 3) {
            // Steps of 3 check the first byte of each of the 10 lights.
            assertEquals(green[0], strand[i]);
        }

        // Direction 1: level 30 of 100 over 10 lights fills from the far end, lights 7 to 10.
        style.musicEqualizer = 1;
        style.musicDirection = 1;
        strand = MusicColorizer.applyMusicColors(blue.clone(), style, 30, 100);
        // The first 18 bytes, lights 1 to 6, stay blue; bytes 18 and 27 start lights 7 and 10.
        assertArrayEquals(Arrays.copyOf(blue, 18), Arrays.copyOf(strand, 18));
        assertEquals(green[0], strand[18]);
        assertEquals(green[0], strand[27]);

        // A level of 0 leaves the buffer as it was.
        style.musicEqualizer = 0;
        assertArrayEquals(blue, MusicColorizer.applyMusicColors(blue.clone(), style, 0, 100));
    }
}
