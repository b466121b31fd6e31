package com.lordedex.android;

import android.content.DialogInterface;
import android.widget.Toast;

final class ContinueToastListener implements DialogInterface.OnClickListener {
    ContinueToastListener(PatternEditor paramPatternEditor) {
        editor = paramPatternEditor;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The literal 1 is Toast.LENGTH_LONG.
        Toast.makeText(editor.getApplicationContext(), "Activity will continue", 1).show();
    }

    final PatternEditor editor;
}
