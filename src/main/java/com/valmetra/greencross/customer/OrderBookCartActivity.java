/*
 * Shows the order-book cart held in the local database for the medical store named by the
 * "medical" extra, and sends it to the server as a distributor order. When the cart has no rows,
 * onCreate hides the list and confirm button and shows the empty-state layout. Set_Referash_Data
 * repeats that check after the menu empties the cart. Confirming asks for a note in a dialog, and
 * sendConfirmData then posts the cart. On success it refreshes the order book through
 * OrderBook_User.getOrderBook, deletes the cart rows and closes.
 */
package com.valmetra.greencross.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.adapter.OrderBookCartAdapter;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderBookCartActivity extends AppCompatActivity implements View.OnClickListener{
	/**
	 * Shared by onCreate, Set_Referash_Data, the confirm dialog and the menu. onCreate replaces it
	 * with the database's list, while Set_Referash_Data clears and refills the same instance.
	 */
	public static ArrayList<Product> list;
	public static RecyclerView recycle_cart;
	public static Button btnConfirm,btnHome;
	public static LinearLayout linear;
	private ProgressDialog pDialog;
	private String medical_name;

	/**
	 * Rebuilds the list from the cart table, copying only id, name and quantity. It needs onCreate
	 * to have run, because the list and views are static fields assigned there.
	 */
	public static void Set_Referash_Data(Activity activity) {
		list.clear();
		DatabaseHepler db = new DatabaseHepler(activity);
		ArrayList<Product> array_from_db = db.getAllDcartProduct();

		for (int i = 0; i < array_from_db.size(); i++) {

			// The id is parsed to int and back, so "007" becomes "7" and a non-numeric id throws
			// NumberFormatException.
			int id = Integer.parseInt(array_from_db.get(i).getId());
			String name = array_from_db.get(i).getName();
			String qty = array_from_db.get(i).getQuantity();

			Product model = new Product();
			model.setId(String.valueOf(id));
			model.setName(name);
			model.setQuantity(qty);

			list.add(model);

		}   //for loop end

		// Only the empty case changes visibility; otherwise a fresh adapter is set over the
		// refilled list.
		if (list.size()==0)
		{
			recycle_cart.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
			linear.setVisibility(View.VISIBLE);
		}
		else {
			OrderBookCartAdapter cartAdapter = new OrderBookCartAdapter(activity, list);
			recycle_cart.setAdapter(cartAdapter);
			cartAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		initComp();

		DatabaseHepler db = new DatabaseHepler(this);
		list = db.getAllDcartProduct();

		if (list.size()==0)
		{
			recycle_cart.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
			linear.setVisibility(View.VISIBLE);
		}
		else {
			OrderBookCartAdapter cartAdapter = new OrderBookCartAdapter(this, list);
			recycle_cart.setAdapter(cartAdapter);
			cartAdapter.notifyDataSetChanged();
		}

		pDialog = new ProgressDialog(this);
		pDialog.setCancelable(false);

		// The launching intent must carry extras; getExtras returns null when there are none, and
		// this line then throws.
		medical_name = (String)getIntent().getExtras().get("medical");
		getSupportActionBar().setTitle(medical_name);
	}

	private void initComp() {
		recycle_cart = (RecyclerView) findViewById(R.id.recycle_cart);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recycle_cart.setLayoutManager(llm);

		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);

		linear = (LinearLayout) findViewById(R.id.linear);

		btnHome = (Button) findViewById(R.id.btnHome);
		// Relabels the shared layout's home button so it leads back to AddOrderBook.
		btnHome.setText("GO TO ORDER BOOK");
		btnHome.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnHome:
				Intent i = new Intent(this,AddOrderBook.class);
				startActivity(i);
				finish();
				break;

			case R.id.btnConfirm:

				final Dialog d = new Dialog(this);
				d.setTitle("Add Note");
				d.setContentView(R.layout.dialog_add_1);

				final EditText et = (EditText) d.findViewById(R.id.et1);
				Button btn = (Button) d.findViewById(R.id.btn);
				// Defaults the note to "NA" so an untouched field still sends a value.
				et.setText("NA");

				btn.setText("OK");

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String note = et.getText().toString();

						// Sends the whole current list. The dialog is dismissed as soon as the
						// request is queued, not when the answer arrives.
						sendConfirmData(list,medical_name,note);
						d.dismiss();
					}
				});

				d.show();

				break;
		}
	}

	private void sendConfirmData(final ArrayList<Product> list, final String medical_name, final String note) {
		DialogProgress.showDialog(pDialog, "Confirm...", false);
		StringRequest myReq = new StringRequest(Request.Method.POST, GlobalFiles.DISTRIBUTOR_ORDER, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Any answer is taken as success; the response body is not read.
				ToastUtils.ToastLong(OrderBookCartActivity.this, "Thanks for your valuable order");

				// refresh order book and empty the cart, once the server has stored the order
				DatabaseHepler db = new DatabaseHepler(OrderBookCartActivity.this);
				String uid = db.getUserDetails().get("uid");
				// getOrderBook writes into OrderBook_User's static list and list view, so those
				// must already exist. It runs asynchronously and reads the server's copy, which is
				// why deleting the local cart afterwards does not affect it.
				OrderBook_User.getOrderBook(uid, OrderBookCartActivity.this);
				db.Ddelete();
				finish();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ToastLong(OrderBookCartActivity.this, "Error...");
				// The cart rows stay in the database on error, so the order can be confirmed
				// again.
				DialogProgress.hideDialog(pDialog);
				LogUtlis.LogE("volley error ------>>>", error.toString());
			}
		}) {

			// POST parameters sent to the server
			@Override
			protected Map<String, String> getParams() {
				DatabaseHepler db = new DatabaseHepler(getApplicationContext());
				String userid = db.getUserDetails().get("uid");

				// Two cart rows give the keys p_name[0], p_qty[0], p_name[1] and p_qty[1], next to
				// user_id, medical_name and note.
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userid);
				params.put("medical_name", medical_name);
				params.put("note", note);
				for (int i = 0; i < list.size(); i++) {
					params.put("p_name[" + i + "]", list.get(i).getName());
					params.put("p_qty[" + i + "]", list.get(i).getQuantity());
					LogUtlis.LogD("---->", list.get(i).getName());
}
				// The progress dialog is closed here, while the body is built. The success
				// listener does not close it and instead finishes the activity.
				DialogProgress.hideDialog(pDialog);
				return params;
			}

		};

		AppController.getInstance().addToRequestQueue(myReq);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();

		// The empty-cart menu item is inflated only when the list has rows at the moment the menu
		// is created.
		if (list.size()!=0)
		{
			menuInflater.inflate(R.menu.menu_cart, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.action_remove:
				final AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Empty Cart");
				alert.setMessage("Are you sure you want to delete all items from the cart?");
				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// delete all products from the cart db
						DatabaseHepler db = new DatabaseHepler(OrderBookCartActivity.this);
						// The database is emptied first so that Set_Referash_Data reads no rows
						// and switches to the empty-state layout.
						db.Ddelete();
						Set_Referash_Data(OrderBookCartActivity.this);
						dialog.dismiss();
					}
				});
				alert.show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
