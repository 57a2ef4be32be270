/*
 * Shows the signed-in user's products, fetched from the server, in a vertical list that a search
 * box filters as the user types. onCreate sets up the views, reads the stored user id from the
 * local database and starts getMyProductList, whose answer rebuilds the static list and adapter.
 * onTextChanged filters only once that adapter exists. The list, adapter and recycler view are
 * static so the static request method can reach them, which ties them to whichever instance
 * assigned them last.
 */
package com.valmetra.greencross.customer;

import android.app.Activity;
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
import com.valmetra.greencross.adapter.MyProductListAdapter;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductList extends AppCompatActivity implements TextWatcher{
	/**
	 * Static fields shared with getMyProductList. myList is assigned in onCreate and recyclerView
	 * in initComp, and adapter stays null until the first successful answer.
	 */
	private static ArrayList<Product> myList;
	private static MyProductListAdapter adapter;
	private static RecyclerView recyclerView;
	private EditText etSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_product_list);

		initComp();
		// Created after initComp and before the request, because getMyProductList's answer clears
		// this list.
		myList = new ArrayList<Product>();
		DatabaseHepler db = new DatabaseHepler(this);
		String uid = db.getUserDetails().get("uid");

		// launch & call request
		getMyProductList(this, uid);
	}
	
	/**
	 * Needs this activity's onCreate to have run first, because myList and recyclerView are static
	 * fields assigned there. The list is cleared on each answer so a repeat call replaces the rows
	 * instead of appending duplicates.
	 */
	public static void getMyProductList(final Activity activity, final String uid) {

		final ProgressDialog pd = new ProgressDialog(activity);
		DialogProgress.showDialog(pd, "Please Wait...", false );

		// The user id is appended straight to the base URL, so uid "42" requests
		// MY_PRODUCT_LIST_USERVIEW_URL followed by "42".
		StringRequest request = new StringRequest(GlobalFiles.MY_PRODUCT_LIST_USERVIEW_URL+uid, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				myList.clear();
				// Each entry of "result" must carry all five keys; a missing key throws
				// JSONException, which ends the loop and keeps only the rows parsed before it.
				try{
					// create json obj
					JSONObject jobj = new JSONObject(response);
					//get array from json
					JSONArray array = jobj.getJSONArray("result");

					for(int i=0; i<array.length(); i++){
						JSONObject jo = array.getJSONObject(i);

						Product p = new Product();
						p.setName(jo.getString("product_name"));
						p.setPackingType(jo.getString("packing_type"));
						p.setShipper(jo.getString("shipper"));
						p.setId(jo.getString("product_id"));
						p.setMrp(jo.getString("mrp"));

						myList.add(p);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}

				// A new adapter is built even when parsing failed, so a bad answer shows an empty
				// or partial list and the dialog still closes.
				adapter = new MyProductListAdapter(activity, myList);
				recyclerView.setAdapter(adapter);
				DialogProgress.hideDialog(pd);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the list and adapter are left as they were, so filtering
				// still works on any earlier rows.
				ToastUtils.ToastShort(activity, "Network Error");
				DialogProgress.hideDialog(pd);
			}
		});
		AppController.getInstance().addToRequestQueue(request, "product_req");
	}
	
	private void initComp() {
		getSupportActionBar().setTitle("My Product List");
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);

		etSearch = (EditText) findViewById(R.id.etSearch);
		// The activity is its own text watcher, and only onTextChanged does any work.
		etSearch.addTextChangedListener(this);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_prlist_user, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
			case R.id.action_cart:
				Intent i = new Intent(MyProductList.this, CartActivity.class);
				startActivity(i);
				// Finishing here means Back from the cart does not return to this list.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text typed before the first answer arrives is ignored, because no adapter exists yet to
		// filter.
		if (adapter != null) {
			// The query is trimmed, so " ab " filters the same as "ab".
			adapter.getFilter().filter(s.toString().trim());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
