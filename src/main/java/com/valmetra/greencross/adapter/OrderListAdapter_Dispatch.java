/*
 * Binds dispatch orders to list rows showing name, city, company, a dispatch icon and a completion
 * switch, and lets the list be narrowed by text through a Filter. getView reads each Order from
 * the shared list. A tap that leaves the switch on sends the order id with status "1" to the
 * server through sendStatus. On success the user with the order's uid is sent a notification and
 * OrderList_Dispatch.getOrderListLimit is called; on failure a toast appears and the rows are
 * rebound. CustomFilter keeps its own snapshot of the orders and writes each result back into the
 * adapter's list in place.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.dispatch.OrderList_Dispatch;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.gcm.CallGCM;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter_Dispatch extends BaseAdapter implements Filterable {
    private Activity activity;
    /**
     * This is the caller's list itself, not a copy; CustomFilter.publishResults clears and refills
     * this same object, so filtering changes the caller's list too.
     */
    private ArrayList<Order> list;
    /**
     * Created lazily on the first getFilter call, which fixes the snapshot it filters from.
     */
    private CustomFilter filter;

    public OrderListAdapter_Dispatch(Activity activity, ArrayList<Order> list) {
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
        // Ids are just positions, so the id of an order changes whenever filtering removes or
        // reorders rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = activity.getLayoutInflater();
        final ViewHolder view;
        // Rows are inflated once and then recycled; the ViewHolder stored as the tag saves
        // repeated findViewById lookups on later binds.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.custom_orderlist_admin_row,null);
            view.emp_name = (TextView)convertView.findViewById(R.id.emp_name);
            view.city  = (TextView)convertView.findViewById(R.id.city);
            view.firm   = (TextView)convertView.findViewById(R.id.firmname);
            view.ivDis = (ImageView)convertView.findViewById(R.id.ivDis);
            view.statusSwitch = (Switch)convertView.findViewById(R.id.oSwitch);

            convertView.setTag(view);
        } else  {
            view = (ViewHolder)convertView.getTag();
        }
        view.emp_name.setText(list.get(position).getName());
        view.city.setText(list.get(position).getCity());
        view.firm.setText(list.get(position).getCompany());
        String check = list.get(position).getCheck();
        // check is compared only with "0" (empty truck icon) and "1" (dispatched icon); any other
        // value sets no image, so a recycled row keeps the icon of the order it showed before.
        if (check.equals("0"))
            view.ivDis.setImageResource(R.drawable.empty_truck);
        else if (check.equals("1"))
            view.ivDis.setImageResource(R.drawable.order_dispatched);

        //Check whether order is completed or not
        boolean status = list.get(position).isbStatus();
        if (status) {
            // The switch state is only set on API level 14 and above; on older levels it keeps
            // whatever state it had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                view.statusSwitch.setChecked(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                view.statusSwitch.setChecked(false);
        }

        // A new listener is set on every bind so a recycled row acts on the order at its current
        // position.
        view.statusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = String.valueOf(list.get(position).getId());
                // isChecked is read after the tap has toggled the switch, so only turning it on
                // sends a request; turning it off sends nothing from here.
                if (view.statusSwitch.isChecked()) {
                    String status = "1";

                    sendStatus(id,status,list.get(position).getUid());
                }
            }
        });

        return convertView;
    }


    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter(this, list);
        }

        return filter;
    }


    public  class ViewHolder {
        TextView emp_name,city,firm;
        ImageView ivDis;
        Switch statusSwitch;
    }

    //Filter start
    private static class CustomFilter extends Filter {
        private final List<Order> originalList;
        private final List<Order> filteredList;
        private final OrderListAdapter_Dispatch adapter;
        private CustomFilter(OrderListAdapter_Dispatch adapter, List<Order> originalList) {
            this.adapter = adapter;
            this.originalList = new ArrayList<>(originalList);
            this.filteredList = new ArrayList<>();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // performFiltering runs on a worker thread; filteredList is reused between calls, so
            // it must be cleared first.
            filteredList.clear();
            final FilterResults results = new FilterResults();
            // An empty constraint restores every order in the snapshot. Otherwise, for example, "
            // AB " is lowercased and trimmed to "ab", which matches any order whose name, city or
            // company contains "ab" in any case.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final Order o : originalList) {
                    if ( o.getName().toLowerCase().toString().trim().contains(filterPattern) ||
                            o.getCity().toLowerCase().toString().trim().contains(filterPattern) ||
                            o.getCompany().toLowerCase().toString().trim().contains(filterPattern) ) {
                        filteredList.add(o);
                    }
                }
            }
            // A fresh copy is published so a later performFiltering that clears filteredList
            // cannot alter values already handed to publishResults.
            results.values = new ArrayList<>(filteredList);
            results.count = filteredList.size();
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The adapter list is replaced in place, while later filtering
            // draws only on the snapshot taken when the filter was created.
            adapter.list.clear();
            adapter.list.addAll((ArrayList<Order>) results.values);
            adapter.notifyDataSetChanged();
        }
    }

    //Filter end


    private void sendStatus(String id ,String status,final String uid){


        // Volley sends this as a GET; for id 42 and status "1" the URL is ORDER_DONE followed by
        // "42&status=1".
        StringRequest stringRequest = new StringRequest(GlobalFiles.ORDER_DONE+id+"&status="+status, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String name = "Your Order succesfully received by Example Healthcare.\nThanks for Order";
                // The notification goes to the uid captured when the switch was tapped; after that
                // the order list is requested with a limit of 50.
                CallGCM.insertData(name, uid, "notification");
                OrderList_Dispatch.getOrderListLimit(50,activity);

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ToastShort(activity, "Network Error");
                // Rebinding resets each switch from the order's unchanged isbStatus, so the tap is
                // undone on screen.
                notifyDataSetChanged();
            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest);
    }


}
