/*
 * Moves a dragged item in the adapter and in onlineQueue, then shifts onlinePosition so it still
 * points at the pattern that was playing.
 */
package com.lordedex.android;

import com.mobeta.android.dslv.DragSortListView.DropListener;

class PlaylistDropListener implements DropListener {
    final PlaylistFragment owner;

    PlaylistDropListener(PlaylistFragment fragment) 
    {
        this.owner = fragment;
    }

    @Override
    public void drop(int from, int to) 
    {
        PatternListItem item = this.owner.adapter.getItem(from);
        this.owner.adapter.remove(item);
        this.owner.adapter.insert(item, to);

        this.owner.adapter.notifyDataSetChanged();

        Integer[] rearrangedPattern = LightQueue.onlineQueue.get(from);
        LightQueue.onlineQueue.remove(from);
        LightQueue.onlineQueue.add(to, rearrangedPattern);

        // Example with the playing item at 3: moving 1 to 4 makes it 2, moving 5 to 2 makes it 4,
        // and moving 3 itself to 0 makes it 0.
        if (from == LightQueue.onlinePosition) 
        {
            LightQueue.onlinePosition = to;
        } 
        else 
        {
            if(from < LightQueue.onlinePosition && to >= LightQueue.onlinePosition) 
            {
                LightQueue.onlinePosition--;
            } 
            else if(from > LightQueue.onlinePosition && to <= LightQueue.onlinePosition) 
            {
                LightQueue.onlinePosition++;
            }
        }
    }
}
