/*
 * Handles the overflow menu of one pattern row at a fixed position. Edit and add-to-playlist first
 * check that the pattern's getMaxEndlight fits within ledCount and show a toast when it does not.
 * Edit then installs a fresh PatternStore.current and passes the position to the host, copy passes
 * the position and the whole patterns list, and add-to-playlist enqueues the pattern with type 2
 * and notifies the host. The host is reached through parent.adapter.owner.callbacks, which is the
 * no-op instance while the fragment is detached.
 */
package com.lordedex.android;

import android.content.Context;
import android.os.Vibrator;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

class PatternMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final ViewerOverflowClickListener parent;
    private final int position;

    PatternMenuItemListener(ViewerOverflowClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the menu click as handled. Item ids not matched below return false.
        boolean success = false;
        // The pattern is fetched before the switch for every item, so position must be a valid
        // index into PatternStore.patterns even for copy.
        Pattern thePattern = PatternStore.patterns.get(position);
        switch (item.getItemId()) {
            case R.id.edit:
                success = true;
                if (thePattern.getMaxEndlight() > AppConfig.ledCount) {
                    Toast.makeText(ViewerFragment.rootView.getContext(),
                            "Pattern is too large to Edit - Please change modes", Toast.LENGTH_LONG).show();
                } else {
                    PatternStore.current = new Pattern();
                    parent.adapter.owner.callbacks.onEditPattern(position);
                }
                break;

            case R.id.copy_pattern:
                parent.adapter.owner.callbacks.onPatternCopy(position, false, PatternStore.patterns);
                //Do Copy
                success = true;
                break;
            case R.id.add_to_playlist:
                if (thePattern.getMaxEndlight() > AppConfig.ledCount) {
                    Toast.makeText(ViewerFragment.rootView.getContext(),
                            "Pattern is too large to add to queue - Please change modes", Toast.LENGTH_LONG).show();
                } else {
                    Vibrator v = (Vibrator) ViewerFragment.rootView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    // Queue entry: slot 0 is the pattern index and slot 2 is 1, against 0 for a
                    // row tap; slot 1 stays null.
                    Integer[] tempArray = new Integer[3];
                    tempArray[0] = position;
                    tempArray[2] = 1;
                    LightQueue.enqueue(2, tempArray);
                    parent.adapter.owner.callbacks.onPatternQueued();
                    Toast.makeText(ViewerFragment.rootView.getContext(),
                            thePattern.getName() + " added to playlist.", Toast.LENGTH_SHORT).show();
                }
                // success is true whether or not the size toast was shown, so the menu treats the
                // item as handled either way.
                success = true;
                break;
        }
        return success;
    }
}
