/*
 * Wraps a GetWindowHeight so its measureWindowHeight call can run as a Runnable.
 */
package com.lordedex.android;

class WindowHeightRunnable implements Runnable {
    final GetWindowHeight height;
    WindowHeightRunnable(final GetWindowHeight height) {
        this.height = height;
    }
    public void run() {
        this.height.measureWindowHeight();
    }
}
