package com.lordedex.android;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

class PatternEditorActionCallback implements ActionMode.Callback {
    final PatternEditor editor;

    PatternEditorActionCallback(PatternEditor patternEditor) {
        editor = patternEditor;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.pattern_editor_context_menu, menu);
        return true;
    }

    /**
     * Returning false tells the framework the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Here you can perform updates to the CAB due to
        // an invalidate() request
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.content_discard_sequence:
                // finish() ends the mode, so onDestroyActionMode clears the selection after the
                // delete.
                editor.deleteSelectedSequences();
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The CAB is removed: clear the action mode and the selection
        editor.actionMode = null;
        // Runs on every exit from the mode. The list goes back to drag mode, the grid is started
        // again once ready, and the selection is emptied last.
        editor.editorFragment.enterDragMode();
        editor.tableController.startWhenReady();
        editor.selectedSequences.clear();
    }
}
