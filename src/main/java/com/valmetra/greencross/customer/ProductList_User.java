/*
 * Shows the products a customer can order, stars the ones already among the customer's own
 * products, and filters them as the search text changes. Loading runs as a chain: onCreate calls
 * getFavourites with the stored uid, and both its success and error callbacks call getProductList.
 * favList is therefore filled, or left empty, before any product is checked against it. One
 * ProgressDialog field spans both requests: it is shown at the start of the chain and hidden when
 * the product request ends. The adapter is created only then, which is why onTextChanged checks it
 * for null.
 */
package com.valmetra.greencross.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.adapter.ProductAdapter_User;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Favourite;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products a customer can order, with the customer's own products starred.
 */
public class ProductList_User extends AppCompatActivity implements TextWatcher {

    private RecyclerView recyclerView;
    private ProductAdapter_User adapter;
    private ArrayList<Product> list;
    /**
     * Product ids the customer already has; also passed to the adapter.
     */
    private ArrayList<Favourite> favList;
    /**
     * A field because getFavourites shows it and getProductList's callbacks hide it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product_list);
        getSupportActionBar().setTitle("Product List");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        EditText etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);

        list = new ArrayList<>();
        favList = new ArrayList<>();
        pd = new ProgressDialog(this);
        DatabaseHepler db = new DatabaseHepler(this);
        getFavourites(db.getUserDetails().get("uid"));
    }

    /**
     * The customer's own products first, so the product list can star them.
     */
    private void getFavourites(String uid) {
        DialogProgress.showDialog(pd, "Please Wait...", false);
        StringRequest request = new StringRequest(GlobalFiles.MY_PRODUCT_LIST_VIEW_URL + uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        Favourite f = new Favourite();
                        f.setPid(array.getJSONObject(i).getString("product_id"));
                        favList.add(f);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a parse error too, using whatever favourites were read before it.
                getProductList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed favourites request still loads the products, just with nothing starred.
                getProductList();
            }
        });
        AppController.getInstance().addToRequestQueue(request, "fav_req");
    }

    private void getProductList() {
        StringRequest request = new StringRequest(GlobalFiles.PRODUCT_URL_USER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Product p = new Product();
                        p.setName(obj.getString("product_name"));
                        p.setPackingType(obj.getString("packing_type"));
                        p.setShipper(obj.getString("shipper"));
                        p.setId(obj.getString("id"));
                        p.setStatus(obj.getString("status"));
                        p.setMrp(obj.getString("mrp"));
                        // Each product is compared against every favourite. Ids compare as exact
                        // strings, so product_id "12" matches id "12" but not "012".
                        for (Favourite f : favList) {
                            if (f.getPid().equals(p.getId())) {
                                p.setIsfavourite(true);
                            }
                        }
                        // Products are added to the list whether or not they are starred.
                        list.add(p);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Built after the loop so it holds the whole list; before this, search text is
                // ignored.
                adapter = new ProductAdapter_User(ProductList_User.this, list, favList);
                recyclerView.setAdapter(adapter);
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ToastShort(ProductList_User.this, "Network Error");
                // No adapter is created on error, so the search box has no effect.
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(request, "product_req");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_prlist_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Returns true to mark the cart item handled; any other item goes to super.
            case R.id.action_cart:
                startActivity(new Intent(this, CartActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the adapter exists once the products have arrived
        if (adapter != null) {
            // The text is trimmed, so leading or trailing spaces do not change the query passed to
            // the adapter's Filter.
            adapter.getFilter().filter(s.toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
