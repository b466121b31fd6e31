/*
 * Stand-in for com.welsavel.saguaro.android.Saguaro (the Saguaro "about / feedback / licences"
 * helper library, which no package registry serves). Only the two members the app calls:
 * getSendFeedbackIntent(Context) and showOpenSourceDialog(Context). Its texts come from the
 * resources named by com.welsavel.saguaro.android.R (in src/main/java).
 */
package com.welsavel.saguaro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

public final class Saguaro {

    private Saguaro() {
    }

    /**
     * An ACTION_SENDTO e-mail intent (mailto: the feedback address) carrying the address in
     * EXTRA_EMAIL and the feedback subject in EXTRA_SUBJECT.
     */
    public static Intent getSendFeedbackIntent(Context context) {
        String address = context.getString(R.string.send_feedback_email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.saguaro__feedback_subject));
        return intent;
    }

    /**
     * Shows a dialog titled with the licences header that lists every Apache 2.0 and MIT
     * licensed project, one a line with its licence name, and a close button.
     */
    public static void showOpenSourceDialog(Context context) {
        Resources res = context.getResources();
        StringBuilder text = new StringBuilder();
        appendProjects(text, res.getStringArray(R.array.apache_2_0_licensed_projects),
                context.getString(R.string.apache2_name));
        appendProjects(text, res.getStringArray(R.array.mit_licensed_projects),
                context.getString(R.string.mit_name));

        new AlertDialog.Builder(context)
                .setTitle(R.string.saguaro__licenses_header)
                .setMessage(text.toString())
                .setPositiveButton(R.string.saguaro__close, null)
                .show();
    }

    private static void appendProjects(StringBuilder text, String[] projects, String licenseName) {
        for (String project : projects) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(project).append(" (").append(licenseName).append(')');
        }
    }
}
