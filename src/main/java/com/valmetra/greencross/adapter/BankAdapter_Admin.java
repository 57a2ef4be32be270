/*
 * Binds each Bank to a row with its name, its account number and a delete icon. Tapping the icon
 * sends a GET request through the shared Volley queue, with the bank id appended to the delete
 * address. Any successful reply makes Bank_Admin fetch the bank list again, whatever the reply
 * says. An error is only logged, so the row stays as it was.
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
import com.valmetra.greencross.admin.Bank_Admin;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Bank;

import java.util.ArrayList;

/**
 * The banks, each row with a delete button.
 */
public class BankAdapter_Admin extends BaseAdapter {

    private Activity activity;
    /**
     * The caller owns this list; the adapter reads it by position and never changes it.
     */
    private ArrayList<Bank> list;

    public BankAdapter_Admin(Activity activity, ArrayList<Bank> list) {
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
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when the list has no recycled view to give. Its child views
        // are looked up once and cached in the tag, and reused rows take them back from there.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.custom_bank_row, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.bankName);
            holder.acNo = (TextView) convertView.findViewById(R.id.accNo);
            holder.bDelete = (ImageView) convertView.findViewById(R.id.bDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bank is final so the click listener below can capture it.
        final Bank b = list.get(position);
        holder.name.setText(b.getName());
        holder.acNo.setText("A/C No: " + b.getAcNo());
        // The listener is set again on every bind. A recycled row would otherwise delete the bank
        // it showed before, not the one it shows now.
        holder.bDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBank(b.getId());
            }
        });
        return convertView;
    }

    private void deleteBank(String id) {
        // The id is concatenated onto the address unencoded. For example, id "7" gives the delete
        // address followed directly by 7.
        StringRequest request = new StringRequest(GlobalFiles.BANK_DELETE_URL + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Passing the activity lets Bank_Admin rebuild the list on that screen after the
                // server has removed the bank.
                Bank_Admin.getBankList(activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtlis.LogE("volley error", error.toString());
            }
        });
        // The tag names this request in the shared queue.
        AppController.getInstance().addToRequestQueue(request, "bank_delete");
    }

    private class ViewHolder {
        TextView name, acNo;
        ImageView bDelete;
    }
}
