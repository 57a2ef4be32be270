/*
 * Lists the signed-in customer's orders and opens one when tapped. onCreate looks up the stored
 * email, and getOrderHistory appends it to the history URL and queues a GET on the shared Volley
 * queue. Each element of the response's "result" array becomes an Order holding id, date, dispatch
 * and order_status, and OrderHistoryAdapter renders the list. The list field is shared: the
 * response callback fills it, and onItemClick maps a tapped position back to its Order. That
 * Order's id then goes to OrderDetail_User as "oid".
 */
package com.valmetra.greencross.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.valmetra.greencross.adapter.OrderHistoryAdapter;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's orders, newest first; a row opens its dispatch detail.
 */
public class OrderHistory_User extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Filled only by the response callback; ListView positions index straight into it.
     */
    private ArrayList<Order> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle("Order History");
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        list = new ArrayList<>();
        DatabaseHepler db = new DatabaseHepler(this);
        // Orders are looked up by the stored email, not by the uid.
        getOrderHistory(db.getUserDetails().get("email"));
    }

    private void getOrderHistory(String email) {
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd, "Please Wait...", false);
        StringRequest request = new StringRequest(GlobalFiles.ORDER_HISTORY_URL + email, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Order o = new Order();
                        o.setId(obj.getString("id"));
                        o.setDate(obj.getString("date"));
                        // The server's dispatch field is kept in the Order's check property.
                        o.setCheck(obj.getString("dispatch"));
                        o.setStatus(obj.getString("order_status"));
                        list.add(o);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try, so orders parsed before a JSONException still show.
                listView.setAdapter(new OrderHistoryAdapter(OrderHistory_User.this, list));
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No adapter is set on error, so the list stays blank and no row can be tapped.
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(request, "history_req");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, OrderDetail_User.class);
        // The position matches the list index because the adapter was built from this same list.
        i.putExtra("oid", list.get(position).getId());
        startActivity(i);
    }
}
