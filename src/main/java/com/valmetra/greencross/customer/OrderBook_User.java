/*
 * Lists the user's order-book entries, each with a store name and date, from the server. Tapping
 * an entry opens its details, and the floating button opens AddOrderBook. getOrderBook is static
 * so OrderBookCartActivity can call it after placing an order; it writes into the static list and
 * list view that this activity's onCreate and initComp assign. onRestart fetches again, so
 * returning to this screen shows current entries.
 */
package com.valmetra.greencross.customer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.adapter.OrderBookAdapter_User;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBook_User extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Static so that getOrderBook, called from other activities, updates this screen's data and
	 * view.
	 */
	private static ArrayList<Order> list;
	private static ListView listView;
	private FloatingActionButton fab;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_fab);

		initComp();
		list = new ArrayList<>();

		// user id
		DatabaseHepler db = new DatabaseHepler(this);
		uid = db.getUserDetails().get("uid");

		// launch & call request
		getOrderBook(uid, this);
	}

	/**
	 * Appends uid to ORDER_BOOK_LIST, then on the answer clears and refills the list and sets a
	 * new adapter. The progress dialog belongs to the activity passed in, which may be the cart
	 * screen rather than this one.
	 */
	public static void getOrderBook(String uid, final Activity activity){
		final ProgressDialog pd = new ProgressDialog(activity);
		DialogProgress.showDialog(pd, "Please wait", false);

		StringRequest getlist = new StringRequest(GlobalFiles.ORDER_BOOK_LIST+uid, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Cleared inside the response so a refetch replaces the rows instead of appending
				// duplicates.
				list.clear();
				try{
					// create json obj
					JSONObject jobj = new JSONObject(response);
					//get array from json
					JSONArray array = jobj.getJSONArray("result");

					for(int i=0; i<array.length(); i++){
						JSONObject jo = array.getJSONObject(i);

						Order o = new Order();
						// d_id becomes the order id that onItemClick passes to the detail screen
						// as "id".
						o.setId(jo.getString("d_id"));
						o.setName(jo.getString("medical_name"));
						o.setDate(jo.getString("date"));

						list.add(o);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}

				OrderBookAdapter_User adapter = new OrderBookAdapter_User(activity, list);
				listView.setAdapter(adapter);
				DialogProgress.hideDialog(pd);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error the list is left unchanged and no message is shown.
				DialogProgress.hideDialog(pd);
			}
		});
		AppController.getInstance().addToRequestQueue(getlist);
	}

	private void initComp() {
		getSupportActionBar().setTitle("Order Book");
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);

		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this,AddOrderBook.class);
		startActivity(i);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, OrderBookDetail_User.class);
		// position indexes the same list instance the adapter was built from, so it matches the
		// tapped row.
		i.putExtra("id",  list.get(position).getId());
		startActivity(i);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reuses the uid read in onCreate to refresh the list after another screen returns here.
		getOrderBook(uid, this);
	}
}
