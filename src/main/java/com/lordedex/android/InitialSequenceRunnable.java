package com.lordedex.android;

class InitialSequenceRunnable implements Runnable {
    InitialSequenceRunnable(PatternEditor paramPatternEditor) {
        editor = paramPatternEditor;
    }

    /**
     * backupPrepared is set only after the copy call returns.
     */
    public void run() {
        PatternStore.copyPattern(((Integer) editor.positionState[0]).intValue(), true,
                PatternStore.patterns);
        editor.backupPrepared = true;
    }

    final PatternEditor editor;
}
