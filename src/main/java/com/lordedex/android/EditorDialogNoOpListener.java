/*
 * Dialog button handler that ignores the click and leaves any dismissal to the dialog itself.
 */
package com.lordedex.android;

import android.content.DialogInterface;

class EditorDialogNoOpListener implements DialogInterface.OnClickListener {
    EditorDialogNoOpListener(PatternEditor editor) {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

    final PatternEditor editor;
}
