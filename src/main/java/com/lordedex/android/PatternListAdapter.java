/*
 * Binds pattern names into list rows, putting each string into the row's text view and wiring the
 * overflow area to report that row's position. Overflow icon visibility follows the fragment's
 * selectedPosition once a row has been selected.
 */
package com.lordedex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

class PatternListAdapter extends ArrayAdapter<String> {
    final OnlineFragment fragment;


    public PatternListAdapter(OnlineFragment onlineFragment, List<String> items) {
        // Takes its context from OnlineFragment.rootView, so it must be built after onCreateView
        // has inflated that view.
        super(OnlineFragment.rootView.getContext(), R.layout.online_pattern_list_item, R.id.artist_name_textview1, items);
        fragment = onlineFragment;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        final LinearLayout overflow = (LinearLayout) view.findViewById(R.id.listview_overflow1);

        if (view != convertView && view != null) {
            // this is a new view we inflated, so create the ViewHolder
            view.setTag(new ItemViewHolder(fragment));
        }

        overflow.setOnClickListener(new OverflowClickListener(this, position));
        // Recycled views keep their last icon state, so each bind sets it again; while nothing is
        // selected (-1) the icon is left as it was.
        if (fragment.selectedPosition != -1) {
            if (position != fragment.selectedPosition) {
                ((ImageView)view.findViewById(R.id.listview_overflow_image1)).setVisibility(View.GONE);
            } else {
                ((ImageView)view.findViewById(R.id.listview_overflow_image1)).setVisibility(View.VISIBLE);
            }
        }

        ItemViewHolder holder = (ItemViewHolder) view.getTag();

        return view;
    }

}
