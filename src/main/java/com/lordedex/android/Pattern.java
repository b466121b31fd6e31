/*
 * Models a light pattern as three parallel lists indexed by sequence: frames.get(i) holds byte
 * arrays, styles.get(i) holds the matching StyleSettings, and sequences.get(i) holds that
 * sequence's settings. Every add method here, and loadSequence, appends to all three lists
 * together so the indices stay aligned, and insertFrame adds to a sequence's frames and styles at
 * the same position. The toJson methods serialize one sequence with Gson, and loadSequence parses
 * that JSON back to append an independent copy. getColors derives an eight-entry palette from the
 * styles, and compareTo orders patterns by name.
 */
package com.lordedex.android;

import android.graphics.Color;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Pattern implements Comparable {

    public static String storageName = "Patterns3";
    public static Comparator<Pattern> nameComparator
            = new PatternNameComparator();

    /**
     * The three lists must keep equal length; within one sequence, frame k pairs with style k.
     */
    List<ArrayList<byte[]>> frames = new ArrayList<ArrayList<byte[]>>();
    List<ArrayList<StyleSettings>> styles = new ArrayList<ArrayList<StyleSettings>>();
    List<SequenceSettings> sequences = new ArrayList<SequenceSettings>();

    private int position = 0;
    private String name = "Pattern";
    /**
     * -1 means the pattern has not been stored yet; PatternSaveTask inserts it when the id is -1
     * and updates it otherwise.
     */
    private int patternId = -1;
    private int speed = 60;
    public int selectedSequence = 0;

    public int getSpeed() {
        return speed;
    }

    /**
     * Case-sensitive String.compareTo, unlike nameComparator, which upper-cases names and moves
     * empty names to the end.
     */
    public int compareByName(Pattern pattern) {

        String name = pattern.name;
        return this.name.compareTo(name);

    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * i selects the sequence and pos the frame slot; later frames shift up by one in both lists,
     * which keeps each frame paired with its style.
     */
    public void insertFrame(int i, int pos, byte[] data, StyleSettings style) {
        frames.get(i).add(pos, data);
        styles.get(i).add(pos, style);
    }

    /**
     * Starts the new sequence with one empty frame paired with the given style, so the sequence
     * has something to edit immediately.
     */
    public void addSequence(StyleSettings setting) {
        ArrayList<StyleSettings> styles = new ArrayList<StyleSettings>();
        ArrayList<byte[]> frames = new ArrayList<byte[]>();
        byte[] data = new byte[]{};
        SequenceSettings sequence = new SequenceSettings();

        frames.add(data);
        styles.add(setting);
        this.frames.add(frames);
        this.styles.add(styles);
        sequences.add(sequence);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPatternId() {
        return patternId;
    }

    public void setPatternId(int id) {
        patternId = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(Object pattern) {
        // Throws ClassCastException if the argument is not a Pattern.
        return compareByName((Pattern) pattern);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns exactly eight colors, each listed once. Colors come first from sequence seq, then
     * from every sequence (seq included, with duplicates skipped) while fewer than eight have been
     * found. Example: if seq has one style with primary red and pulse disabled, and no other
     * sequence adds a color, the result is red followed by seven Color.BLACK.
     */
    public ArrayList<Integer> getColors(int seq) {
        final List<StyleSettings> style = styles.get(seq);
        final ArrayList<Integer> colors = new ArrayList<Integer>();
        StyleSettings current;

        for (int i = 0; i < style.size(); i++) {
            current = style.get(i);
            // The primary color always counts; pulseColor2 and fadeTo count only when their
            // enabled flag is 1.
            if (colors.indexOf(current.primaryColor) < 0) {
                colors.add(current.primaryColor);
            }
            if (colors.indexOf(current.pulseColor2) < 0) {
                if (current.pulseEnabled == 1)
                    colors.add(current.pulseColor2);
            }
            if (colors.indexOf(current.fadeTo) < 0) {
                if (current.fadeEnabled == 1)
                    colors.add(current.fadeTo);
            }
        }
        // The fill step runs only if seq alone gave fewer than eight colors, but it can add
        // several colors per style and overshoot eight.
        if (colors.size() < 8) {
            for (int q = 0; q < styles.size(); q++) {
                final List<StyleSettings> st = styles.get(q);
                for (int i = 0; i < st.size(); i++) {
                    current = st.get(i);
                    if (colors.indexOf(current.primaryColor) < 0) {
                        colors.add(current.primaryColor);
                    }
                    if (colors.indexOf(current.pulseColor2) < 0) {
                        if (current.pulseEnabled == 1)
                            colors.add(current.pulseColor2);
                    }
                    if (colors.indexOf(current.fadeTo) < 0) {
                        if (current.fadeEnabled == 1)
                            colors.add(current.fadeTo);
                    }
                }
            }
        }
        // Trimming keeps the first eight, so colors from seq take priority over colors from other
        // sequences.
        while (colors.size() > 8) {
            colors.remove(8);
        }
        while (colors.size() < 8) {
            colors.add(Color.BLACK);
        }
        return colors;
    }


    /**
     * Same shape as addSequence, but the style is a fresh StyleSettings whose pulseColor is a
     * cleared LedColorState and whose pulseColor2 is black.
     */
    public void addDefaultSequence() {
        final ArrayList<StyleSettings> style = new ArrayList<StyleSettings>();
        final ArrayList<byte[]> frames = new ArrayList<byte[]>();
        final SequenceSettings sequence = new SequenceSettings();
        final byte[] data = new byte[]{};
        final StyleSettings setting = new StyleSettings();

        frames.add(data);
        style.add(setting);

        LedColorState state = new LedColorState();
        state.clear();
        setting.pulseColor = state;
        setting.pulseColor2 = Color.BLACK;

        this.frames.add(frames);
        this.styles.add(style);
        sequences.add(sequence);
    }

    /**
     * Duplicates sequence id at the end of the lists. Serializing to JSON and parsing it back
     * yields new lists and arrays, so editing the copy does not change the source sequence.
     */
    public void loadSequence(int id) {
        String l = framesToJson(id);
        String m = stylesToJson(id);
        String n = sequenceToJson(id);
        com.google.gson.Gson gson = new com.google.gson.Gson();

        Type g = new PatternBytesToken(this).getType();
        Type s = new PatternStylesToken(this).getType();
        Type e = new PatternSequenceToken(this).getType();

        ArrayList<StyleSettings> styles = gson.fromJson(m, s);
        ArrayList<byte[]> frames = gson.fromJson(l, g);
        SequenceSettings sequence = gson.fromJson(n, e);

        this.frames.add(frames);
        this.styles.add(styles);
        sequences.add(sequence);
    }

    public String sequenceToJson(int id) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.toJson(sequences.get(id));

    }

    /**
     * Unlike addSequence, the new sequence has no frames and no styles.
     */
    public void addEmptySequence() {
        ArrayList<StyleSettings> styles = new ArrayList<StyleSettings>();
        ArrayList<byte[]> frames = new ArrayList<byte[]>();
        SequenceSettings sequence = new SequenceSettings();

        this.frames.add(frames);
        this.styles.add(styles);
        sequences.add(sequence);
    }

    /**
     * Takes the largest endlight across every style of every sequence; returns 0 when there are no
     * styles or all values are 0 or less.
     */
    public int getMaxEndlight() {
        int max = 0;
        List<StyleSettings> temp;
        StyleSettings settings;
        for (int i = 0; i < styles.size(); i++) {
            temp = styles.get(i);
            for (int q = 0; q < temp.size(); q++) {
                settings = temp.get(q);
                if (settings.endlight > max)
                    max = settings.endlight;
            }
        }
        return max;

    }

    /**
     * Gson writes each byte[] as an array of numbers, which loadSequence and PatternStore read
     * back through an ArrayList<byte[]> token.
     */
    public String framesToJson(int id) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.toJson(frames.get(id));
    }

    public String stylesToJson(int id) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.toJson(styles.get(id));
    }
}
