/*
 * Acts on the choice made in a sequence row's overflow menu, reaching the fragment through the
 * overflow listener and its adapter. Edit resets the offline queue and calls editSequence with
 * position + 1, the header-offset list position that the tap listener also passes. Copy loads the
 * sequence into the pattern and rebuilds the rows.
 */
package com.lordedex.android;

import android.view.MenuItem;
import android.widget.PopupMenu;

class SequenceMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
    private final int position;
    final SequenceOverflowClickListener parent;
    
    SequenceMenuItemListener(SequenceOverflowClickListener parent,int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) 
    {
        switch (item.getItemId()) 
        {

            case R.id.edit_sequence: 
            	LightQueue.offlineQueue.clear();
            	LightQueue.offlinePosition = 0;
            	parent.adapter.fragment.callbacks.editSequence(position+1); 
                break;
                
            case R.id.copy_sequence: 
                // loadSequence receives the adapter index; the rows are then rebuilt by clearing
                // the adapter and calling SequenceItem.populate again, as reloadAndSelect does,
                // but nothing is reselected.
                parent.adapter.fragment.pattern.loadSequence(position);
                parent.adapter.fragment.adapter.clear();
        		SequenceItem item2 = new SequenceItem(parent.adapter.fragment);
        		item2.populate(parent.adapter.fragment.pattern);
        		
        		parent.adapter.fragment.adapter.notifyDataSetChanged();
                break;
                
            case R.id.delete_sequence: 
            	// Delete goes through callbacks.deleteSequence with the adapter index.
            	parent.adapter.fragment.callbacks.deleteSequence(position);
                parent.adapter.fragment.adapter.notifyDataSetChanged();
                // Clears checked rows so no stale check stays on a position that shifted after the
                // delete.
                parent.adapter.fragment.listView.clearChoices();
                break;
                
            default:
                // Returning false leaves unknown items to other handlers.
                return false;
        }
        return true;
    }
}
