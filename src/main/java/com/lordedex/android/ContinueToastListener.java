/*
 * Dialog button handler that, whichever button index arrives, shows a long toast saying the
 * activity will continue, built with the editor's application context.
 */
package com.lordedex.android;

import android.content.DialogInterface;
import android.widget.Toast;

final class ContinueToastListener implements DialogInterface.OnClickListener {
    ContinueToastListener(PatternEditor editor) {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(editor.getApplicationContext(), "Activity will continue", Toast.LENGTH_LONG).show();
    }

    final PatternEditor editor;
}
