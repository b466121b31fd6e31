/*
 * Posted by TableBuilder after all its row posts, so it runs after them on the handler; it redraws
 * the table and swaps the progress bar for the table.
 */
package com.lordedex.android;

import android.view.View;

class RefreshTableRunnable implements Runnable {
    final TableBuilder owner;

    RefreshTableRunnable(TableBuilder tableBuilder) {
        this.owner = tableBuilder;
    }
    @Override
    public void run() {
        owner.owner.table.invalidate();
        owner.owner.progressBar.setVisibility(View.GONE);
        owner.owner.table.setVisibility(View.VISIBLE);
    }
}
