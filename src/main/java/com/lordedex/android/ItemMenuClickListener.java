/*
 * Opens the playlist_menu popup, anchored to a row's overflow view, and passes menu clicks to a
 * PatternMenuListener that carries that row's position.
 */
package com.lordedex.android;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

class ItemMenuClickListener implements View.OnClickListener 
{
    final PlaylistAdapter adapter;
    private final int position;

    ItemMenuClickListener(final PlaylistAdapter adapter, final int position) 
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SuppressLint({ "NewApi" })
    public void onClick(final View view) 
    {
        PopupMenu popupMenu;
        // The constructor that takes a gravity exists only from API 19 (KITKAT), so older devices
        // use the two-argument form. NewApi is suppressed because this check guards the newer
        // call.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) 
             popupMenu = new PopupMenu(this.adapter.getContext(), view);
        else 
            popupMenu = new PopupMenu(this.adapter.getContext(), view, Gravity.LEFT);

        popupMenu.setOnMenuItemClickListener(new PatternMenuListener(this, this.position));
        popupMenu.getMenuInflater().inflate(R.menu.playlist_menu, popupMenu.getMenu());
        popupMenu.show();
    }
}
