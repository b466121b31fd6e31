package com.lordedex.android;

class ReloadSequencesRunnable implements Runnable {
    ReloadSequencesRunnable(WaitThenPostRunnable waiter) {
        this.waiter = waiter;
    }

    public void run() {
        // Passing -1 reloads the list without clicking any row.
        waiter.editor.editorFragment.reloadAndSelect(-1);
    }

    final WaitThenPostRunnable waiter;
}
