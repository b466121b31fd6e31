/*
 * Callbacks for changes to strip length and LED count, and for restarting the service.
 */
package com.lordedex.android;

public interface ServiceListener {
    public void onStripLengthChanged();
    public void onLedCountChanged(int step);
    public void restartService();
}
