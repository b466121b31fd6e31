/*
 * Per-strand fade and pulse frame counters, starting at zero, for one player.
 */
package com.lordedex.android;

public class ChannelState {
    int fadeFrame;
    int pulseFrame;
    final PatternPlayer owner;

    public ChannelState(PatternPlayer player) {
        owner = player;
        fadeFrame = 0;
        pulseFrame = 0;
    }


}
