/*
 * Records the dispatch of one order. The screen receives a party name, order id and user id from
 * its Intent and loads the transport choices into a spinner. On submit it checks that the text
 * fields and the transport are filled, then POSTs them together with the chosen payment type. When
 * the server answers, it opens OrderDetail_Admin for the same order with a dispatch flag, closes
 * itself and sends the user a notification through CallGCM. The pay field is shared state: only
 * the radio group's listener sets it, and submit reads it.
 */
package com.valmetra.greencross.admin;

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

public class DispatchDetail_Admin extends AppCompatActivity implements View.OnClickListener {
   private EditText partyName,cases,dispatchDate,invoiceNo,lrNo,ammount,invoiceAmt;
   private RadioGroup rg;
   private Spinner transport;
   private Button submit;
   /**
    * Stays empty until a radio button is checked, and onClick does not require it to be set.
    */
   String pay="";
   private ProgressDialog pDialog;
   /**
    * All three come from the Intent extras "partyName", "order_id" and "uid".
    */
   private String pName,oid,uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_detail_admin);
        // The extras are read before initComp because initComp copies pName into the party field.
        pName=(String)getIntent().getExtras().get("partyName");
        oid=(String)getIntent().getExtras().get("order_id");
        uid=(String)getIntent().getExtras().get("uid");
        initComp();
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // The default dispatch date is today, written as two-digit day and month and a four-digit
        // year separated by hyphens. The field stays editable.
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
        dispatchDate.setText(dateFormat.format(new Date()));
        // The spinner stays empty until the transport response arrives. A submit before then
        // reaches the empty-transport check in onClick.
        getTransportList();
        transport.setPrompt("Transport");


    }
    private void getTransportList() {
        // A local list captured by the callback, so each call builds a new list and a new adapter.
        final ArrayList<String> transportList=new ArrayList<>();
        StringRequest request=new StringRequest(GlobalFiles.TRANSPORT_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj=new JSONObject(response);
                    JSONArray transportArray=obj.getJSONArray("result");
                    for(int i=0;i<transportArray.length();i++){
                        JSONObject o=transportArray.getJSONObject(i);
                        // Each entry's "transport" string becomes one spinner item, in server
                        // order. A parse error keeps the items read so far.
                        transportList.add(o.getString("transport"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(DispatchDetail_Admin.this, android.R.layout.simple_dropdown_item_1line,transportList);
                transport.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(request,"trans_req");
    }

    private void initComp() {
        getSupportActionBar().setTitle("Dispatch Detail");
        partyName=(EditText)findViewById(R.id.etName);
        cases=(EditText)findViewById(R.id.etCase);
        dispatchDate=(EditText)findViewById(R.id.etDispatchDate);
        invoiceNo=(EditText)findViewById(R.id.etInvoiceNo);
        lrNo=(EditText)findViewById(R.id.etLrNo);
        ammount=(EditText)findViewById(R.id.ammount);
        invoiceAmt=(EditText)findViewById(R.id.etInvoiceAmt);
        rg=(RadioGroup)findViewById(R.id.rg);
        transport=(Spinner)findViewById(R.id.transport);
        submit=(Button)findViewById(R.id.btnSubmit);
        submit.setOnClickListener(this);
        partyName.setText(pName);
        // The party name comes from the Intent and is made non-focusable, so it is shown rather
        // than typed.
        partyName.setFocusable(false);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group rather than using checkedId, then looks up
                // the RadioButton in the activity layout by that id.
                int rbid=rg.getCheckedRadioButtonId();
                RadioButton rb=(RadioButton)findViewById(rbid);
                pay=rb.getText().toString().trim();

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btnSubmit:
            {
                String name=partyName.getText().toString().trim();
                String noCase=cases.getText().toString().trim();
                String date=dispatchDate.getText().toString().trim();
                String invoice=invoiceNo.getText().toString().trim();
                String lr=lrNo.getText().toString().trim();
                // the spinner is empty when the transport list could not be loaded
                Object selectedTransport=transport.getSelectedItem();
                String transportVia=selectedTransport==null?"":selectedTransport.toString().trim();
                String invoiceamt=invoiceAmt.getText().toString().trim();
                String amt=ammount.getText().toString().trim();




                // oid is tested too, so an empty order id extra blocks the submit. pay is not
                // among the values checked.
                if(!name.equals("")&&!noCase.equals("")&&!date.equals("")&&!invoice.equals("")&&!lr.equals("")&&!transportVia.equals("")&&!amt.equals("")&&!oid.equals("")&&
                        !invoiceamt.equals("")){
                    sendDetails(name,noCase,date,invoice,lr,transportVia,pay,amt,oid,invoiceamt);
                }
                else
                {
                    ToastUtils.ToastShort(this,"Please enter Detail");
                }

                break;
            }
        }
    }

    private void sendDetails(final String name, final String noCase, final String date, final String invoice, final String lr,
                             final String transportVia, final String pay, final String amt, final String oid, final String invoiceamt) {

        // The dialog is shown before the request is queued.
        DialogProgress.showDialog(pDialog,"Please Wait...",false);

        // The fields are sent as POST form parameters built in getParams below.
        StringRequest requestDispatch=new StringRequest(Request.Method.POST, GlobalFiles.DISPATCH_DETAIL_ADD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ToastUtils.ToastLong(DispatchDetail_Admin.this,"Order Dispatched");
                // The screen moves on only once the server has recorded the dispatch.
                Intent i=new Intent(DispatchDetail_Admin.this,OrderDetail_Admin.class);
                // OrderDetail_Admin receives the name under "name" and the order id under "oid",
                // which are different keys from the ones this screen read.
                i.putExtra("name",pName);
                i.putExtra("uid",uid);
                i.putExtra("oid",oid);
                i.putExtra("dispatch","1");
                startActivity(i);
                finish();

                // The customer is told of the dispatch once the server has accepted it.
                CallGCM.insertData("Your goods are Dispatched.\nPlease check your Dispatch Detail.",uid,"notification");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the screen stays open with its fields filled, so the admin can submit
                // again.
                ToastUtils.ToastLong(DispatchDetail_Admin.this,"Order is not dispatched\nPlease try again later");
                DialogProgress.hideDialog(pDialog);
                LogUtlis.LogE("volley error ------>>>", error.toString());

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String,String>();
                params.put("party_name",name);
                params.put("cases",noCase);
                params.put("dispatch_date",date);
                params.put("invoice_no",invoice);
                params.put("lr_no",lr);
                params.put("transport",transportVia);
                params.put("topay_paid",pay);
                params.put("amount",amt);
                params.put("order_id",oid);
                params.put("invoice_amount", invoiceamt);
                DialogProgress.hideDialog(pDialog);
                LogUtlis.LogD("--->",oid+"    "+name);
                return params;
            }
        };
        // Queued with no tag, unlike the transport request's "trans_req".
        AppController.getInstance().addToRequestQueue(requestDispatch);
    }
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
