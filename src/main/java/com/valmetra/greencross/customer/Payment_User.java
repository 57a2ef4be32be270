/*
 * Shows the signed-in customer's payments and lets the customer report a new one. onCreate stores
 * the uid in a field that both the list request and the add request use, then calls
 * getPaymentList. getPaymentList fetches the payments with a GET on the shared Volley queue and
 * rebuilds the rows. The floating button opens a dialog whose Add button gathers the fields for
 * the chosen mode and refuses to send if any of them is blank. Otherwise it posts them through
 * addPayment, and a successful post calls getPaymentList again.
 */
package com.valmetra.greencross.customer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's payments, and a form to report one paid in cash or by cheque.
 */
public class Payment_User extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    private ArrayList<String> list;
    /**
     * Read once in onCreate; the list URL and the user_id post parameter both use it.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fab);
        getSupportActionBar().setTitle("Payments");
        listView = (ListView) findViewById(R.id.list);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        list = new ArrayList<>();
        DatabaseHepler db = new DatabaseHepler(this);
        uid = db.getUserDetails().get("uid");
        // Called only after uid is set, because the URL is built from it.
        getPaymentList();
    }

    private void getPaymentList() {
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd, "Please Wait...", false);
        StringRequest request = new StringRequest(GlobalFiles.PAYMENT_LIST_USER + uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared first because this callback runs again after each added payment; without
                // it the earlier rows would be listed twice.
                list.clear();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // A row is date, mode and amount with the rupee sign, plus "(received)"
                        // for any status other than 0; e.g. Cash, 500, status 1 gives "<date>
                        // Cash  ₹ 500  (received)". A status that is not a number throws, which
                        // ends the loop.
                        list.add(obj.getString("date") + "  " + obj.getString("payment_mode") + "  \u20b9 " + obj.getString("amount")
                                + (obj.getInt("status") == 0 ? "" : "  (received)"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter over the same list each time, so the view shows the cleared and
                // refilled rows.
                listView.setAdapter(new ArrayAdapter<String>(Payment_User.this, android.R.layout.simple_list_item_1, list));
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
                // Unlike the other list screens, a failed load here also shows a toast.
                ToastUtils.ToastShort(Payment_User.this, "Network Error");
            }
        });
        AppController.getInstance().addToRequestQueue(request, "payment_req");
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on each tap, and the Add listener captures its fields as finals.
        final Dialog d = new Dialog(this);
        d.setTitle("Add Payment");
        d.setContentView(R.layout.dialog_payment);
        final RadioButton cash = (RadioButton) d.findViewById(R.id.rbCash);
        final EditText amount = (EditText) d.findViewById(R.id.etAmount);
        final EditText date = (EditText) d.findViewById(R.id.etDate);
        final EditText branch = (EditText) d.findViewById(R.id.etBranch);
        final EditText area = (EditText) d.findViewById(R.id.etArea);
        final EditText bank = (EditText) d.findViewById(R.id.etBank);
        final EditText accNo = (EditText) d.findViewById(R.id.etAccNo);
        final EditText accName = (EditText) d.findViewById(R.id.etAccName);
        final EditText chequeNo = (EditText) d.findViewById(R.id.etChequeNo);
        // The date starts as today in dd-MM-yyyy form and can be edited.
        date.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

        d.findViewById(R.id.bAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Only the cash radio button is read: if it is not checked, the payment counts as
                // a cheque.
                params.put("payment_mode", cash.isChecked() ? "Cash" : "Cheque");
                params.put("amount", amount.getText().toString().trim());
                params.put("date", date.getText().toString().trim());
                // a cash payment names where it was paid in, a cheque its account
                if (cash.isChecked()) {
                    params.put("c_branch", branch.getText().toString().trim());
                    params.put("c_area", area.getText().toString().trim());
                } else {
                    params.put("drawn_bank", bank.getText().toString().trim());
                    params.put("acc_no", accNo.getText().toString().trim());
                    params.put("acc_name", accName.getText().toString().trim());
                    params.put("cheque_no", chequeNo.getText().toString().trim());
                }
                // All values were trimmed, so a field that is empty or holds only spaces blocks
                // the post. Only the chosen mode's fields are checked, because the other mode's
                // fields were never put.
                if (!params.containsValue("")) {
                    // user_id is added after the check, so it plays no part in the blank-field
                    // test.
                    params.put("user_id", uid);
                    addPayment(params);
                    // The dialog closes once the request is queued, before the server answers; a
                    // network error then shows only a toast.
                    d.dismiss();
                } else {
                    ToastUtils.ToastShort(Payment_User.this, "Please enter Detail");
                }
            }
        });
        d.show();
    }

    private void addPayment(final Map<String, String> params) {
        // For a POST, Volley form-encodes the map returned by getParams as the request body.
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.PAYMENT_ADD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response body is not read; any successful response shows this toast.
                ToastUtils.ToastShort(Payment_User.this, "Payment added");
                // Reloads from the server instead of adding a row locally, so the list shows what
                // the server stored.
                getPaymentList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ToastShort(Payment_User.this, "Network Error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "payment_add");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
