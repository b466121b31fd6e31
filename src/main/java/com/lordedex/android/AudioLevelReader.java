/*
 * Meters microphone loudness on a background thread, working only through ViewerPlaylist static
 * fields. While soundEnabled stays true, each pass reads samples from the shared recorder into the
 * shared audioBuffer and turns them into a root-mean-square level. That level is divided by the
 * natural log of scaleFactor and written to meterAverage, and when nonzero it is appended to
 * levels, from which meterPeak and meterLow are refreshed.
 */
package com.lordedex.android;

import java.util.Collections;

class AudioLevelReader implements Runnable {

    final ViewerPlaylist playlist;

    AudioLevelReader(ViewerPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void run() {
        while (ViewerPlaylist.soundEnabled) {
            int read = ViewerPlaylist.recorder.read(ViewerPlaylist.audioBuffer, 0, ViewerPlaylist.audioBuffer.length);
            double amplitude = 0;
            for (int i = 0; i < read; i++) {
                amplitude += (ViewerPlaylist.audioBuffer[i] * ViewerPlaylist.audioBuffer[i]);
            }
            // A read count of zero or less skips the whole update, so the meters keep their
            // previous values for that pass.
            if (read > 0) {
                amplitude = amplitude / read;
                // Example: samples 3 and -4 give (9 + 16) / 2 = 12.5 and a square root of about
                // 3.54, which is then divided by ln(scaleFactor).
                ViewerPlaylist.meterAverage = Math.sqrt(amplitude) / Math.log(ViewerPlaylist.scaleFactor);
                if (ViewerPlaylist.meterAverage != 0) {
                    ViewerPlaylist.levels.add(ViewerPlaylist.meterAverage);
                }
                // Keeps a window of at most 100 nonzero levels. Peak and low are taken over that
                // window, once it holds a level.
                if (ViewerPlaylist.levels.size() > 100) {
                    ViewerPlaylist.levels.remove(0);
                }
                if (!ViewerPlaylist.levels.isEmpty()) {
                    ViewerPlaylist.meterPeak = Collections.max(ViewerPlaylist.levels);
                    ViewerPlaylist.meterLow = Collections.min(ViewerPlaylist.levels);
                }
            }


        }
    }
}
