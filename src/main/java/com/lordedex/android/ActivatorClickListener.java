package com.lordedex.android;

import android.view.View;

class ActivatorClickListener implements View.OnClickListener {
    final CountHolder holder;

    ActivatorClickListener(CountHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // The count is read and discarded; nothing here uses it.
        holder.source.getCount();

    }
}
