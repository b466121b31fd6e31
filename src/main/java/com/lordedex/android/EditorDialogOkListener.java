package com.lordedex.android;

import android.content.DialogInterface;

class EditorDialogOkListener implements DialogInterface.OnClickListener {
    EditorDialogOkListener(PatternEditor paramPatternEditor) {
        editor = paramPatternEditor;
    }

    /**
     * Any button wired to this listener deletes the current pattern.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        editor.deletePattern();
    }

    final PatternEditor editor;
}
