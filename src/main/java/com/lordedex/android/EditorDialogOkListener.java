/*
 * Dialog button handler that asks the owning PatternEditor to delete its pattern, whichever button
 * index is passed in.
 */
package com.lordedex.android;

import android.content.DialogInterface;

class EditorDialogOkListener implements DialogInterface.OnClickListener {
    EditorDialogOkListener(PatternEditor editor) {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which) {
        editor.deletePattern();
    }

    final PatternEditor editor;
}
