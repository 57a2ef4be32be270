/*
 * Shows the products and note of one order. The order id arrives as the "id" extra and is appended
 * to ORDER_BOOK_DETAIL for a single request. Each row of the answer's "result" array gives a name
 * and quantity; the note is read from every row, and the last one read is shown under the product
 * list.
 */
package com.valmetra.greencross.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.adapter.OrderProductAdapter;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.OrderProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBookDetail_User extends AppCompatActivity {
	
	private CardView card;
	private ListView oProduct;
	private TextView tvnote;
	/**
	 * Overwritten on each row, so it ends up holding the last row's note.
	 */
	private String note;
	
	private OrderProductAdapter opAdapter;
	private ArrayList<OrderProduct> proList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_order_product);

		getSupportActionBar().setTitle("Order Details");
		card = (CardView) findViewById(R.id.card);
		oProduct = (ListView) findViewById(R.id.oProduct);
		tvnote = (TextView) findViewById(R.id.note);

		proList = new ArrayList<OrderProduct>();

		// The launching intent must include the "id" extra; getExtras returns null when there are
		// none.
		String  id= getIntent().getExtras().getString("id");
		getorderProduct(id);

	}
	
	private void getorderProduct(String id) {

		StringRequest sr = new StringRequest(GlobalFiles.ORDER_BOOK_DETAIL+id, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try{
					// create json obj
					JSONObject jobj = new JSONObject(response);
					//get array from json
					JSONArray array = jobj.getJSONArray("result");

					for(int i=0; i<array.length(); i++){
						JSONObject jo = array.getJSONObject(i);

						OrderProduct op = new OrderProduct();
						op.setProName(jo.getString("name"));
						op.setProQty(jo.getString("qty"));
						// Rows whose notes are "A" then "B" leave "B" here, and that is the note
						// displayed.
						note  = jo.getString("note");

						proList.add(op);
						LogUtlis.LogD("order---->", proList.get(i).getProName());
					}
				}catch(JSONException e){
					// A missing key stops parsing at that row, and the rows added before it
					// remain.
					e.printStackTrace();
				}

					// Runs after the try block, so a partial list is still shown together with
					// whatever note was read.
					opAdapter = new OrderProductAdapter(OrderBookDetail_User.this, proList);
					oProduct.setAdapter(opAdapter);
					tvnote.setText("NOTE: \n"+note);

			}
		}, new Response.ErrorListener() {
			// On an error the list stays empty and the user is told.
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ToastShort(OrderBookDetail_User.this, "Network Error");
			}
		});
		AppController.getInstance().addToRequestQueue(sr);
	}

}
