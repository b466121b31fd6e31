/*
 * Shows a single-choice list of pattern names in a drag-sort list view, with a progress bar for
 * loading. onCreateView builds the view and fills the list from a copy of AppConfig.patternKeys
 * once patterns are loaded, or with an empty list otherwise; updateItems later replaces the rows.
 * Row taps and overflow taps reach the host activity through the listener field, which onAttach
 * sets to the activity and onDetach resets to a do-nothing default. Drops and removals go to
 * listeners that ignore them.
 */
package com.lordedex.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class OnlineFragment extends Fragment {

    public final String tag = "OnlineFragment";
    DragSortListView listView;
    /**
     * Static so PatternListAdapter can take its context from it; each onCreateView call replaces
     * it.
     */
    static View rootView;
    private ArrayList<String> items;
    private PatternListAdapter adapter;
    public int position = 0;
    private View pendingView = null;
    /**
     * -1 means no row has been picked yet; PatternListAdapter only sets overflow icon visibility
     * once selectedPosition is set.
     */
    int selectedPosition = -1, clickedPosition = -1;
    private boolean activityReady;
    private ProgressBar progressBar;

    private static OnlineFragmentListener defaultListener = new NullFragmentListener();

    /** The current activity listener that receives events. */
    OnlineFragmentListener listener = defaultListener;
    private boolean loading = false;

    private DragSortListView.DropListener dropListener =
            new OnlineDropListener(this);

    private DragSortListView.RemoveListener removeListener =
            new OnlineRemoveListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the adapter is built because the PatternListAdapter constructor reads
        // its context from this field.
        rootView = inflater.inflate(R.layout.online_fragment, container, false);

        getArguments();

        // Keeps this instance across configuration changes, so fields such as listener and
        // selectedPosition carry over.
        setRetainInstance(true);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressbarOnline);

        listView = (DragSortListView) rootView.findViewById(R.id.onlineListView);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);

        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        listView.setLongClickable(true);

        listView.setOnItemClickListener(new OnlineItemClickListener(this));

        // Restore the saved list if one is available
        if (!AppConfig.patternsLoaded) {
            items = new ArrayList<String>();
        }
        else {
            // Cloned so changes to the list shown here leave AppConfig.patternKeys unchanged.
            items = (ArrayList<String>)AppConfig.patternKeys.clone();
        }

        adapter = new PatternListAdapter(this, items);

        adapter.notifyDataSetChanged();

        listView.setAdapter(adapter);

        return rootView;
    }

    public void setLoading(boolean doLoading) {
        loading = doLoading;
        progressBar.setVisibility(doLoading ? View.VISIBLE : View.GONE);
    }

    public void updateItems(ArrayList<String> updatedItems) {
        progressBar.setVisibility(View.GONE);
        // clear and addAll replace every row with the new contents, and the progress bar is hidden
        // first since the data has arrived.
        ArrayList<String > itemsCopy = (ArrayList<String>)updatedItems.clone();
        adapter.clear();
        adapter.addAll(itemsCopy);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        activityReady = true;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        if (enter) {
            anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        }
        else {
            anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        }
        // Both the fade-in and fade-out animations get the same kind of listener, built around
        // this fragment.
        anim.setAnimationListener(new OnlineAnimationListener(this));
        return anim;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityReady = false;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails unless the host activity implements OnlineFragmentListener; the
            // rethrown exception names the activity.
            listener = (OnlineFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /** The activity is detached, so revert back to default listener. */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = defaultListener;
    }
}
