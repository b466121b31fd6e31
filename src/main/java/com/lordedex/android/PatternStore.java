/*
 * App-wide static holder for pattern lists and for the pattern being edited. copyPattern and
 * reloadPattern make deep copies by round-tripping each sequence through Gson JSON. copyPattern
 * either appends a renamed copy with id -1 to a list or makes an editable copy the current
 * pattern, and reloadPattern writes a copy of current back into patterns. savePattern persists on
 * a background thread, and rebuildIndex maps stored ids to list positions.
 */
package com.lordedex.android;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatternStore {

    static List<Pattern> patterns = new ArrayList<Pattern>();
    static List<Pattern> backup = new ArrayList<Pattern>();
    static List<Pattern> library = new ArrayList<Pattern>();
    /**
     * Working copy edited separately from the lists until reloadPattern writes it back.
     */
    static Pattern current = new Pattern();
    /**
     * Keys are pattern ids and values are list positions, filled by rebuildIndex.
     */
    static HashMap<Integer, Integer> idToIndex = new HashMap<Integer, Integer>();

    /**
     * Replaces patterns[index] with a deep copy of current, so later edits to current do not reach
     * the list until the next reload. index must be valid for patterns. The copy keeps speed,
     * name, position and id, but selectedSequence is reset to 0.
     */
    public static void reloadPattern(int index) {

        Pattern pattern = current;
        Pattern temp = new Pattern();

        for (int i = 0; i < pattern.frames.size(); i++) {
            String l = pattern.framesToJson(i);
            String m = pattern.stylesToJson(i);
            String n = pattern.sequenceToJson(i);
            com.google.gson.Gson gson = new com.google.gson.Gson();

            Type g = new RefreshBytesToken().getType();
            Type s = new RefreshStylesToken().getType();
            Type e = new RefreshSequenceToken().getType();

            ArrayList<StyleSettings> styles = gson.fromJson(m, s);
            ArrayList<byte[]> frames = gson.fromJson(l, g);
            SequenceSettings sequence = gson.fromJson(n, e);

            temp.frames.add(frames);
            temp.styles.add(styles);
            temp.sequences.add(sequence);
        }

        temp.setSpeed(pattern.getSpeed());
        temp.setName(pattern.getName());
        temp.setPosition(pattern.getPosition());
        temp.setPatternId(pattern.getPatternId());

        patterns.remove(index);
        patterns.add(index, temp);

    }

    /**
     * A flag of 0 adds to library; any other value adds to patterns.
     */
    public static void addPattern(int library, Pattern pattern) {
        if (library == 0)
            PatternStore.library.add(pattern);
        else
            PatternStore.patterns.add(pattern);
    }

    /**
     * Copies the list entry at index. When edit is false, the copy gets id -1 and a "Copy of "
     * name, so saving it inserts a new row, and it is appended to the same list. When edit is
     * true, the copy keeps id and name, becomes current, and the list is left unchanged.
     */
    public static void copyPattern(int index, boolean edit, List<Pattern> library) {

        Pattern pattern = library.get(index);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Pattern temp = new Pattern();

        Type g = new CopyBytesToken().getType();
        Type s = new CopyStylesToken().getType();
        Type e = new CopySequenceToken().getType();

        for (int i = 0; i < pattern.frames.size(); i++) {

            String l = pattern.framesToJson(i);
            String m = pattern.stylesToJson(i);
            String n = pattern.sequenceToJson(i);

            ArrayList<StyleSettings> styles = gson.fromJson(m, s);
            ArrayList<byte[]> frames = gson.fromJson(l, g);
            SequenceSettings sequence = gson.fromJson(n, e);

            temp.frames.add(frames);
            temp.styles.add(styles);
            temp.sequences.add(sequence);
        }

        temp.setSpeed(pattern.getSpeed());
        temp.setPosition(pattern.getPosition());
        if (!edit) {
            temp.setPatternId(-1);
            temp.setName("Copy of " + pattern.getName());
            library.add(temp);
        } else {
            temp.setPatternId(pattern.getPatternId());
            temp.setName(pattern.getName());
            current = temp;
        }
    }

    public static void savePattern(final Context context, final Pattern pattern) {
        PatternSaveTask task = new PatternSaveTask(context, pattern);
        // Returns before the save finishes; the task reads the passed Pattern object itself on the
        // new thread.
        new Thread(task).start();
    }

    /**
     * Maps each id to its list position. With duplicate ids the last position wins.
     */
    public static void rebuildIndex(List<Pattern> patterns) {
        // Clearing first drops ids from a previous list that are no longer present.
        idToIndex.clear();
        int index = 0;
        for (Pattern pattern : patterns) {
            idToIndex.put(pattern.getPatternId(), index);
            index++;
        }
    }

}
