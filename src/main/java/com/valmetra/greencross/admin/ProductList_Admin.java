/*
 * Lets an admin view, search and add products. onCreate binds the views, creates the shared
 * product list and starts a fetch through the static getProductListAdmin, which parses the JSON
 * "result" array into Product objects and installs a new adapter. The static prListview, prList
 * and adapter fields carry state between that static method, the add dialog and the search field.
 * The floating button opens a four-field dialog whose values addProduct posts to the server; on
 * success the full list is fetched again. Typing in the search box passes the trimmed text to the
 * adapter's filter.
 */
package com.valmetra.greencross.admin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.adapter.ProductAdapter_Admin;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductList_Admin extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    /**
     * Static so the static getProductListAdmin callbacks can reach them; adapter stays null until
     * the first successful response.
     */
    public static RecyclerView prListview;
    private static ArrayList<Product> prList;
    private static ProductAdapter_Admin adapter;
    private FloatingActionButton bAdd;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_admin);
        initComp();
        prList = new ArrayList<>();
        // prList is created before the request is queued, so it exists by the time the
        // asynchronous response clears and fills it.
        getProductListAdmin(this);
    }

    /**
     * Shows a progress dialog, queues a Volley GET on the shared queue, and hides the dialog in
     * both the success and error callbacks.
     */
    public static void getProductListAdmin(final Activity activity) {
        final ProgressDialog pd = new ProgressDialog(activity);
        DialogProgress.showDialog(pd, "Please Wait...", false);
        StringRequest request = new StringRequest(GlobalFiles.PRODUCT_URL_ADMIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Each response starts from an empty list, so repeated fetches replace the
                        // products rather than duplicating them.
                        prList.clear();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("result");


                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                Product p = new Product();
                                p.setName(obj.getString("product_name"));
                                p.setPackingType(obj.getString("packing_type"));
                                p.setShipper(obj.getString("shipper"));
                                p.setId(obj.getString("id"));
                                // Status and MRP are kept as the raw strings the server sent.
                                p.setStatus(obj.getString("status"));
                                p.setMrp(obj.getString("mrp"));
                                prList.add(p);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Replacing adapter here also changes the object that onTextChanged
                        // filters.
                        adapter = new ProductAdapter_Admin(activity, prList);
                        prListview.setAdapter(adapter);
                        DialogProgress.hideDialog(pd);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list and adapter are left as they were.
                ToastUtils.ToastShort(activity, "Network Error");
                DialogProgress.hideDialog(pd);
            }
        });
        // Requests are queued with the tag "product_req".
        AppController.getInstance().addToRequestQueue(request, "product_req");
    }


    private void initComp() {
        getSupportActionBar().setTitle("Product List");
        prListview = (RecyclerView) findViewById(R.id.productList);
        // Vertical linear layout so products appear as a single scrolling column.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        prListview.setLayoutManager(llm);
        bAdd = (FloatingActionButton) findViewById(R.id.fabAdd);
        bAdd.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.etSearch);
        // The activity itself is the TextWatcher, so onTextChanged below runs for every edit in
        // the search field.
        etSearch.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.dialog_add_4);
        d.setTitle("Add Product");
        final EditText prName = (EditText) d.findViewById(R.id.et1);
        final EditText prPack = (EditText) d.findViewById(R.id.et2);
        final EditText prShipper = (EditText) d.findViewById(R.id.et3);
        final EditText prMrp = (EditText) d.findViewById(R.id.et4);
        Button prAdd = (Button) d.findViewById(R.id.bAdd);

        prAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = prName.getText().toString().trim();
                String pack = prPack.getText().toString().trim();
                String shipper = prShipper.getText().toString().trim();
                String mrp = prMrp.getText().toString().trim();
                // Name, packing and MRP are required while shipper may be empty; for example, a
                // blank MRP shows the toast and keeps the dialog open.
                if (!name.equals("") && !pack.equals("") && !mrp.equals("")) {
                    // addProduct only queues a POST; the refreshed list arrives later through its
                    // success callback.
                    addProduct(ProductList_Admin.this, name, pack, shipper, mrp);
                    adapter = new ProductAdapter_Admin(ProductList_Admin.this, prList);
                    prListview.setAdapter(adapter);
                    d.dismiss();
                } else {
                    ToastUtils.ToastShort(ProductList_Admin.this, "Please enter Product Detail");
                }
            }
        });
        d.show();
    }

    /**
     * Posts the four fields as form parameters; a success response shows a toast and reloads the
     * list through getProductListAdmin.
     */
    private void addProduct(final Activity activity, final String name, final String pack, final String shipper, final String mrp) {
        final ProgressDialog pd = new ProgressDialog(activity);
        DialogProgress.showDialog(pd, "Please Wait...", false);
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.ADD_PRODUCT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The response body is not inspected, so any successful HTTP reply counts as an
                // added product.
                ToastUtils.ToastShort(activity, "Product Added Successfully");
                getProductListAdmin(activity);
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the user sees no message.
                LogUtlis.LogE("volley error", volleyError.toString());
                DialogProgress.hideDialog(pd);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form keys are p_name, p_type, shipper and mrp, with the packing type sent as
                // p_type.
                Map<String, String> params = new HashMap<>();
                params.put("p_name", name);
                params.put("p_type", pack);
                params.put("shipper", shipper);
                params.put("mrp", mrp);
                DialogProgress.hideDialog(pd);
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

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The adapter exists only once the product list has arrived.
        if (adapter != null) {
            // Text is trimmed before filtering, so "  abc " filters on "abc".
            adapter.getFilter().filter(charSequence.toString().trim());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
