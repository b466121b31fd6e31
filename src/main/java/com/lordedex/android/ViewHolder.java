/*
 * Per-row holder that caches the row's name TextView in the row view's tag.
 */
package com.lordedex.android;

import android.widget.TextView;

class ViewHolder {
    final ViewerFragment owner;
    public TextView nameView;

    ViewHolder(ViewerFragment owner) {
        this.owner = owner;
    }

}
