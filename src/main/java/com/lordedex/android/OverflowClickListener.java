/*
 * Click handler for a row's overflow area; it passes the position it was built with to the
 * fragment's current listener.
 */
package com.lordedex.android;

import android.view.View;

class OverflowClickListener implements View.OnClickListener {
    final PatternListAdapter adapter;

    private final int position;

    OverflowClickListener(PatternListAdapter patternListAdapter, int position) {
        adapter = patternListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.listener.onOverflowClicked(position);
    }
}
