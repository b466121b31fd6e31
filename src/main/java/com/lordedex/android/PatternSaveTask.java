/*
 * Runnable that writes one pattern through PatternDatabase, opening and closing the database
 * inside a single run. PatternStore.savePattern runs it on a new thread.
 */
package com.lordedex.android;

import android.content.Context;

class PatternSaveTask implements Runnable {

    private final Pattern pattern;
    private final Context context;

    PatternSaveTask(final Context context, final Pattern pattern) {
        this.context = context;
        this.pattern = pattern;
    }

    @Override
    public void run() {

        PatternDatabase db = new PatternDatabase(context);
        db.open();

        // Any id other than -1 is treated as an existing row.
        if (pattern.getPatternId() == -1)
            db.insertPattern(pattern);
        else
            db.updatePattern(pattern);

        db.close();
    }
}
