/*
 * Shows purchase orders fetched from PO_LIST_URL. The user can open one in a detail dialog or go
 * to AddPoActivity to add one. The ListView, list and adapter are static, so the static getPoList
 * refills the same list and installs a new adapter on the ListView set in initComp. onCreate
 * creates the list, wires the views and loads. onRestart loads again, so the list is refreshed
 * after returning from the add screen.
 */
package com.valmetra.greencross.admin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.adapter.POAdapter;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.PO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Static and set in initComp. getPoList's response writes to whichever ListView was assigned
     * last.
     */
    private static ListView poList;
    private static ArrayList<PO> poArrayList;
    private static POAdapter adapter;

    /**
     * Works only after onCreate has run once, because poArrayList and poList are set there. The
     * shared list is cleared when each fetch's answer arrives.
     */
    public static void getPoList(final Activity activity) {

        final ProgressDialog pd= new ProgressDialog(activity);
        DialogProgress.showDialog(pd, "Please Wait...", false);

        StringRequest poRequest= new StringRequest(GlobalFiles.PO_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                poArrayList.clear();
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    JSONArray array= jsonObject.getJSONArray("result");
                    for(int i=0; i<array.length(); i++){
                        JSONObject obj= array.getJSONObject(i);
                        PO po= new PO();

                        // Every field is read with getString, so a missing key ends parsing with a
                        // JSONException. Keys such as po_id and sendto map onto the model's id and
                        // send-to fields.
                        po.setId(obj.getString("po_id"));
                        po.setCompanyName(obj.getString("company_name"));
                        po.setDate(obj.getString("date"));
                        po.setProductName(obj.getString("product_name"));
                        po.setMrp(obj.getString("mrp"));
                        po.setPackingType(obj.getString("packing_type"));
                        po.setBatchSize(obj.getString("batch_size"));
                        po.setRemark(obj.getString("remark"));
                        po.setSendto(obj.getString("sendto"));

                        poArrayList.add(po);

                        LogUtlis.LogD("---->", poArrayList.get(i).getCompanyName());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is hidden before the adapter is set. The list shown may be partial if
                // parsing stopped early, or empty when result is missing.
                DialogProgress.hideDialog(pd);

                LogUtlis.LogD("---->", poArrayList.size()+"");
                adapter= new POAdapter(activity,poArrayList);
                poList.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
            }
        });
        // Tagged poReq in the queue shared through AppController.
        AppController.getInstance().addToRequestQueue(poRequest, "poReq");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fab);

        // Created before getPoList, whose answer clears it.
        poArrayList= new ArrayList<>();

        initComp();
        getPoList(this);
    }

    private void initComp() {
        getSupportActionBar().setTitle("Purchase Order");

        FloatingActionButton fab= (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);

        poList= (ListView) findViewById(R.id.list);
        poList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fab is the only view that registers this listener, so any click opens the add screen
        // without checking the view id.
        Intent i= new Intent(this, AddPoActivity.class);
        startActivity(i);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dialog d= new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_po);
        // Looked up with d.findViewById because these views live in dialog_po, not in the activity
        // layout. position indexes poArrayList in the order the response gave the rows.
        TextView title= (TextView) d.findViewById(R.id.title);
        TextView date= (TextView) d.findViewById(R.id.tvDate);
        TextView product= (TextView) d.findViewById(R.id.tvProduct);
        TextView mrp= (TextView) d.findViewById(R.id.etMrp);
        TextView packingType= (TextView) d.findViewById(R.id.etPackingType);
        TextView batchSize= (TextView) d.findViewById(R.id.etBatchSize);
        TextView remark= (TextView) d.findViewById(R.id.etRemark);
        TextView sendto= (TextView) d.findViewById(R.id.tvsendto);

        title.setText(poArrayList.get(position).getCompanyName());
        date.setText(poArrayList.get(position).getDate());
        product.setText(poArrayList.get(position).getProductName());
        mrp.setText(poArrayList.get(position).getMrp());
        packingType.setText(poArrayList.get(position).getPackingType());
        batchSize.setText(poArrayList.get(position).getBatchSize());
        remark.setText(poArrayList.get(position).getRemark());
        sendto.setText(poArrayList.get(position).getSendto());

        // Each tap builds a new dialog, which is cancelable by default.
        d.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every return to this screen, for example after AddPoActivity, so a newly
        // added order appears once the server lists it.
        getPoList(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
