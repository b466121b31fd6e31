/*
 * Binds playlist items to rows that show each item's name, with an overflow area that opens the
 * row's menu.
 */
package com.lordedex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class PlaylistAdapter extends ArrayAdapter<PatternListItem> 
{
    final PlaylistFragment fragment;

    public PlaylistAdapter(final PlaylistFragment fragment, final List list) 
    {
        // Takes its Context from the static PlaylistFragment.fragmentView, so that view must be
        // inflated before any adapter is built.
        super(PlaylistFragment.fragmentView.getContext(), R.layout.pattern_list_item, R.id.artist_name_textview, list);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        final View view = super.getView(position, convertView, parent);
        final TextView ln = (TextView)view.findViewById(R.id.artist_name_textview);
        final LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.listview_overflow);

        // A freshly inflated row differs from convertView and gets a new holder; a recycled row
        // keeps the holder already stored in its tag.
        if (view != convertView && view != null) 
        {
            final PatternViewHolder holder = new PatternViewHolder(this.fragment);
            holder.nameView = ln;
            view.setTag(holder);
        }

        // Set on every bind, because a recycled row may now show a different position.
        linearLayout.setOnClickListener(new ItemMenuClickListener(this, position));
        final PatternViewHolder patternViewHolder = (PatternViewHolder)view.getTag();
        final String name = this.getItem(position).name;
        patternViewHolder.nameView.setText(name);
        return view;
    }
}
