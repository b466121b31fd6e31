package com.lordedex.android;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

/**
 * Menu actions for one playlist row. position indexes LightQueue.onlineQueue, whose entry's slot 0
 * indexes PatternStore.patterns.
 */
class PatternMenuListener implements PopupMenu.OnMenuItemClickListener {
	
	final ItemMenuClickListener owner;
	
	private final int position;

	PatternMenuListener(ItemMenuClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Pattern current = PatternStore.patterns.get(LightQueue.onlineQueue.get(position)[0]);
		switch (item.getItemId()) {

		case R.id.increase_playcount:
			// Slot 2 of the queue entry is the count these two items change.
			LightQueue.onlineQueue.get(position)[2] += 1;
			return true;

		case R.id.decrease_playcount:
			int val = LightQueue.onlineQueue.get(position)[2];
			// Decrease stops at zero, so this menu never drives the count negative.
			if (val != 0)
				LightQueue.onlineQueue.get(position)[2] += -1;
			return true;

		case R.id.edit:
			// Patterns reaching past AppConfig.ledCount are refused with a toast. Returning true
			// still marks the click as handled.
			if (current.getMaxEndlight() > AppConfig.ledCount) {
				Toast.makeText(PlaylistFragment.fragmentView.getContext(), "Pattern is too large to Edit - Please change modes", Toast.LENGTH_LONG).show();
				return true;
			}
			// Slot 0 of the queue entry, a position in PatternStore.patterns, is passed on to edit.
			owner.adapter.fragment.listener.onEditPattern(LightQueue.onlineQueue
					.get(position)[0]);
			return true;
		case R.id.remove_from_playlist:
			owner.adapter.fragment.removeItem(position);
			return true;
		default:
			return false;
		}

	}
	
}
