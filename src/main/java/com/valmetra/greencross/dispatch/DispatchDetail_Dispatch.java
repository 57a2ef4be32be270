/*
 * Collects the dispatch details for one order and posts them to the server. The party name and
 * order id arrive as intent extras from the order detail screen, and the date field is prefilled
 * with today's date. The transport spinner is filled asynchronously from a separate list request.
 * Submitting checks that every text field, the chosen transport and the order id are non-empty;
 * sendDetails then sends a form POST. On any successful response the screen closes and a push
 * message goes to the user whose id came in the uid extra.
 */
package com.valmetra.greencross.dispatch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.gcm.CallGCM;
import com.valmetra.greencross.helper.AppController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchDetail_Dispatch extends AppCompatActivity implements View.OnClickListener {

    private EditText partyName, cases, dispatchDate, invoiceNo, lrNo,ammount,invoiceAmt;
    private Spinner transport;
    private Button submit;
    private RadioGroup rg;
    private ProgressDialog pDialog;
    /**
     * Holds the text of the checked radio button and stays empty until the user checks one. The
     * submit check does not test it, so an empty value can reach the server as topay_paid.
     */
    String pay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_detail_admin);

        initComp();

        pDialog = new ProgressDialog(DispatchDetail_Dispatch.this);
        pDialog.setCancelable(false);
        // Prefills today's date as a two-digit day, a two-digit month and a four-digit year
        // separated by dashes. The field stays editable, so the user can change it.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy");
        Date date = new Date();
        dispatchDate.setText(dateFormat.format(date));
        getTransportList();
        transport.setPrompt("Transport");
    }

    /**
     * Expects a JSON object whose "result" array holds objects with a "transport" string. The
     * adapter is set after the catch, so if parsing fails part way the names read before the
     * failure are still shown. On a network error nothing is set and the spinner stays empty,
     * which onClick treats as a missing transport.
     */
    private void getTransportList() {
        final ArrayList<String> transportList = new ArrayList<>();

        StringRequest transportRequest = new StringRequest(GlobalFiles.TRANSPORT_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        transportList.add(obj.getString("transport"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(DispatchDetail_Dispatch.this, android.R.layout.simple_dropdown_item_1line, transportList);
                transport.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Queued on the app-wide Volley queue under the tag "trans_req". Volley delivers the
        // response later on the main thread, so the spinner can still be empty right after
        // onCreate.
        AppController.getInstance().addToRequestQueue(transportRequest, "trans_req");
    }

    private void initComp() {
        getSupportActionBar().setTitle("Dispatch Detail");

        partyName = (EditText) findViewById(R.id.etName);
        cases = (EditText) findViewById(R.id.etCase);
        dispatchDate = (EditText) findViewById(R.id.etDispatchDate);
        invoiceNo = (EditText) findViewById(R.id.etInvoiceNo);
        lrNo = (EditText) findViewById(R.id.etLrNo);
        ammount=(EditText) findViewById(R.id.ammount);
        invoiceAmt=(EditText)findViewById(R.id.etInvoiceAmt);
        rg = (RadioGroup) findViewById(R.id.rg);
        transport = (Spinner) findViewById(R.id.transport);
        submit = (Button) findViewById(R.id.btnSubmit);
        submit.setOnClickListener(this);

        Intent i = getIntent();
        // The activity must be started with an extras bundle holding "partyName". The field is
        // then made non-focusable so the name cannot be edited.
        String pName = (String) i.getExtras().get("partyName");
        partyName.setText(pName);
        partyName.setFocusable(false);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the selected id from the group rather than from the checkedId argument;
                // after a check, both refer to the same button.
                int rbid = rg.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(rbid);
                pay = rb.getText().toString().trim();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:

                String name = partyName.getText().toString().trim();
                String noCase = cases.getText().toString().trim();
                String date = dispatchDate.getText().toString().trim();
                String invoice = invoiceNo.getText().toString().trim();
                String lr = lrNo.getText().toString().trim();
                // the spinner is empty until the transport request succeeds
                Object selectedTransport = transport.getSelectedItem();
                String transportVia = selectedTransport == null ? "" : selectedTransport.toString().trim();
                String invoiceamt=invoiceAmt.getText().toString().trim();
                String amt=ammount.getText().toString().trim();
                String oid=(String)getIntent().getExtras().get("order_id");

                // All nine values must be non-empty after trimming, and pay is not part of this
                // test. For example, if every field is filled but no transport list has loaded,
                // transportVia is "" and only the toast appears.
                if (!name.equals("") && !noCase.equals("") && !date.equals("") && !invoice.equals("") && !lr.equals("") && !transportVia.equals("") && !amt.equals("") && !oid.equals("")&& !invoiceamt.equals("")) {
                    sendDetails(name, noCase, date, invoice, lr, transportVia, pay,amt,oid,invoiceamt);
                } else {
                    ToastUtils.ToastShort(this, "Please enter Detail");
                }
                break;
        }
    }

    /**
     * The activity finishes and the notification is sent once the server has accepted the
     * dispatch.
     */
    private void sendDetails(final String name, final String noCase, final String date, final String invoice, final String lr, final String transportVia, final String pay,final String amt,final String oid,final String invoiceamt) {

        DialogProgress.showDialog(pDialog, "Please Wait...", false);
        // Volley sends the map from getParams as form fields. onResponse does not inspect the
        // body, so any successful response is treated as an accepted dispatch.
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.DISPATCH_DETAIL_ADD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtils.ToastLong(DispatchDetail_Dispatch.this, "Order Dispatched");
                finish();
                // getIntent still returns the starting intent after finish(), so the uid extra can
                // be read here. That id selects the user who receives the push message.
                String uid=(String)getIntent().getExtras().get("uid");

                //.....................Call Notification Send..............................
                String msg="Your goods are Dispatched.\nPlease check your Dispatch Detail.";
                CallGCM.insertData(msg,uid,"notification");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ToastLong(DispatchDetail_Dispatch.this, "Order is not dispatched" + "\n" + "Please try again later");
                DialogProgress.hideDialog(pDialog);
                LogUtlis.LogE("volley error ------>>>", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("party_name", name);
                params.put("cases", noCase);
                params.put("dispatch_date", date);
                params.put("invoice_no", invoice);
                params.put("lr_no", lr);
                params.put("transport", transportVia);
                params.put("topay_paid", pay);
                params.put("amount",amt);
                params.put("order_id",oid);
                params.put("invoice_amount",invoiceamt);
                // The progress dialog is closed here, while Volley builds the request body, so it
                // disappears once the request is sent rather than when the reply arrives. The
                // error listener also calls hideDialog.
                DialogProgress.hideDialog(pDialog);
                LogUtlis.LogD("--->",oid+"    "+name);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
