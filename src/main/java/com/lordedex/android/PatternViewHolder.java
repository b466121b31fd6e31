/*
 * Holds the name TextView of one playlist row.
 */
package com.lordedex.android;

import android.widget.TextView;

class PatternViewHolder {

	public TextView nameView;
	final PlaylistFragment adapter;

	PatternViewHolder(PlaylistFragment adapter) {
		this.adapter = adapter;
	}

}
