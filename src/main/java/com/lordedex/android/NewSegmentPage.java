/*
 * Shows a single "New" button whose clicks go to inserter: the host activity while attached,
 * otherwise a NoOpSegmentInserter that inserts nothing.
 */
package com.lordedex.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The trailing "New" page of the segment pager: its button adds a segment through the host's
 * SegmentInserter.
 */
public class NewSegmentPage extends Fragment {
    SegmentInserter inserter = new NoOpSegmentInserter();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // SegmentInserter.
        inserter = (SegmentInserter) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The button is built in code, so no layout is inflated and container is unused.
        Button button = new Button(getActivity());
        button.setText("New");
        button.setOnClickListener(new NewSegmentClickListener(this));
        return button;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting on detach keeps later clicks from reaching the old activity.
        inserter = new NoOpSegmentInserter();
    }
}
