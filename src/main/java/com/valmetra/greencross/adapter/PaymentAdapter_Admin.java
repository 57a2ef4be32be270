/*
 * Lists payments for an admin. Each row shows the payer, firm and address, date, amount, payment
 * mode, cash and cheque details, and a switch for the payment's status. Toggling the switch sends
 * the payment id with status "1" or "0" to the server, and turning it on also sends a thank-you
 * notification to the payer at once. After a successful update Payment_Admin.getPaymentList is
 * called with a limit of 50; failures are not reported.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.admin.Payment_Admin;
import com.valmetra.greencross.gcm.CallGCM;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Payment;

import java.util.ArrayList;

public class PaymentAdapter_Admin extends BaseAdapter {

    private Activity activity;
    private ArrayList<Payment> list;

    /**
     * Holds the caller's list by reference and never modifies it.
     */
    public PaymentAdapter_Admin(Activity activity, ArrayList<Payment> list) {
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
        LayoutInflater inflater = activity.getLayoutInflater();
        final ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag so recycled rows can
        // reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.custom_payment_admin_row,null);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.fname = (TextView)convertView.findViewById(R.id.fname);
            holder.date = (TextView)convertView.findViewById(R.id.date);
            holder.amount = (TextView)convertView.findViewById(R.id.amount);
            holder.mode = (TextView)convertView.findViewById(R.id.mode);
            holder.branch = (TextView)convertView.findViewById(R.id.branch);
            holder.area = (TextView)convertView.findViewById(R.id.area);
            holder.bank = (TextView)convertView.findViewById(R.id.drawnbank);
            holder.acno = (TextView)convertView.findViewById(R.id.acno);
            holder.acname = (TextView)convertView.findViewById(R.id.acname);
            holder.cheque = (TextView)convertView.findViewById(R.id.chequeno);
            holder.pswitch = (Switch)convertView.findViewById(R.id.pSwitch);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.date.setText(list.get(position).getDate());
        holder.name.setText(list.get(position).getUsername());
        // Firm and address are joined with " - ", so firm "F" and address "A" show as "F - A".
        holder.fname.setText(list.get(position).getFirm()+" - "+list.get(position).getAddress());
        holder.amount.setText("\u20B9 "+list.get(position).getAmt());
        holder.mode.setText(list.get(position).getPmode());
        holder.branch.setText(list.get(position).getCashbr());
        holder.area.setText(list.get(position).getCasharea());
        holder.bank.setText(list.get(position).getChqbank());
        holder.acno.setText(list.get(position).getChqacno());
        holder.acname.setText(list.get(position).getChqacname());
        holder.cheque.setText(list.get(position).getChqno());

        boolean status = list.get(position).isbStatus();
        if (status) {
            // setChecked is only applied on API level 14 and above; below that the switch keeps
            // whatever state it had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                holder.pswitch.setChecked(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                holder.pswitch.setChecked(false);
        }

        // Reset on each bind so a recycled row updates the payment at its own position.
        holder.pswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pid = String.valueOf(list.get(position).getPid());
                String status;
                // isChecked already reflects the tap. On gives status "1" plus a notification to
                // the payer's userid, sent before the server answers. Off gives "0" with no
                // notification.
                if (holder.pswitch.isChecked()) {
                    status = "1";
                    String name = "Thanks for your Payment\n(Example Healthcare)";
                    CallGCM.insertData(name, list.get(position).getUserid(), "notification");
                } else
                    status = "0";
                sendStatus(pid,status);
            }
        });


        return convertView;
    }

    private class ViewHolder {
        TextView name,fname,date,amount,mode,branch,area,bank,acno,acname,cheque;
        Switch pswitch;
    }


    private void sendStatus(String pid ,String status){


        // A GET with pid and status appended; for example, pid 15 and status "0" give PAYMENT_DONE
        // followed by "15&status=0".
        StringRequest stringRequest = new StringRequest(GlobalFiles.PAYMENT_DONE+pid+"&status="+status, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Only a successful response leads to this call; until then the switch keeps the
                // state the tap gave it.
                Payment_Admin.getPaymentList(50,activity);

            }
        },new Response.ErrorListener() {
            // On failure the switch stays toggled while the payment's stored isbStatus is
            // unchanged, until the row is bound again.
            @Override
            public void onErrorResponse(VolleyError error) {
                // errors are ignored
            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
