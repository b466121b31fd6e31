/*
 * Samples the microphone at 8000 Hz as 16-bit mono on its own thread and estimates pitch by
 * counting sign changes between neighbouring samples. Once the recorder is initialized, run starts
 * recording and then keeps refilling one buffer, derives the mean absolute level and a frequency
 * from it, and publishes the frequency in a public field for other threads to read. The loop lasts
 * while running is true. Clearing running from another thread ends the loop, and the recorder is
 * then stopped and released.
 */
package com.lordedex.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

class AudioFrequencyDetector extends Thread {

    public int frequency;
    /**
     * run sets this to true itself, so a stop request only works once run has begun.
     */
    public volatile boolean running;

    public AudioFrequencyDetector() {}

    @Override public void run() {
        int minSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize * 3);
        running = true;
        short[] buffer = new short[minSize * 3];
        int amplitude = 0;
        while (running) {
            if (ar.getState() == AudioRecord.STATE_INITIALIZED) {
                if (ar.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    ar.startRecording();
                } else {
                    ar.read(buffer, 0, minSize * 3);
                    // The second read fills the same buffer again, so only the latest block is
                    // analysed.
                    ar.read(buffer, 0, minSize * 3);
                    // This is the largest multiple of four not above the length, so 2403 gives
                    // 2400. The unrolled loop covers those samples and the loop below covers the
                    // remaining zero to three.
                    int rn = (buffer.length / 4) * 4;
                    int peaks = 0;
                    int lim = 0;
                    int avg = 0;
                    for (int i = 0; i < rn; i += 4) {
                        avg += Math.abs(buffer[i]) + Math.abs(buffer[i + 1]) + Math.abs(buffer[i + 2]) + Math.abs(buffer[i + 3]);
                        // A crossing is a positive sample followed by zero or less, or a negative
                        // one followed by zero or more, so a zero sample never starts one.
                        if ((buffer[i] > 0) && (buffer[i + 1] <= 0)) peaks++;
                        if ((buffer[i] < 0) && (buffer[i + 1] >= 0)) peaks++;
                        if ((buffer[i + 1] > 0) && (buffer[i + 2] <= 0)) peaks++;
                        if ((buffer[i + 1] < 0) && (buffer[i + 2] >= 0)) peaks++;
                        if ((buffer[i + 2] > 0) && (buffer[i + 3] <= 0)) peaks++;
                        if ((buffer[i + 2] < 0) && (buffer[i + 3] >= 0)) peaks++;
                        // The last sample has no successor to compare with
                        if (i + 4 < buffer.length) {
                            if ((buffer[i + 3] > 0) && (buffer[i + 4] <= 0)) peaks++;
                            if ((buffer[i + 3] < 0) && (buffer[i + 4] >= 0)) peaks++;
                        }
                        lim+=4;
                    }
                    for (int i = rn; i < buffer.length; i++) {
                        avg += Math.abs(buffer[i]);
                        if (i + 1 < buffer.length) {
                            if ((buffer[i] > 0) && (buffer[i + 1] <= 0)) peaks++;
                            if ((buffer[i] < 0) && (buffer[i + 1] >= 0)) peaks++;
                        }
                        lim++;
                    }
                    // lim ends equal to the buffer length, so this is the mean absolute sample
                    // value.
                    amplitude = avg / lim;
                    // Crossings per second over the lim samples at 8000 Hz. Every cycle crosses
                    // twice, so with lim 2400, 480 crossings give 1600 per second and 800 Hz.
                    int cps = (8000*peaks)/lim;

                    frequency = cps/2;

                }
            }
            if (amplitude > 3000) Log.i("ioio.examples.holiday", "Fequency: " + frequency + " Peaks: " + amplitude);
        }
        if (ar.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            ar.stop();
        }
        ar.release();
    }
}
