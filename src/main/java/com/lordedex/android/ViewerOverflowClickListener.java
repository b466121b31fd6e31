/*
 * Opens the overflow popup of one list row. It builds a PopupMenu anchored at the clicked view,
 * inflates popupmenu into it and sends its selections to a PatternMenuItemListener for the same
 * position.
 */
package com.lordedex.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

class ViewerOverflowClickListener implements View.OnClickListener {

    final ViewerPatternListAdapter adapter;
    private final int position;

    ViewerOverflowClickListener(ViewerPatternListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        PopupMenu popup;
        // The constructor that takes a gravity exists only from KitKat on, so older releases use
        // the two-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(adapter.getContext(), v);
        } else {
            popup = new PopupMenu(adapter.getContext(), v, Gravity.LEFT);
        }
        popup.setOnMenuItemClickListener(new PatternMenuItemListener(this, position));

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popupmenu, popup.getMenu());

        popup.show();
    }

}
