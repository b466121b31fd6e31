/*
 * Sleeps five seconds on whatever thread runs it, then posts a failure toast to the editor's UI
 * thread if HelloIOIOService.serviceRunning is still false.
 */
package com.lordedex.android;

class ServiceRestartChecker implements Runnable {
    final PatternEditor editor;

    ServiceRestartChecker(PatternEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            if (!HelloIOIOService.serviceRunning) {
                editor.runOnUiThread(new RestartFailedToast(this));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
