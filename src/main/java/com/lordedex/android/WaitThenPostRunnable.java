package com.lordedex.android;

class WaitThenPostRunnable implements Runnable {
    WaitThenPostRunnable(PatternEditor editor) {
        this.editor = editor;
    }

    public void run() {
        // Blocks this background thread, polling every 40 ms, until deleteId returns to -1.
        while (AppConfig.deleteId != -1) {
            try {
                Thread.sleep(40L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Hands the reload to the handler's thread instead of touching views from here.
        editor.handler.post(new ReloadSequencesRunnable(this));
    }

    final PatternEditor editor;
}
