/*
 * Shows one order's products, each in the built-in two-line row: the product name on top and "Qty:
 * " with the quantity below. Rows are recycled, and their text views are looked up on each bind.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetra.greencross.model.OrderProduct;

import java.util.ArrayList;

/**
 * The products of one order: name and quantity.
 */
public class OrderProductAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller owns this list; this adapter reads it by position only.
     */
    private ArrayList<OrderProduct> list;

    public OrderProductAdapter(Activity activity, ArrayList<OrderProduct> list) {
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
        // The position is used as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The framework's two-line layout provides text1 and text2, so no app layout or holder
            // is needed.
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getProName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("Qty: " + list.get(position).getProQty());
        // For example, a quantity of 3 shows as "Qty: 3" on the second line.
        return convertView;
    }
}
