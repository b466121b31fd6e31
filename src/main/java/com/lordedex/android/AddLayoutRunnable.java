/*
 * Adds one row layout, built off the UI thread by TableBuilder, to the adapter's table when run
 * through the adapter's handler.
 */
package com.lordedex.android;

import android.widget.TableLayout;

class AddLayoutRunnable implements Runnable {
    private final TableLayout layout;
    final TableBuilder owner;

    AddLayoutRunnable(TableBuilder tableBuilder, TableLayout layout) {
        this.owner = tableBuilder;
        this.layout = layout;
    }
    @Override
    public void run() {
        owner.owner.table.addView(layout);
    }
}
