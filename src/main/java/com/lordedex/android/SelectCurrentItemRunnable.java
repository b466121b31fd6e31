/*
 * When run, checks the list row for LightQueue.offlinePosition, adding one to skip the fragment's
 * header row.
 */
package com.lordedex.android;

class SelectCurrentItemRunnable implements Runnable {
    SelectCurrentItemRunnable(PatternEditorFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        fragment.listView.setItemChecked(LightQueue.offlinePosition + 1, true);
    }

    final PatternEditorFragment fragment;
}
