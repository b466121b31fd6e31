/*
 * Dialog button handler that closes the owning PatternEditor activity by calling finish when the
 * button is pressed.
 */
package com.lordedex.android;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    FinishClickListener(PatternEditor editor) {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which) {
        editor.finish();
    }

    final PatternEditor editor;
}
