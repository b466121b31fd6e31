/*
 * Shows a long toast with the restart-failed string, using the checker's editor as context;
 * ServiceRestartChecker posts it to the UI thread.
 */
package com.lordedex.android;

import android.widget.Toast;

class RestartFailedToast implements Runnable {
    final ServiceRestartChecker checker;

    RestartFailedToast(ServiceRestartChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        Toast.makeText(checker.editor, checker.editor.getString(R.string.restartServiceFailed), Toast.LENGTH_LONG).show();
    }
}
