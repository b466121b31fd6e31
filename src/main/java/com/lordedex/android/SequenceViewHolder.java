/*
 * Holder that pairs a PatternEditorFragment with the TextView of one sequence row.
 */
package com.lordedex.android;

import android.widget.TextView;

class SequenceViewHolder {

    final PatternEditorFragment adapter;

    SequenceViewHolder(PatternEditorFragment adapter) {
        this.adapter = adapter;
    }

    public TextView textView;

}
