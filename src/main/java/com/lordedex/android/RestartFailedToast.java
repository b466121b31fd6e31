package com.lordedex.android;

import android.widget.Toast;

class RestartFailedToast implements Runnable {
    final ServiceRestartChecker checker;

    RestartFailedToast(ServiceRestartChecker serviceRestartChecker) {
        checker = serviceRestartChecker;
    }

    @Override
    public void run() {
        // Uses the editor activity as context and runs on the UI thread.
        Toast.makeText(checker.editor, checker.editor.getString(R.string.restartServiceFailed), Toast.LENGTH_LONG).show();
    }
}
