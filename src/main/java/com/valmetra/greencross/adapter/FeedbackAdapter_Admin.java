/*
 * Shows each Feedback as a row with its name, fname, message, date and a delete icon. Tapping the
 * icon appends the feedback id to the delete address and sends a GET request through the shared
 * Volley queue. On any successful reply, Feedback_Admin reloads the list for this activity. On
 * failure the error is only logged and the row remains.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.admin.Feedback_Admin;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Feedback;

import java.util.ArrayList;

/**
 * The customers' feedback, each row with a delete button.
 */
public class FeedbackAdapter_Admin extends BaseAdapter {

    private Activity activity;
    /**
     * The caller owns this list; this adapter only reads from it.
     */
    private ArrayList<Feedback> list;

    public FeedbackAdapter_Admin(Activity activity, ArrayList<Feedback> list) {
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
        // The position is used as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a fresh row. A recycled row brings its
        // ViewHolder back through the tag, which saves repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.custom_feedback_row, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.fname = (TextView) convertView.findViewById(R.id.fname);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.bDelete = (ImageView) convertView.findViewById(R.id.bDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the delete listener can capture this row's feedback.
        final Feedback f = list.get(position);
        holder.name.setText(f.getName());
        holder.fname.setText(f.getFname());
        holder.msg.setText(f.getMsg());
        // The date is shown exactly as the model holds it; no formatting is applied here.
        holder.date.setText(f.getDate());
        // The listener is rebound on each bind so that a recycled row deletes the feedback it now
        // shows rather than an earlier one.
        holder.bDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFeedback(f.getId());
            }
        });
        return convertView;
    }

    private void deleteFeedback(String id) {
        // The id is appended directly to the address, so the server receives it as the final path
        // or query text.
        StringRequest request = new StringRequest(GlobalFiles.FEEDBACK_DELETE + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is ignored. Any success triggers a fresh fetch, which removes the
                // deleted row from the screen.
                Feedback_Admin.getFeedbackList(activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing is shown to the user; the list stays unchanged.
                LogUtlis.LogE("volley error", error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(request, "feedback_delete");
    }

    private class ViewHolder {
        TextView name, fname, msg, date;
        ImageView bDelete;
    }
}
