/*
 * Supplies one ImageView per entry of the static lights array, each showing that entry's drawable.
 * Views whose mapped strip index lies in the selected range get padding and are marked selected.
 * mapPosition turns a grid cell into a strip index: zigzag in portrait, folded in landscape.
 * unmapPosition computes the same values as the portrait branch, using halfCount, whatever the
 * orientation.
 */
package com.lordedex.android;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of light icons whose display order differs from strip order. All state is static and
 * shared, and context, set by the constructor, must be set before any mapping.
 */
@SuppressWarnings("ALL")
public class LightGridAdapter extends BaseAdapter {
    private static Context context;
    private static int selectedStart = 0;
    private static int selectedEnd = 0;
    /**
     * Computed once at class load, as is the size of lights, so a later change to
     * AppConfig.ledCount is not seen here.
     */
    private static int halfCount = AppConfig.ledCount/2;

    public static Integer[] lights = new Integer[(AppConfig.ledCount)];
    public static Integer[] emptyLights = {};

    public LightGridAdapter(Context context) {
        LightGridAdapter.context = context;
    }

    /**
     * With ledCount 10 in portrait, cells 0,1,2,3 give 4,5,3,6. In landscape, cells 0 to 4 are
     * unchanged and cells 5 to 9 give 9 down to 5.
     */
    public static int mapPosition(int position) {
        int max = 0;

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if((position & 0x1) == 0) {
                max = (AppConfig.ledCount / 2-1) - position + (position/2);
            }else {
                max = (AppConfig.ledCount / 2-1) + position/2 + 1;
            }

        } else {
            	if (position > halfCount-1) {
            	    max = halfCount-1 + (AppConfig.ledCount - position);
                } else {
                    max = position;
                }
        }
        return max;
    }

    public static int unmapPosition(int position) {
        int max =0;
        if((position & 0x1) == 0) {
            max = (halfCount-1) - position + (position/2);
        }else {
            double temp = halfCount -1+ position- position/2;
            max = (int)(temp + 0.5);
        }
        return max;
    }

    public int getCount() {
        return lights.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView c;
        if (convertView == null) {
            c = new ImageView(context);
            c.setLayoutParams(new AbsListView.LayoutParams(33, 33));
            // selectedStart and selectedEnd are compared as 1-based positions, hence the -1, and
            // the range includes both ends.
            if(mapPosition(position)>=selectedStart-1 && mapPosition(position)<=selectedEnd-1){
                c.setPadding(4,4,4,4);
                c.setSelected(true);
            }else{
                c.setPadding(0, 0, 0, 0);
            }
        } else {
            // A recycled view may have shown another cell, so its padding is decided again here.
            c = (ImageView) convertView;
            if(mapPosition(position)>=selectedStart-1 && mapPosition(position)<=selectedEnd-1){
                c.setPadding(4,4,4,4);
                c.setSelected(true);
            }else{
                c.setPadding(0, 0, 0, 0);
            }
        }

        // Each entry must hold a drawable id; a null entry throws on unboxing.
        c.setImageResource(lights[position]);
        c.setBackgroundColor(Color.WHITE);
        return c;
    }
}
