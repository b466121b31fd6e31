/*
 * Builds the LED grid on a background thread. It creates LEDViews on the first build and reuses
 * the adapter's ledViews list on later ones, posting each finished row to the adapter's handler so
 * views enter the table there. Portrait makes rows of two cells and landscape makes rows of
 * ledCount/2 cells. After the last row is posted it sets tableBuilt and posts
 * RefreshTableRunnable, which therefore runs after every row post.
 */
package com.lordedex.android;

import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

class TableBuilder implements Runnable {
    final TableAdapter owner;

    TableBuilder(TableAdapter tableAdapter) {
        this.owner = tableAdapter;
    }
    @Override
    public void run() {

        if (owner.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            // g is the next ledViews index; it grows by two per row like i, so row r uses views 2r
            // and 2r+1.
            int g = 0;
            for (int i = 0; i < AppConfig.ledCount; i++) {
                LinearLayout.LayoutParams mLinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                LEDView map;
                LEDView map2;
                if(g < owner.ledViews.size()) {

                    map = owner.ledViews.get(g++);
                    map2 = owner.ledViews.get(g++);
                    // Reused cells leave the rows of the earlier build first.
                    ((TableRow) map.getParent()).removeView(map);
                    ((TableRow) map2.getParent()).removeView(map2);

                    // Reused cells are reset to black but keep their existing tag and layout
                    // params, which only new cells receive.
                    map.setBackgroundColor(Color.BLACK);
                    map.setColor(Color.BLACK);
                    map2.setBackgroundColor(Color.BLACK);
                    map2.setColor(Color.BLACK);
                    // a reused row covers two LEDs too
                    i++;

                } else {
                    map = new LEDView(owner.context);
                    map2 = new LEDView(owner.context);
                    owner.ledViews.add(map);
                    owner.ledViews.add(map2);
                    g += 2;
                    map.setOnClickListener(new DebugClickListener(owner, owner.activity));
                    map2.setOnClickListener(new DebugClickListener(owner, owner.activity));
                    // Example: portraitWindowHeight 1600 and ledCount 32 give 1600/16 - 1 = 99
                    // pixels per square cell.
                    AppConfig.ledViewSize = (AppConfig.portraitWindowHeight / (AppConfig.ledCount / 2)) - 1;
                    // One params object is shared by both cells of the row.
                    TableRow.LayoutParams thisRowParams = new TableRow.LayoutParams(AppConfig.ledViewSize, AppConfig.ledViewSize);
                    map.setLayoutParams(thisRowParams);
                    map2.setLayoutParams(thisRowParams);
                    map.setPadding(2, 2, 2, 2);
                    map2.setPadding(2, 2, 2, 2);
                    map.setBackgroundColor(Color.BLACK);
                    map2.setBackgroundColor(Color.BLACK);
                    map.setTag(Color.BLACK);
                    map2.setTag(Color.BLACK);
                    // a newly built row covers two LEDs
                    i++;
                }

                // Each row is wrapped in its own TableLayout, and that wrapper is what the table
                // receives.
                TableLayout innerLayout = new TableLayout(owner.context);
                innerLayout.setLayoutParams(mLinearParam);

                TableRow newRow = new TableRow(owner.context);
                newRow.setLayoutParams(mLinearParam);

                newRow.addView(map);
                newRow.addView(map2);

                innerLayout.addView(newRow);

                owner.handler.post(new AddLayoutRunnable(this, innerLayout));

            }
        } else {

            // i advances once per LED in the inner loop
            for (int i = 0; i < (AppConfig.ledCount); ) {


                LinearLayout.LayoutParams mLinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TableRow tr = new TableRow(owner.context);
                TableLayout layout = new TableLayout(owner.context);
                layout.setLayoutParams(mLinearParam);

                // The saved landscape width is preferred; when it is 0 the portrait height is used
                // instead.
                if (AppConfig.landscapeWindowWidth != 0) {

                    // Example: width 2000 and ledCount 32 give 2000/16 - 1 = 124 pixels.
                    AppConfig.ledViewSize = (AppConfig.landscapeWindowWidth / (AppConfig.ledCount / 2)) -1;

                } else {

                    AppConfig.ledViewSize = (AppConfig.portraitWindowHeight / (AppConfig.ledCount / 2)) - 1;

                }

                // Only new cells get these params; reused cells keep whatever they had.
                TableRow.LayoutParams lLayoutParams = new TableRow.LayoutParams(AppConfig.ledViewSize, AppConfig.ledViewSize);

                tr.setLayoutParams(mLinearParam);

                // Each row holds ledCount/2 cells, so an even ledCount gives two rows, and i is
                // the ledViews index of the slot.
                for (int p = 0; p < (AppConfig.ledCount / 2); p++) {
                    LEDView map;
                    if(i < owner.ledViews.size()) {
                        // Reuse is by position; the view is detached from its old row before
                        // tr.addView, because a view may have only one parent.
                        map = owner.ledViews.get(i);
                        ((TableRow) map.getParent()).removeView(map);
                        map.setBackgroundColor(Color.BLACK);
                    } else {
                        map = new LEDView(owner.context);
                        owner.ledViews.add(map);
                        map.setPadding(2, 2, 2, 2);
                        map.setLayoutParams(lLayoutParams);
                        map.setOnClickListener(new DebugClickListener(owner, owner.activity));
                    }
                    // Both reused and new cells start black.
                    map.setColor(Color.BLACK);

                    tr.addView(map);
                    i++;

                }
                layout.addView(tr);

                owner.handler.post(new AddRowRunnable(this, layout));
            }
        }
        // Set on this worker thread after the last post, which may not have run yet.
        owner.tableBuilt = true;
        owner.handler.post(new RefreshTableRunnable(this));
    }
}
