/*
 * Forwards a tap on a list row to the editor's selectDrawerItem with the tapped position, ignoring
 * the view and the row id.
 */
package com.lordedex.android;

import android.view.View;
import android.widget.AdapterView;

class EditorItemClickListener implements AdapterView.OnItemClickListener {
    EditorItemClickListener(PatternEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        editor.selectDrawerItem(position);
    }

    final PatternEditor editor;
}
