package com.lordedex.android;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    FinishClickListener(PatternEditor paramPatternEditor) {
        editor = paramPatternEditor;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Closes the editor activity.
        editor.finish();
    }

    final PatternEditor editor;
}
