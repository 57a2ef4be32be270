/*
 * Shows the dispatch record of one order on the customer side. When the view is created it takes
 * the order id from the static OrderDetail_User.oid, appends it to the dispatch URL and queues a
 * GET request. The listener then fills nine text views from the reply's "result" entries,
 * prefixing the two amounts with a rupee sign.
 */
package com.valmetra.greencross.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.customer.OrderDetail_User;
import com.valmetra.greencross.helper.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDispatch_User extends Fragment {

    /**
     * Bound in onCreateView from fragment_order_dispatch and written only by the response
     * listener, so binding must come before the request.
     */
    private TextView party,dispatchDate,invoice,lr,transport,topayPaid,ammount,invoiceAmt,tvCase;
    public OrderDispatch_User() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_order_dispatch, container, false);
        party = (TextView)v.findViewById(R.id.tvpartyName);
        tvCase = (TextView)v.findViewById(R.id.tvCase);
        dispatchDate = (TextView)v.findViewById(R.id.tvDispatchDate);
        invoice = (TextView)v.findViewById(R.id.tvInvoiceNo);
        lr = (TextView)v.findViewById(R.id.tvLrNO);
        transport = (TextView)v.findViewById(R.id.tvTransportVia);
        topayPaid = (TextView)v.findViewById(R.id.topayPaid);
        ammount = (TextView)v.findViewById(R.id.tvAmmount);
        invoiceAmt = (TextView)v.findViewById(R.id.tvinvoiceAmt);

        // The static oid must be set before this fragment is shown; the request is queued only
        // after every view above is bound.
        getDispatchOrder(OrderDetail_User.oid);
        return v;
    }

    private void getDispatchOrder(final String oid) {
        // The URL is DISPATCH_VIEW_URL followed directly by the id, so id "42" gives the base URL
        // ending in "42".
        StringRequest disRequest = new StringRequest(GlobalFiles.DISPATCH_VIEW_URL+oid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A missing key throws partway through an entry, leaving views set before it with
                // their new text and later ones unchanged.
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("result");
                    // Each entry writes to the same views, so with several entries the last one
                    // shows; an empty array leaves the layout text.
                    for(int i=0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        party.setText(obj.getString("party_name"));
                        tvCase.setText(obj.getString("cases"));
                        dispatchDate.setText(obj.getString("dispatch_date"));
                        invoice.setText(obj.getString("invoice_no"));
                        lr.setText(obj.getString("lr_no"));
                        transport.setText(obj.getString("transport"));
                        topayPaid.setText(obj.getString("topay_paid"));
                        // The value is shown as sent with a rupee sign in front, so an amount of
                        // "1500" displays as "₹ 1500".
                        ammount.setText("₹ "+obj.getString("amount"));
                        invoiceAmt.setText("₹ "+obj.getString("invoice_amount"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged; the views keep whatever the layout holds.
                LogUtlis.LogD("---->",volleyError.toString());

            }
        });
        AppController.getInstance().addToRequestQueue(disRequest);
    }

}
