package com.lordedex.android;

import android.content.DialogInterface;

class EditorDialogNoOpListener implements DialogInterface.OnClickListener {
    EditorDialogNoOpListener(PatternEditor paramPatternEditor) {
        editor = paramPatternEditor;
    }

    /**
     * Takes no action on click.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }

    final PatternEditor editor;
}
