package com.lordedex.android;

import android.view.View;

class NewSegmentClickListener implements View.OnClickListener {
    final NewSegmentPage page;

    NewSegmentClickListener(NewSegmentPage page) {
        this.page = page;
    }
    @Override
    public void onClick(View v) {
        // Adds a segment after the current one; the returned index is not used.
        page.inserter.insertSegment();

    }
}
