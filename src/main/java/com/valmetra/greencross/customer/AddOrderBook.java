/*
 * Lets a customer choose one of their medicals, see the product list, add a new medical, and then
 * open the order-book cart for the chosen medical. onCreate reads the user id from the local
 * DatabaseHepler, then starts two independent Volley requests: medical names fill the spinner, and
 * products fill the ListView through AddOrderBookAdapter_User. The image button opens a dialog
 * whose Add button posts a new medical and, on success, fetches the medical list again. The cart
 * menu item hands the spinner's selection to OrderBookCartActivity and finishes this screen.
 */
package com.valmetra.greencross.customer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.adapter.AddOrderBookAdapter_User;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderBook extends AppCompatActivity implements View.OnClickListener{

    private Spinner spin;
    private ImageView ivadd;
    private ListView listView;
    private String uid;
    /**
     * Medical names, in the order the spinner shows them.
     */
    private ArrayList<String> list ;
    /**
     * Products parsed from the product response, backing the list view's adapter.
     */
    private ArrayList<Product> prList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_book);

        // initComp runs before any request so that spin and listView exist when the responses
        // arrive. The lists are created before the requests because both fetch methods clear them.
        initComp();
        list = new ArrayList<>();
        prList = new ArrayList<>();
        DatabaseHepler db = new DatabaseHepler(this);
        HashMap<String,String> map = db.getUserDetails();
        // The id stored under "uid" in the local user details is used both to build the medical
        // list URL and as user_id when posting a new medical.
        uid = map.get("uid");
        // The two requests run concurrently, each with its own progress dialog, so both dialogs
        // can be up at once.
        getMedicalList(uid);
        getProductList();
    }

    /**
     * Clears prList when the request is queued and queues a GET to PRODUCT_URL_USER. The response
     * is expected as {"result":[...]}, and every field, including status and mrp, is read as a
     * string. After a JSONException, the products parsed before the bad entry are still shown.
     */
    private void getProductList() {
        prList.clear();
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd,"Please Wait",false);
        StringRequest pRequest = new StringRequest(GlobalFiles.PRODUCT_URL_USER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    JSONArray jsonArray =  result.getJSONArray("result");
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        Product p = new Product();
                        p.setName(object.getString("product_name"));
                        p.setPackingType(object.getString("packing_type"));
                        p.setShipper(object.getString("shipper"));
                        p.setId(object.getString("id"));
                        p.setStatus(object.getString("status"));
                        p.setMrp(object.getString("mrp"));
                        prList.add(p);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AddOrderBookAdapter_User adapter = new AddOrderBookAdapter_User(AddOrderBook.this,prList);
                listView.setAdapter(adapter);

                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the user gets a short toast, and the list view keeps whatever adapter
                // it already had.
                ToastUtils.ToastShort(AddOrderBook.this,"Network Error");
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(pRequest,"product_req");
    }

    /**
     * The URL is MEDICAL_LIST with the uid appended directly; for example, uid "17" gives
     * MEDICAL_LIST + "17". The names list is cleared when the request is queued, not when the
     * response arrives. A new ArrayAdapter replaces the spinner's adapter on each response,
     * including the refetch after a medical is added.
     */
    private void getMedicalList(String uid) {
        list.clear();
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd,"Please Wait",false);
        StringRequest request = new StringRequest(GlobalFiles.MEDICAL_LIST +uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONArray result = jo.getJSONArray("result");
                    for (int i  = 0;i<result.length();i++){
                        JSONObject o = result.getJSONObject(i);
                        list.add(o.getString("medical_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddOrderBook.this, android.R.layout.simple_dropdown_item_1line,list);
                spin.setAdapter(adapter);
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure closes the dialog without any message.
                DialogProgress.hideDialog(pd);
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    private void initComp() {
        getSupportActionBar().setTitle("Add Order");
        spin = (Spinner)findViewById(R.id.spin);
        ivadd = (ImageView) findViewById(R.id.ivadd);
        listView = (ListView)findViewById(R.id.listOrderBook);
        ivadd.setOnClickListener(this);
    }

    /**
     * ivadd is the only view registered with this listener, so the view id is not checked. The
     * dialog reuses a three-field layout and hides the third field.
     */
    @Override
    public void onClick(View v) {

        final Dialog d = new Dialog(this);
        d.setTitle("Add New Medical");
        d.setContentView(R.layout.dialog_add_3);
        final EditText et1 = (EditText)d.findViewById(R.id.et1);
        final EditText et2 = (EditText)d.findViewById(R.id.et2);
        final EditText et3 = (EditText)d.findViewById(R.id.et3);
        et1.setHint("Medical Name");
        et2.setHint("Area or City");
        et3.setVisibility(View.GONE);
        Button b = (Button)d.findViewById(R.id.bAdd);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et1.getText().toString().trim();
                String area = et2.getText().toString().trim();
                // If either field is blank after trimming, a toast is shown and no request is
                // sent. The dialog is dismissed in both cases, so the user must reopen it to try
                // again.
                if(name.equals("")||area.equals("")){
                    ToastUtils.ToastShort(AddOrderBook.this,"Enter all field");
                }
                else {
                    addMedical(uid,name,area);
                }
                d.dismiss();
            }
        });
        d.show();

    }

    /**
     * Sends a POST to INSERT_MEDICAL with the form fields user_id, medical_name, and
     * medical_center, where medical_center carries the area text. The response body is not read:
     * any successful reply shows "Successfully added" and then refetches the medical list so the
     * spinner includes the new entry.
     */
    private void addMedical(final String uid, final String name, final String area) {
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd,"Adding",false);
        StringRequest add = new StringRequest(Request.Method.POST, GlobalFiles.INSERT_MEDICAL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DialogProgress.hideDialog(pd);
                ToastUtils.ToastShort(AddOrderBook.this,"Successfully added");
                getMedicalList(uid);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
                ToastUtils.ToastShort(AddOrderBook.this,"Network error\nPlease try again later");

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("user_id",uid);
                params.put("medical_name",name);
                params.put("medical_center",area);
                DialogProgress.hideDialog(pd);
                return  params;
            }
        };
        AppController.getInstance().addToRequestQueue(add);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_prlist_user, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_cart :{
                // With no medicals loaded, getSelectedItem returns null and the cart stays shut.
                if (spin.getSelectedItem() == null) {
                    ToastUtils.ToastShort(this,"Please add Medical");
                    break;
                }
                Intent i = new Intent(this,OrderBookCartActivity.class);
                // The cart gets the selected medical name as the "medical" extra.
                i.putExtra("medical",spin.getSelectedItem().toString());
                startActivity(i);
                // Finishing here means pressing back from the cart does not return to this screen.
                finish();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
