/*
 * When run, copies the pattern at editor.positionState[0] within PatternStore.patterns, with the
 * flag true, and only after that copy returns marks the editor's backup as prepared.
 */
package com.lordedex.android;

class PatternBackupRunnable implements Runnable {
    PatternBackupRunnable(PatternEditor editor) {
        this.editor = editor;
    }

    public void run() {
        PatternStore.copyPattern(editor.positionState[0], true,
                PatternStore.patterns);
        editor.backupPrepared = true;
    }

    final PatternEditor editor;
}
