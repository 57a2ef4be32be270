/*
 * A ListView adapter that shows each order as one row holding its date and its name, reusing row
 * views through a ViewHolder kept as the view tag.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetra.greencross.R;
import com.valmetra.greencross.model.Order;

import java.util.ArrayList;

public class OrderBookAdapter_User extends BaseAdapter {

    private Activity activity;
    private ArrayList<Order> list;

    public OrderBookAdapter_User(Activity activity, ArrayList<Order> list) {
        this.activity = activity;
        this.list = list;

    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        LayoutInflater inflator = activity.getLayoutInflater();

        // Rows are inflated only when no recycled view is offered; the tag keeps the looked-up
        // children so reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflating with a null parent means layout parameters on the row's root element are
            // not applied.
            convertView = inflator.inflate(R.layout.custom_orderhistory_row, null);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.oid = (TextView) convertView.findViewById(R.id.tvOid);
            viewHolder.odate = (TextView) convertView.findViewById(R.id.tvOdate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.odate.setText(list.get(i).getDate());
        // The order-id text view shows the order's name.
        viewHolder.oid.setText(list.get(i).getName());
        return convertView;
    }

    public class ViewHolder {
        LinearLayout ll;
        TextView oid, odate;
    }
}
