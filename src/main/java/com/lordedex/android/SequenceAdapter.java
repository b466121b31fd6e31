/*
 * ArrayAdapter over the fragment's SequenceItem list that styles each row: the final row is
 * centered and shows no overflow menu or drag handle, while every other row shows both. Each row
 * gets a fresh SequenceOverflowClickListener bound to its position. The row text is set from the
 * item's label through the SequenceViewHolder kept in the row's tag.
 */
package com.lordedex.android;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class SequenceAdapter extends ArrayAdapter<SequenceItem> 
{
	final PatternEditorFragment fragment;
    
      public SequenceAdapter(PatternEditorFragment fragment,List<SequenceItem> items)
      {
    	  // Takes its context from the static fragmentView, so it must be built after onCreateView
    	  // has inflated that view. The text view id lets ArrayAdapter fill in default text, which
    	  // getView then overwrites with the label.
    	  super(PatternEditorFragment.fragmentView.getContext(), R.layout.pattern_list_item, R.id.artist_name_textview, items);
    	  this.fragment = fragment;
      }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) 
        {
            View row = super.getView(position, convertView, parent);
            TextView textView = (TextView) row.findViewById(R.id.artist_name_textview);
            LinearLayout overflow = (LinearLayout) row.findViewById(R.id.listview_overflow);
            ImageView handle = (ImageView) row.findViewById(R.id.drag_handle);
            //The last row has no overflow menu or drag handle and is centered
            if (position == fragment.adapter.getCount() - 1)
            	{
            	overflow.setVisibility(View.GONE);
            	handle.setVisibility(View.GONE);
            	textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            	}
            else
            	{
            	overflow.setVisibility(View.VISIBLE);
            	handle.setVisibility(View.VISIBLE);
            	textView.setGravity(Gravity.CENTER_VERTICAL);
            	}
            
            // A holder is created only when super.getView inflated a new row instead of reusing
            // convertView; a recycled row keeps the tag it was given earlier.
            if (row != convertView && row!=null) 
            {
                SequenceViewHolder viewHolder = new SequenceViewHolder(fragment);
                viewHolder.textView = textView;
                row.setTag(viewHolder);
            }
            
            // A new listener on every call captures this row's current position, so a recycled row
            // never keeps a stale position.
            overflow.setOnClickListener(new SequenceOverflowClickListener(this,position));
            SequenceViewHolder holder = (SequenceViewHolder) row.getTag();
            SequenceItem item = getItem(position);
            String name = item.label;

            //Update Pattern item's label text (name)
            holder.textView.setText(name);

            return row;
        }
		
    }
