/*
 * Shows each user's name, fname and email with a switch set from isStatus. Tapping the switch
 * posts the user id and the new state as "1" or "0". A successful reply makes UserListActivity
 * reload the users. getFilter creates one CustomFilter on first use, which copies the list at that
 * moment. Each search keeps the users whose name, fname or email contains the text, ignoring case.
 * The results then replace the adapter's list in place, and that list is the same object the
 * constructor received.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.admin.UserListActivity;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Customers, each with a switch that enables or disables the account.
 */
public class UserAdapter_Admin extends BaseAdapter implements Filterable {

    private Activity activity;
    /**
     * This is the caller's list itself. Filtering rewrites its contents, so the caller sees the
     * filtered rows too.
     */
    private ArrayList<User> list;
    /**
     * Created on the first getFilter call and kept afterwards, so every later search runs against
     * the same snapshot.
     */
    private CustomFilter filter;

    public UserAdapter_Admin(Activity activity, ArrayList<User> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row inflates and looks up its views. Recycled rows take the holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.custom_user_row, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.fname = (TextView) convertView.findViewById(R.id.fname);
            holder.email = (TextView) convertView.findViewById(R.id.email);
            holder.uSwitch = (Switch) convertView.findViewById(R.id.uSwitch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User u = list.get(position);
        holder.name.setText(u.getName());
        holder.fname.setText(u.getFname());
        holder.email.setText(u.getEmail());
        // The state is set before the listener is attached. The listener is a click listener, not
        // a checked-change listener, so this line sends nothing to the server.
        holder.uSwitch.setChecked(u.isStatus());
        // The listener is rebound on each bind so that a recycled row acts on the user it now
        // shows.
        holder.uSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the switch has already toggled, so isChecked gives the
                // new state. For example, tapping an off switch sends "1".
                sendStatus(u.getId(), holder.uSwitch.isChecked() ? "1" : "0");
            }
        });
        return convertView;
    }

    private void sendStatus(final String id, final String status) {
        // This sends a POST whose form body comes from getParams. On error it only logs, and the
        // switch keeps its toggled look until the list is reloaded.
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.USER_ENABLE_DISABLE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // After a reload the switches show the status the server returned.
                UserListActivity.getUserList(activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtlis.LogE("volley error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", id);
                params.put("status", status);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "user_status");
    }

    private class ViewHolder {
        TextView name, fname, email;
        Switch uSwitch;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The current list is passed once, and the filter copies it. A later search therefore
            // still finds users removed by an earlier one.
            filter = new CustomFilter(this, list);
        }
        return filter;
    }

    private static class CustomFilter extends Filter {

        private final UserAdapter_Admin adapter;
        private final List<User> originalList;
        private final List<User> filteredList;

        private CustomFilter(UserAdapter_Admin adapter, List<User> originalList) {
            this.adapter = adapter;
            // A separate copy is needed because publishResults clears adapter.list. Without it,
            // the source for the next search would already be emptied.
            this.originalList = new ArrayList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This reuses one buffer across searches, so stale matches from the last search are
            // dropped first.
            filteredList.clear();
            final FilterResults results = new FilterResults();
            // The pattern is lowercased and trimmed. For example, "  Ram " becomes "ram" and
            // matches the name "Ramesh". A pattern that is blank after trimming matches every
            // user, because contains("") is true.
            final String filterPattern = constraint.toString().toLowerCase().trim();
            for (final User u : originalList) {
                // Each of name, fname and email is lowercased before the test, so matching ignores
                // case on both sides.
                if (u.getName().toLowerCase().contains(filterPattern) || u.getFname().toLowerCase().contains(filterPattern)
                        || u.getEmail().toLowerCase().contains(filterPattern)) {
                    filteredList.add(u);
                }
            }
            // A fresh copy is handed over because filteredList is cleared at the start of the next
            // search.
            results.values = new ArrayList<>(filteredList);
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared and refilled, not replaced, so the adapter and the caller keep
            // sharing the same list object.
            adapter.list.clear();
            adapter.list.addAll((ArrayList<User>) results.values);
            // This redraws the rows from the refilled list.
            adapter.notifyDataSetChanged();
        }
    }
}
