/*
 * Fragment that shows a pattern's sequences in a drag-sortable list below a header row that cannot
 * be selected, along with an editable pattern name. The host activity must implement
 * PatternCallbacks: onAttach stores it, and onDetach swaps in a shared do-nothing implementation.
 * onCreateView reads the pattern and position state from the callbacks, builds the rows with
 * SequenceItem.populate and attaches a SequenceAdapter over sequenceItems. Taps, drops and swipe
 * removals are handled by separate listener classes that reach back into listView, adapter,
 * pattern and selectionState. Because of the header, a list position equals an adapter index plus
 * one.
 */
package com.lordedex.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class PatternEditorFragment extends Fragment
{
    private boolean isCreated;
    private ProgressBar progressBar;
    private EditText nameEditor;
    private View headerView = null;
    private int selectedPosition = -1;
    private int pendingPosition = -1;
    DragSortListView listView;
    SequenceAdapter adapter;
    /**
     * Starts as the do-nothing callbacks, so calls made before onAttach or after onDetach return
     * null or do nothing and never reach a detached activity.
     */
    PatternCallbacks callbacks = noOpCallbacks;
    /**
     * Static so SequenceAdapter's constructor can take its context from it; onCreateView must
     * assign it before the adapter is built.
     */
    static View fragmentView;
    public String tag = "ViewerFragment";
    Pattern pattern;
    public int selectedIndex = 0;
    ArrayList<SequenceItem> sequenceItems = new ArrayList<SequenceItem>();
    
    /**
     * Replaced by callbacks.getPositionState; SequenceItemClickListener writes the tapped sequence
     * index into slot 1 and queues this same array.
     */
    Integer[] selectionState = new Integer[3];
    private DragSortListView.DropListener dropListener = new SequenceDropListener(this);
    private DragSortListView.RemoveListener removeListener = new SequenceRemoveListener(this);
    
    private static PatternCallbacks noOpCallbacks = new NoOpCallbacks();

    /**
     * Switches to multi-choice with dragging disabled; clearChoices drops any check left from
     * single-choice mode.
     */
    public void enterSelectionMode()
    {
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.clearChoices();
        listView.requestLayout();
        listView.setDragEnabled(false);
    }

    /**
     * Refreshes selectionState and rebuilds the rows from pattern. Then, if selected is 0 or more,
     * it simulates a tap at list position selected + 1, skipping the header, so
     * SequenceItemClickListener handles it like a user tap. For example, selected 0 taps list
     * position 1, the first sequence.
     */
    public void reloadAndSelect(int selected)
    {
        selectionState = callbacks.getPositionState();
        adapter.clear();
        SequenceItem item = new SequenceItem(this);
        item.populate(pattern);
        adapter.notifyDataSetChanged();

        if (selected >= 0)
        {
            listView.performItemClick(listView, selected + 1, listView.getItemIdAtPosition(selected + 1));
        }

    }

    public void enterDragMode()
    {
        listView.setDragEnabled(true);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.clearChoices();
        listView.requestLayout();
    }

    /**
     * Rebuilds the rows as reloadAndSelect does, then drops only the row at selectedIndex (the
     * parameter, not the field) from sequenceItems; pattern itself is left unchanged.
     */
    public void removeItemAt(int selectedIndex)
    {
        selectionState = callbacks.getPositionState();
        adapter.clear();
        SequenceItem item = new SequenceItem(this);
        item.populate(pattern);
        sequenceItems.remove(selectedIndex);
        adapter.notifyDataSetChanged();
    }
    
    public String getNameText()
    {
        return nameEditor.getText().toString();
    }

	/**
	 * Posting makes the check run on the UI thread, whichever thread calls this.
	 */
	public void scheduleSelection() {
		listView.post(new SelectCurrentItemRunnable(this));
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        isCreated = true;
        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A host that does not implement PatternCallbacks fails at once with a ClassCastException
        // that names the activity.
        try
        {
            callbacks = (PatternCallbacks)activity;
            return;
        }
        catch (ClassCastException e)
        {
           throw new ClassCastException(activity.toString() + " must implement Callbacks");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        fragmentView = inflater.inflate(R.layout.pattern_editor_fragment, container, false);
        // A retained instance keeps fields such as pattern and sequenceItems across configuration
        // changes, but onCreateView still runs again and rebuilds the list.
        setRetainInstance(true);
        selectionState = callbacks.getPositionState();
        View header = inflater.inflate(R.layout.header_sequence, null);

        int representation = AbsListView.CHOICE_MODE_SINGLE;
        
        listView = (DragSortListView) fragmentView.findViewById(R.id.editorList);

        // The header is added before setAdapter and is not selectable, so adapter index i shows at
        // list position i + 1.
        listView.addHeaderView(header, null, false); 

        //Set drag/swipe listeners
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setChoiceMode(representation);
        listView.setLongClickable(true);
        nameEditor = (EditText) fragmentView.findViewById(R.id.patternNameEditor);

        sequenceItems.clear();
        SequenceItem item = new SequenceItem(this);
        // pattern must be non-null here because its name is read below; the do-nothing callbacks
        // would return null.
        pattern = callbacks.getPattern();
        item.populate(pattern);
        // Built only after fragmentView is assigned, because the adapter's constructor reads that
        // view's context.
        adapter = new SequenceAdapter(this,sequenceItems);
        nameEditor.setText(pattern.getName());
        listView.setAdapter(adapter);

        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressbarEditor);
        progressBar.setVisibility(View.GONE);

        listView.setOnItemClickListener(new SequenceItemClickListener(this));
        return fragmentView;
    }

    public void onDetach()
    {
        super.onDetach();
        callbacks = noOpCallbacks;
    }
    
    public void onPause()
    {
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        isCreated = false;
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
   
}
