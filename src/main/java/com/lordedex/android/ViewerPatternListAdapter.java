/*
 * Renders PatternItem rows from the viewer_pattern_list_item layout. ArrayAdapter inflates or
 * reuses each row, a ViewHolder in the row's tag caches the name view, and each bind attaches an
 * overflow click listener tied to the row's current position.
 */
package com.lordedex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class ViewerPatternListAdapter extends ArrayAdapter<PatternItem> {

    final ViewerFragment owner;

    public ViewerPatternListAdapter(ViewerFragment owner, List<PatternItem> data) {
        // The Context comes from the static rootView, so this must be constructed after the
        // fragment has inflated its view. The text view id tells ArrayAdapter where to put each
        // item's toString.
        super(ViewerFragment.rootView.getContext(), R.layout.viewer_pattern_list_item, R.id.artist_name_textview, data);
        this.owner = owner;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listItem = super.getView(position, convertView, parent);
        TextView name = (TextView) listItem.findViewById(R.id.artist_name_textview);
        LinearLayout imgbtn = (LinearLayout) listItem.findViewById(R.id.listview_overflow);


        ViewHolder viewHolder;
        // A holder is created only when super returned a new view; a recycled convertView already
        // carries its holder.
        if (listItem != convertView) {
            if (listItem != null) {
                viewHolder = new ViewHolder(owner);
                viewHolder.nameView = name;
                listItem.setTag(viewHolder);
            }
        }

        // The listener is replaced on every bind, so a recycled row opens the menu for the
        // position it now shows.
        imgbtn.setOnClickListener(new ViewerOverflowClickListener(this, position)
        );

        viewHolder = (ViewHolder) listItem.getTag();
        // Sets the same name text that ArrayAdapter already bound through toString, this time
        // through the cached holder.
        String item = getItem(position).name;
        viewHolder.nameView.setText(item);

        return listItem;
    }
}
