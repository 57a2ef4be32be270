/*
 * Fills the home grids with one ImageView per tile, each showing a drawable resource id from the
 * list. Rows reuse the recycled ImageView when the grid supplies one.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The home grids: one tile image per position.
 */
public class GridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Each entry is a drawable resource id such as R.drawable.x, not an image.
     */
    private ArrayList<Integer> list;

    public GridAdapter(Activity activity, ArrayList<Integer> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter returns is a plain ImageView.
        ImageView tile = (ImageView) convertView;
        if (tile == null) {
            tile = new ImageView(activity);
            // Adjusting the view bounds lets the tile take the image's aspect ratio instead of a
            // fixed box.
            tile.setAdjustViewBounds(true);
        }
        tile.setImageResource(list.get(position));
        return tile;
    }
}
