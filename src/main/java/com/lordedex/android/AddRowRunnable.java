/*
 * Posted by TableBuilder's landscape branch to add one finished row layout to the adapter's table
 * on the handler's thread.
 */
package com.lordedex.android;

import android.widget.TableLayout;

class AddRowRunnable implements Runnable {
    private final TableLayout layout;
    final TableBuilder owner;

    AddRowRunnable(TableBuilder tableBuilder, TableLayout layout) {
        this.owner = tableBuilder;
        this.layout = layout;
    }
    @Override
    public void run() {
        owner.owner.table.addView(layout);
    }
}
