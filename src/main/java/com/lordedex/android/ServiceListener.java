package com.lordedex.android;

/**
 * Callback contract for update, progress and restart notifications. No other data is passed.
 */
public interface ServiceListener {
    public void onUpdate();
    public void onProgress(int step);
    public void restartService();
}
