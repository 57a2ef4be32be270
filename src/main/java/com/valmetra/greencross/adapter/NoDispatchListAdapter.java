/*
 * Shows each undispatched order in Android's built-in two-line row. The first line holds fname,
 * and the second holds name and date separated by two spaces. Rows are recycled, and their text
 * views are looked up on every bind.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetra.greencross.model.Dispatch;

import java.util.ArrayList;

/**
 * Orders not yet dispatched: firm, then customer and order date.
 */
public class NoDispatchListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller owns this list; this adapter only reads it.
     */
    private ArrayList<Dispatch> list;

    public NoDispatchListAdapter(Activity activity, ArrayList<Dispatch> list) {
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
        // The position is used as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in two-line layout supplies text1 and text2, so no app layout is needed.
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // For example, name "Ravi" and date "12-01" give a second line of "Ravi  12-01".
        Dispatch d = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(d.getFname());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(d.getName() + "  " + d.getDate());
        return convertView;
    }
}
