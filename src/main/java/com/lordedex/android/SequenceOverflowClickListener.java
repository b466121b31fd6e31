/*
 * Opens a row's overflow popup anchored to the tapped view, inflates the sequence menu into it and
 * routes choices to a SequenceMenuItemListener that carries this row's position.
 */
package com.lordedex.android;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

class SequenceOverflowClickListener implements View.OnClickListener 
{
    final SequenceAdapter adapter;
    private final int position;

    SequenceOverflowClickListener(SequenceAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint("NewApi")
	@Override
    public void onClick(View view)
    {
    	PopupMenu popupMenu;
    	// The PopupMenu constructor with a gravity argument exists only from API 19 (KitKat), so
    	// older devices use the two-argument form; the NewApi suppression depends on this check.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
    	{
    		popupMenu = new PopupMenu(adapter.getContext(), view);
    	}
    	else
    	{
    		popupMenu = new PopupMenu(adapter.getContext(), view, Gravity.LEFT);
    	}
    	
		popupMenu.setOnMenuItemClickListener(new SequenceMenuItemListener(this,position));
        popupMenu.getMenuInflater().inflate(R.menu.pattern_editor_sequence_menu, popupMenu.getMenu());
        popupMenu.show();
    }
}
