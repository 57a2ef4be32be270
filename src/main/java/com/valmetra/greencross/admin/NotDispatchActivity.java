/*
 * Fetches an order list from the DND_LIST endpoint once when the screen is created, shows it
 * through NoDispatchListAdapter, and opens OrderDetail_Admin for a tapped row. onCreate builds the
 * list and the progress dialog before it calls getdndList, because the response listener appends
 * to that list and both listeners hide that dialog. Each row's id, name, firm name, dispatch flag
 * and user id are passed on as the extras oid, name, fname, dispatch and uid, which
 * OrderDetail_Admin reads.
 */
package com.valmetra.greencross.admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.valmetra.greencross.adapter.NoDispatchListAdapter;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Dispatch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotDispatchActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Filled only by getdndList's response and never cleared. getdndList is called only from
     * onCreate, so each instance loads it once.
     */
    private ArrayList<Dispatch> list;
    private ProgressDialog pd;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle("Pending Order List");
        listView= (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        list= new ArrayList<>();
        pd= new ProgressDialog(this);
        getdndList();
    }

    private void getdndList() {
        // Not cancelable. The success and error listeners both hide it, so it stays up until the
        // request ends either way.
        DialogProgress.showDialog(pd, "Please Wait...", false);
        StringRequest request= new StringRequest(GlobalFiles.DND_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {

                    JSONObject jsonObject= new JSONObject(response);
                    JSONArray array= jsonObject.getJSONArray("result");
                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);

                        Dispatch d= new Dispatch();

                        // The JSON keys differ from the model's names: order_id becomes the id and
                        // u_id the uid. A missing key throws JSONException and ends the loop.
                        d.setId(obj.getString("order_id"));
                        d.setName(obj.getString("name"));
                        d.setDate(obj.getString("date"));
                        d.setCheck(obj.getString("dispatch"));
                        d.setUid(obj.getString("u_id"));
                        d.setFname(obj.getString("firm_name"));

                        list.add(d);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This also runs after a JSONException. A partial list is shown, or an empty one
                // when result is missing.
                NoDispatchListAdapter adapter= new NoDispatchListAdapter(NotDispatchActivity.this, list);
                listView.setAdapter(adapter);
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(request, "req");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i= new Intent(this, OrderDetail_Admin.class);
        // These keys match what OrderDetail_Admin reads in onCreate. There, dispatch decides
        // whether its dispatch menu is shown.
        i.putExtra("oid", list.get(position).getId());
        i.putExtra("name", list.get(position).getName());
        i.putExtra("fname", list.get(position).getFname());
        i.putExtra("dispatch", list.get(position).getCheck());
        i.putExtra("uid", list.get(position).getUid());
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
