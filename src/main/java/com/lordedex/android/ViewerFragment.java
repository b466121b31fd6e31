/*
 * Lists the stored patterns in a drag-sort list and routes row actions to the host activity.
 * onCreateView builds one PatternItem per entry of PatternStore.patterns, pairs each by index with
 * a bundled album-name array, and hands the items to the adapter. When AppConfig.patternsSorted is
 * false, it starts with no items and shows the progress bar until populateList refills the adapter
 * from the store. The host must implement Callbacks: it is installed in onAttach and swapped for
 * the no-op instance in onDetach. rootView is static and supplies the Context for the adapter and
 * the row listeners.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class ViewerFragment extends Fragment {
	public String logTag = "ViewerFragment";
	private DragSortListView listView;
	ViewerPatternListAdapter adapter;
	/**
	 * defaultCallbacks is static, so it is already set when this instance initializer runs, even
	 * though it is declared further down.
	 */
	Callbacks callbacks = defaultCallbacks;

	public int spare = 0;
	private ProgressBar progressBar;

	private View expandedView = null;
	/**
	 * -1 means that no row is expanded.
	 */
	private int expandedPosition = -1;
	private ArrayList<PatternItem> items;
	private String[] patternNames;
	private String[] albumNames;
	private boolean activityCreated;
	/**
	 * Replaced on every onCreateView. It must be set before the adapter is built, because the
	 * adapter constructor reads its Context.
	 */
	static View rootView;
	/**
	 * Set by PatternItemClickListener to the tapped position; -1 until a row is tapped.
	 */
	int selectedPosition = -1;
	
	private static Callbacks defaultCallbacks = new NoOpViewerCallbacks();
	private DragSortListView.DropListener dropListener = new PatternDropListener(this);
	private DragSortListView.RemoveListener removeListener = new PatternRemoveListener(this);

	public void collapseItem() {
		listView.clearChoices();
        if (expandedView != null) {
			// ListView keeps children only for visible rows, so the child index is the position
			// minus the first visible position. Example: position 12 with first visible 10 is
			// child 2.
			View rowView = listView.getChildAt(expandedPosition - listView.getFirstVisiblePosition());
			if (rowView != null){
				if (expandedPosition <= listView.getLastVisiblePosition() && expandedPosition >= listView.getFirstVisiblePosition()) {
					final LinearLayout expandable = (LinearLayout) rowView.findViewById(R.id.expandable);
					expandable.setVisibility(View.GONE);
					expandedPosition = -1;
				}
			}
        }
        // Both fields are reset whether or not a visible row was found and collapsed.
        expandedPosition = -1;
        expandedView = null;
	}

	public void populateList(int scrollTo) {
		// Does nothing until onCreateView has created the adapter. That also guarantees albumNames
		// has been loaded.
		if (adapter != null) {
			progressBar.setVisibility(View.GONE);

			patternNames = new String[PatternStore.patterns.size()];
			for (int i = 0; i < PatternStore.patterns.size(); i++) {
				Pattern tempPattern = PatternStore.patterns.get(i);
				patternNames[i] = tempPattern.getName();
			}
			items = new ArrayList<PatternItem>();

			for (int i = 0; i < patternNames.length; i++) {

				PatternItem item = new PatternItem(this);
				item.name = patternNames[i];
				if (i < albumNames.length) {
					item.album = albumNames[i];
				} else {
					item.album = "";
				}

				items.add(item);
			}
			adapter.clear();
			adapter.addAll(items);
			adapter.notifyDataSetChanged();
			// Any value other than -1 simulates a tap on that row, which runs
			// PatternItemClickListener and queues that pattern. -1 fades the list in instead.
			if (scrollTo != -1) {
				listView.performItemClick(listView, scrollTo, listView.getItemIdAtPosition(scrollTo));
			} else {
				Animation fadein = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.fadein);
				listView.startAnimation(fadein);
			}
		}
	}

	public ViewerFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (Callbacks) activity;
		} catch (ClassCastException e) {
			// A host that does not implement Callbacks fails at attach time, with a message naming
			// the activity.
			throw new ClassCastException(activity.toString() + " must implement Callbacks");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		activityCreated = true;
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		activityCreated = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The host is notified with this fragment's id before the view is inflated.
		callbacks.onViewerAttached(getId());
		rootView = inflater.inflate(R.layout.viewer_fragment, container, false);

		getArguments();

		// Keeps this fragment instance across configuration changes, so its fields survive
		// activity recreation.
		setRetainInstance(true);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbarViewer);
		progressBar.setVisibility(View.GONE);

		listView = (DragSortListView) rootView.findViewById(R.id.viewerList);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setLongClickable(true);
        listView.setOnItemClickListener(new PatternItemClickListener(this));
		int patternCount = PatternStore.patterns.size();
		patternNames = new String[PatternStore.patterns.size()];
		for (int i = 0; i < patternCount; i++) {
			Pattern tempPattern = PatternStore.patterns.get(i);
			patternNames[i] = tempPattern.getName();
		}
		// Albums are paired with patterns by index; patterns beyond the array's length get an
		// empty album string.
		albumNames = getResources().getStringArray(R.array.jazz_artist_albums);
		items = new ArrayList<PatternItem>();

		for (int i = 0; i < patternNames.length; i++) {

			PatternItem item = new PatternItem(this);
			item.name = patternNames[i];
			if (i < albumNames.length) {
				item.album = albumNames[i];
			} else {
				item.album = "";
			}

			items.add(item);
		}

		// Unsorted patterns are not shown yet. The list starts empty with the progress bar
		// visible, and populateList hides the bar when it fills the adapter.
		if (!AppConfig.patternsSorted) {
			items = new ArrayList<PatternItem>();
			progressBar.setVisibility(View.VISIBLE);
		}
		adapter = new ViewerPatternListAdapter(this, items);

		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation = null;
		// Entering uses the platform fade-in and leaving uses the fade-out, both with a
		// ViewerAnimationListener attached.
		if (enter) {
			animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		} else {
			animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
		}
		animation.setAnimationListener(new ViewerAnimationListener(this));
		return animation;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference to the host, so later callback calls reach the no-op instance.
		callbacks = defaultCallbacks;
	}
}
