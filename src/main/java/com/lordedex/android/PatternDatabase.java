/*
 * Stores LED patterns in SQLite as three linked tables: patterns rows, sequences rows tied to a
 * pattern by parent_pattern_id, and segments rows tied to a sequence by parent_sequence_id. In
 * memory a Pattern holds parallel lists (sequences, styles and frames) indexed by sequence, and
 * styles and frames hold one entry per segment. insertPattern and updatePattern write these lists
 * out row by row, and loadPatternDetails rebuilds them from the tables. Frame bytes are kept as
 * Gson JSON text in segment_bytes. open must run before any query; loadAllPatterns reads only the
 * header rows, and loadPatternDetails fills in one pattern at a time.
 */
package com.lordedex.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PatternDatabase {
    /**
     * Null until open() runs; every query, insert, update and delete goes through it.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private String[] patternColumns = { "_id", "led_count", "pattern_name" };
    /**
     * _id must stay first here and in segmentColumns, because updatePattern, deletePattern and
     * loadPatternDetails read ids with getInt(0).
     */
    private String[] sequenceColumns =  { "_id", "sequence_name", "parent_pattern_id", "sequence_order", "frames", "matrix_center_outwards", "rotate_left", "rotate_right"};
    /**
     * readSegment reads segment_bytes by its position, 3, in this array, so that entry must keep
     * its place.
     */
    private String[] segmentColumns = { "_id", "parent_sequence_id", "segement_order", "segment_bytes", "start_light", "end_light", "primary_color", "pulse_enabled", "pulse_length", "pulse_start_position", "pulse_color", "pulse_direction", "pulse_bounce", "pulse_fill", "fade_enabled", "fade_to", "fade_to_pulse", "fade_current", "fade_bounce", "music_enabled", "music_fade_to", "music_direction", "pulse_multi",  "music_equalizer", "music_start_color"};

    public PatternDatabase(Context context){
        helper = new DatabaseHelper(context);
    }

    /**
     * Builds a Pattern header from the current patterns row. led_count is read into speed, the
     * same field that insertPattern and updatePattern write back to led_count. An empty name is
     * replaced with "Pattern". Sequences and segments are not read here.
     */
    private Pattern readPattern(Cursor cursor) {
        Pattern p = new Pattern();
        p.setPatternId(cursor.getInt(cursor.getColumnIndex("_id")));
        p.setSpeed(cursor.getInt(cursor.getColumnIndex("led_count")));
        p.setName(cursor.getString(cursor.getColumnIndex("pattern_name")));
        if(p.getName().equals("")) p.setName("Pattern");

        return p;
    }

    /**
     * Copies the frame count and the matrix and rotate flags from the current sequences row into
     * the newest SequenceSettings. It picks that entry with styles.size()-1, so sequences and
     * styles must be the same length when it runs; loadPatternDetails calls it right after
     * addEmptySequence.
     */
    private void readSequence(Pattern p, Cursor cursor) {
        SequenceSettings s = p.sequences.get(p.styles.size()-1);
        s.frameCount = cursor.getInt(cursor.getColumnIndex("frames"));
        s.matrixCenterOutwards = cursor.getInt(cursor.getColumnIndex("matrix_center_outwards"));
        s.rotateLeft = cursor.getInt(cursor.getColumnIndex("rotate_left"));
        s.rotateRight = cursor.getInt(cursor.getColumnIndex("rotate_right"));
    }

    /**
     * Appends one segment, taken from the current segments row, to the last sequence's lists. The
     * decoded frame goes to frames and the StyleSettings to styles, at the same index, which
     * insertPattern later pairs as seg.get(j) with s.get(j).
     */
    private void readSegment(Pattern p, Cursor cursor, int sequenceFrameCount) {
        StyleSettings s = new StyleSettings();
        ArrayList<StyleSettings> styles = p.styles.get(p.styles.size()-1);
        ArrayList<byte[]> frames = p.frames.get(p.styles.size() - 1);

        ByteArrayTypeToken tok = new ByteArrayTypeToken(this);
        Type type = tok.getType();
        // Parses the JSON array text written by toJson back into a byte[]; for example "[1,-2]"
        // gives {1, -2}.
        byte[] bytes = new com.google.gson.Gson().fromJson(cursor.getString(3), type);

        s.startlight = cursor.getInt(cursor.getColumnIndex("start_light"));
        s.endlight = cursor.getInt(cursor.getColumnIndex("end_light"));
        s.primaryColor = cursor.getInt(cursor.getColumnIndex("primary_color"));
        s.pulseEnabled = cursor.getInt(cursor.getColumnIndex("pulse_enabled"));
        s.pulseLength = cursor.getInt(cursor.getColumnIndex("pulse_length"));
        s.pulseStartPosition = cursor.getInt(cursor.getColumnIndex("pulse_start_position"));
        s.pulseColor2 = cursor.getInt(cursor.getColumnIndex("pulse_color"));
        s.direction = cursor.getInt(cursor.getColumnIndex("pulse_direction"));
        s.flipDirection = cursor.getInt(cursor.getColumnIndex("pulse_bounce"));
        s.pulseFill = cursor.getInt(cursor.getColumnIndex("pulse_fill"));
        s.pulseLength = cursor.getInt(cursor.getColumnIndex("pulse_length"));
        s.pulseMulti = cursor.getInt(cursor.getColumnIndex("pulse_multi"));
        s.fadeEnabled = cursor.getInt(cursor.getColumnIndex("fade_enabled"));
        s.fadeTo = cursor.getInt(cursor.getColumnIndex("fade_to"));
        s.fadeToPulse = cursor.getInt(cursor.getColumnIndex("fade_to_pulse"));
        s.fadeCurrent = cursor.getInt(cursor.getColumnIndex("fade_current"));
        s.fadeFlip = cursor.getInt(cursor.getColumnIndex("fade_bounce"));
        s.musicEnabled = cursor.getInt(cursor.getColumnIndex("music_enabled"));
        s.musicFadeTo = cursor.getInt(cursor.getColumnIndex("music_fade_to"));
        s.musicDirection = cursor.getInt(cursor.getColumnIndex("music_direction"));
        s.musicEqualizer = cursor.getInt(cursor.getColumnIndex("music_equalizer"));
        s.musicStartColor = cursor.getInt(cursor.getColumnIndex("music_start_color"));

        // Both lists grow together, so frames and styles stay the same size for this sequence.
        frames.add(bytes);
        styles.add(s);
    }

    /**
     * Gson writes a byte[] as a JSON array of signed numbers, so {1, -2} becomes "[1,-2]";
     * readSegment parses it back using ByteArrayTypeToken.
     */
    public String toJson(byte[] frame) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.toJson(frame);
    }

    /**
     * Fills database from the helper; call this before any read or write below.
     */
    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * Writes a new patterns row, then one sequences row for each index i and one segments row for
     * each index j within it. frames drives the outer loop, so styles and sequences need at least
     * as many entries, and frames.get(i) needs an entry for every j below styles.get(i).size().
     * The new row id is stored back into the pattern.
     */
    public void insertPattern(Pattern pattern) {
        ContentValues v = new ContentValues();
        v.put("led_count", pattern.getSpeed());
        v.put("pattern_name", pattern.getName());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure; this value becomes the
        // pattern's id and each sequence's parent_pattern_id.
        long result = database.insert("patterns", null, v);
        pattern.setPatternId((int)result);

        for(int i=0;i<pattern.frames.size();++i) {
            // A single ContentValues is reused, so it is cleared before each row to keep columns
            // from the previous row out.
            v.clear();

            ArrayList<byte[]> seg = pattern.frames.get(i);
            ArrayList<StyleSettings> s = pattern.styles.get(i);
            SequenceSettings sequence = pattern.sequences.get(i);

            v.put("parent_pattern_id", result);
            v.put("sequence_name", "");
            // sequence_order and segement_order store the list indexes i and j.
            v.put("sequence_order", i);
            v.put("frames", sequence.frameCount);
            v.put("matrix_center_outwards", sequence.matrixCenterOutwards);
            v.put("rotate_left", sequence.rotateLeft);
            v.put("rotate_right", sequence.rotateRight);

            // The returned sequence row id links each of its segments through parent_sequence_id.
            long returnVal = database.insert("sequences", null, v);
            for(int j=0;j<s.size();j++) {
                v.clear();
                StyleSettings styleSettings = s.get(j);
                byte[] frame = seg.get(j);
                v.put("parent_sequence_id", returnVal);
                v.put("segement_order", j);
                // The frame is stored as JSON text, so it round-trips through toJson and
                // readSegment.
                v.put("segment_bytes", toJson(frame));
                v.put("start_light", styleSettings.startlight);
                v.put("end_light", styleSettings.endlight);
                v.put("primary_color", styleSettings.primaryColor);
                v.put("pulse_enabled", styleSettings.pulseEnabled);
                v.put("pulse_length", styleSettings.pulseLength);
                v.put("pulse_start_position", styleSettings.pulseStartPosition);
                v.put("pulse_color", styleSettings.pulseColor2);
                v.put("pulse_direction", styleSettings.direction);
                v.put("pulse_bounce", styleSettings.flipDirection);
                v.put("pulse_fill", styleSettings.pulseFill);
                v.put("pulse_multi", styleSettings.pulseMulti);
                v.put("fade_enabled", styleSettings.fadeEnabled);
                v.put("fade_to", styleSettings.fadeTo);
                v.put("fade_to_pulse", styleSettings.fadeToPulse);
                v.put("fade_current", styleSettings.fadeCurrent);
                v.put("fade_bounce", styleSettings.fadeFlip);
                v.put("music_enabled", styleSettings.musicEnabled);
                v.put("music_fade_to", styleSettings.musicFadeTo);
                v.put("music_direction", styleSettings.musicDirection);
                v.put("music_equalizer", styleSettings.musicEqualizer);
                v.put("music_start_color", styleSettings.musicStartColor);

                database.insert("segments", null, v);
            }
        }

    }

    /**
     * Closes the database through the helper; open must run again before the database is used.
     */
    public void close() {

        helper.close();
    }

    /**
     * Rewrites a stored pattern. The patterns row is updated in place, its sequences and segments
     * are deleted, and every sequence and segment is inserted again from the lists. The pattern
     * keeps its id, but its child rows get new ids on each update. The list-length rules of
     * insertPattern apply here too.
     */
    public void updatePattern(Pattern pattern){
        Cursor cursor;
        ContentValues v = new ContentValues();
        v.put("led_count", pattern.getSpeed());
        v.put("pattern_name", pattern.getName());

        // update the Pattern Entry
        database.update("patterns", v, "_id = " + pattern.getPatternId(), null);

        // delete all old entries
        cursor = database.query("sequences", sequenceColumns, "parent_pattern_id = " + pattern.getPatternId(), null, null, null, "_id");
        cursor.moveToFirst();
        int sequence_id, segment_id;

        while(!cursor.isAfterLast()) {
            // A sequence's segments are deleted before the sequence row itself; column 0 is _id in
            // both queries.
            Cursor cursorSegments = database.query("segments", segmentColumns, "parent_sequence_id = " + cursor.getInt(0), null, null, null, "_id");
            cursorSegments.moveToFirst();
            while(!cursorSegments.isAfterLast()) {
                segment_id = cursorSegments.getInt(0);
                database.delete("segments", "_id = " + segment_id, null);
                cursorSegments.moveToNext();
            }
            cursorSegments.close();
            sequence_id = cursor.getInt(0);
            database.delete("sequences", "_id = " + sequence_id, null);
            cursor.moveToNext();
        }
        cursor.close();

        // insert the patterns all over again.

        for(int i=0;i<pattern.frames.size();++i) {
            // v still holds the patterns columns from the update, so it is cleared before the
            // first sequence row.
            v.clear();

            ArrayList<byte[]> seg = pattern.frames.get(i);
            ArrayList<StyleSettings> s = pattern.styles.get(i);
            SequenceSettings sequence = pattern.sequences.get(i);

            // Child rows point at the existing pattern id rather than the result of a new insert.
            v.put("parent_pattern_id", pattern.getPatternId());
            v.put("sequence_name", "");
            v.put("sequence_order", i);
            v.put("frames", sequence.frameCount);
            v.put("matrix_center_outwards", sequence.matrixCenterOutwards);
            v.put("rotate_left", sequence.rotateLeft);
            v.put("rotate_right", sequence.rotateRight);

            long returnVal = database.insert("sequences", null, v);
            for(int j=0;j<s.size();j++) {
                v.clear();
                StyleSettings styleSettings = s.get(j);
                byte[] frame = seg.get(j);
                v.put("parent_sequence_id", returnVal);
                v.put("segement_order", j);
                v.put("segment_bytes", toJson(frame));
                v.put("start_light", styleSettings.startlight);
                v.put("end_light", styleSettings.endlight);
                v.put("primary_color", styleSettings.primaryColor);
                v.put("pulse_enabled", styleSettings.pulseEnabled);
                v.put("pulse_length", styleSettings.pulseLength);
                v.put("pulse_start_position", styleSettings.pulseStartPosition);
                v.put("pulse_color", styleSettings.pulseColor2);
                v.put("pulse_direction", styleSettings.direction);
                v.put("pulse_bounce", styleSettings.flipDirection);
                v.put("pulse_fill", styleSettings.pulseFill);
                v.put("pulse_multi", styleSettings.pulseMulti);
                v.put("fade_enabled", styleSettings.fadeEnabled);
                v.put("fade_to", styleSettings.fadeTo);
                v.put("fade_to_pulse", styleSettings.fadeToPulse);
                v.put("fade_current", styleSettings.fadeCurrent);
                v.put("fade_bounce", styleSettings.fadeFlip);
                v.put("music_enabled", styleSettings.musicEnabled);
                v.put("music_fade_to", styleSettings.musicFadeTo);
                v.put("music_direction", styleSettings.musicDirection);
                v.put("music_equalizer", styleSettings.musicEqualizer);
                v.put("music_start_color", styleSettings.musicStartColor);

                database.insert("segments", null, v);
            }
        }
    }

    /**
     * Reads every patterns row in _id order into PatternStore under key 1, using only the header
     * fields that readPattern sets; sequences and segments are not read here. For example, with
     * AppConfig.ledCount at 60, a row whose led_count is 60 is kept and one with 61 is skipped.
     */
    public void loadAllPatterns() {
        // load all patterns.
        Cursor cursor = database.query("patterns", patternColumns, null, null, null, null, "_id");
        Pattern p;
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            p = readPattern(cursor);
            // Patterns whose led_count is above AppConfig.ledCount are not added to the store.
            if(p.getSpeed() <= AppConfig.ledCount) {
                PatternStore.addPattern(1, p);
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Removes the patterns row, then each of its sequences along with their segments. Deleting the
     * header first does not hide the children, because the sequences query filters only by
     * parent_pattern_id, taken from the Pattern object.
     */
    public void deletePattern(Pattern pattern) {
        int id = pattern.getPatternId();
        Log.i("PatternDatabaseSource", "Attempting to Delete Pattern: " + id);
        Cursor cursor;
        database.delete("patterns", "_id = " + id, null);

        // delete all old entries
        cursor = database.query("sequences", sequenceColumns, "parent_pattern_id = " + pattern.getPatternId(), null, null, null, "_id");
        cursor.moveToFirst();
        int sequence_id, segment_id;

        while(!cursor.isAfterLast()) {
            Cursor cursorSegments = database.query("segments", segmentColumns, "parent_sequence_id = " + cursor.getInt(0), null, null, null, "_id");
            cursorSegments.moveToFirst();
            while(!cursorSegments.isAfterLast()) {
                segment_id = cursorSegments.getInt(0);
                database.delete("segments", "_id = " + segment_id, null);
                cursorSegments.moveToNext();
            }
            cursorSegments.close();
            sequence_id = cursor.getInt(0);
            database.delete("sequences", "_id = " + sequence_id, null);
            cursor.moveToNext();
        }
        cursor.close();
    }

    // given a pattern id, fetch the pattern details, and fill the passed pattern object with pattern details.
    public void loadPatternDetails(Pattern pattern) {

        // get the sequences from the database
        Cursor cursor, cursorSegments;
        // Sequences are read in _id order. Each one adds an entry to the pattern's lists through
        // addEmptySequence before readSequence and readSegment fill that entry.
        cursor = database.query("sequences", sequenceColumns, "parent_pattern_id = " + pattern.getPatternId(), null, null, null, "_id");
        cursor.moveToFirst();
        int frameCount;

        while(!cursor.isAfterLast()) {
            frameCount = cursor.getInt(cursor.getColumnIndex("frames"));
            pattern.addEmptySequence();
            readSequence(pattern, cursor);

            // Reads this sequence's segments by parent id in _id order; each readSegment call
            // appends to the newest sequence's lists.
            cursorSegments = database.query("segments", segmentColumns, "parent_sequence_id = " + cursor.getInt(0), null, null, null, "_id");
            cursorSegments.moveToFirst();
            while(!cursorSegments.isAfterLast()) {
                readSegment(pattern, cursorSegments, frameCount);
                cursorSegments.moveToNext();
            }
            cursorSegments.close();
            cursor.moveToNext();
        }
        cursor.close();
    }
}
