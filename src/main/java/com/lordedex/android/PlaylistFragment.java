/*
 * Shows LightQueue.onlineQueue as a drag-and-drop list and keeps its checked row in step with
 * LightQueue.onlinePosition. onCreateView builds the list and adapter and wires up the drop,
 * remove and click listeners. onResume starts a PollingTask thread that posts the check to the UI,
 * and onPause stops it through running. Drops and removals change the adapter, onlineQueue and
 * onlinePosition together; while HelloIOIOService runs, some changes are passed on through
 * AppConfig fields instead. The hosting activity receives callbacks through listener while it is
 * attached.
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
import android.widget.ProgressBar;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment {
	/**
	 * Set to -2 whenever the list is rebuilt, so the poller checks the current row again.
	 */
	protected int lastChecked = -2;
	public final String tag = "PlaylistFragment";
	private ProgressBar progressBar;
	ArrayList<PatternListItem> items = new ArrayList<PatternListItem>();
	DragSortListView listView;
	PlaylistAdapter adapter;
	/**
	 * Static so that PlaylistAdapter's constructor can read its Context; onCreateView sets it
	 * before building an adapter.
	 */
	static View fragmentView;
	public int selectedIndex = 0;
	/**
	 * Loop flag read by PollingTask; cleared by onPause and stopUpdates.
	 */
	boolean running = true;
    private int pendingIndex = -1;

	/**
	 * A shared no-op listener used before onAttach and after onDetach, so callbacks never meet a
	 * null listener.
	 */
	private static PlaylistFragmentListener dummyCallbacks = new NoopPlaylistListener();

	PlaylistFragmentListener listener = dummyCallbacks;

	private DropListener dropListener = new PlaylistDropListener(this);
	private RemoveListener removeListener = new PlaylistRemoveListener(this);

	public PlaylistFragment() {
	}

	// remove an item from the playlist, keeping the playing position in step
	final void removeItem(int which) {
		adapter.remove(adapter.getItem(which));
		// When onlinePosition is 0, this branch is skipped even for which 0, so removing the top
		// row goes to the else branch. For example, with a queue of 3 the row is removed from the
		// queue directly.
		if (which <= LightQueue.onlinePosition && LightQueue.onlinePosition != 0) {
			if(which == LightQueue.onlinePosition){
                // the item being removed is the one playing
                if(!HelloIOIOService.serviceRunning) {
                    // service is not running: remove it and follow the next item.
                    LightQueue.onlineQueue.remove(which);
                    // restart playback through the listener.
                    listener.onRestartPlayback();
                    if(LightQueue.onlinePosition != 0)
                        LightQueue.onlinePosition--;
                } else {
                    // the service runs: the queue entry stays until its looper removes it.
                    AppConfig.queueRemoveIndex = which;
                }
            }
            else {
                // item removed is above the current position, so just remove it.
                LightQueue.onlineQueue.remove(which);
                // Example: with index 4 playing, removing index 2 shifts the playing item to index
                // 3.
                LightQueue.onlinePosition--;
            }
		} else {
            // item removed is below the current position, so leave the current position as is, and remove the item
			if(LightQueue.onlineQueue.size() == 1  && HelloIOIOService.serviceRunning) {
                // removing the last queued item when the service is running.
				AppConfig.queueRemoveIndex = which;
			}
			else {
				LightQueue.onlineQueue.remove(which);
			}
		}
	}

	/**
	 * Rebuilds the adapter from onlineQueue; does nothing until onCreateView has set listView.
	 */
	public void reloadItems() {
		if(listView != null) {
			items.clear();
			new PatternListItem(this).populateList(LightQueue.onlineQueue);
			adapter = new PlaylistAdapter(this, items);

			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Resetting lastChecked makes the poller check the playing row again on the new
			// adapter.
			lastChecked = -2;
		}
	}

	/**
	 * Each call starts another thread; the loop ends once running turns false.
	 */
	public void startUpdates() {
		PollingTask tsk = new PollingTask(this);
		new Thread(tsk).start();
	}

	public void stopUpdates() {
		running = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The hosting activity must implement PlaylistFragmentListener.
			listener = (PlaylistFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation a;
		if(enter){
			a = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		}
		else{
			a = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
		}
		a.setAnimationListener(new PlaylistAnimationListener(this));
		return a;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// listener is already the activity here, because onAttach runs before onCreateView.
		listener.onPlaylistAttached(getId());
		// fragmentView must be set before PlaylistAdapter is constructed below, since that
		// constructor reads its Context.
		fragmentView = inflater.inflate(R.layout.playlist_fragment, container, false);
		Bundle bundle = getArguments();
		listView = (DragSortListView) fragmentView.findViewById(R.id.playListFragment);

		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);

		// Single choice mode, so each setItemChecked from CheckSelectionTask leaves exactly one
		// row checked.
		listView.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);

		items.clear();
		new PatternListItem(this).populateList(LightQueue.onlineQueue);
		adapter = new PlaylistAdapter(this, items);

		View headerView = View.inflate(getActivity(), R.layout.header_playlist, null);

		listView.setAdapter(adapter);

		progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBarPlaylist);

		listView.setOnItemClickListener(new PlaylistItemClickListener(this));

		return fragmentView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Restores the no-op listener so later callbacks do not reach the detached activity.
		listener = dummyCallbacks;
	}

	@Override
	public void onPause() {
		// The polling loop ends after its current sleep.
		running = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		running = true;
		startUpdates();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
