-- The pattern database that SQLiteAssetHelper copies from assets/databases/lordedex.db on first run.
-- Built from this text by build/android-resources.sh with the sqlite3 program.
CREATE TABLE patterns (_id INTEGER PRIMARY KEY AUTOINCREMENT, led_count INTEGER, pattern_name TEXT);
CREATE TABLE sequences (_id INTEGER PRIMARY KEY AUTOINCREMENT, sequence_name TEXT, parent_pattern_id INTEGER,
  sequence_order INTEGER, frames INTEGER, matrix_center_outwards INTEGER, rotate_left INTEGER, rotate_right INTEGER);
CREATE TABLE segments (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_sequence_id INTEGER, segement_order INTEGER,
  segment_bytes TEXT, start_light INTEGER, end_light INTEGER, primary_color INTEGER, pulse_enabled INTEGER,
  pulse_length INTEGER, pulse_start_position INTEGER, pulse_color INTEGER, pulse_direction INTEGER, pulse_bounce INTEGER,
  pulse_fill INTEGER, fade_enabled INTEGER, fade_to INTEGER, fade_to_pulse INTEGER, fade_current INTEGER,
  fade_bounce INTEGER, music_enabled INTEGER, music_fade_to INTEGER, music_direction INTEGER, pulse_multi INTEGER,
  music_equalizer INTEGER, music_start_color INTEGER);
PRAGMA user_version = 5;
