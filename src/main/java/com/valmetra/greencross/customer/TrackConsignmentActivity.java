/*
 * Lists transport names fetched from the server and opens the tapped transport's tracking link in
 * the Consignment screen. getTransports sends a GET with no user parameter on the shared Volley
 * queue. For each element of "result", it appends the link and the transport name to two parallel
 * lists. onItemClick uses the tapped position to pick the matching link and passes it as the
 * "link" extra.
 */
package com.valmetra.greencross.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.helper.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transports; a row opens that transport's tracking page.
 */
public class TrackConsignmentActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Names shown and their tracking links, index-aligned.
     */
    private ArrayList<String> names, links;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle("Track Consignment");
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        names = new ArrayList<>();
        links = new ArrayList<>();
        getTransports();
    }

    private void getTransports() {
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd, "Please Wait...", false);
        StringRequest request = new StringRequest(GlobalFiles.TRACK_CONSIGNMENT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // The link is added before the name. If "transport" is missing, links has
                        // one more entry than names and parsing stops there. Only names are
                        // displayed, so every shown position still has a link at the same index.
                        links.add(obj.getString("link"));
                        names.add(obj.getString("transport"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only names are shown; links stays hidden but index-aligned for onItemClick.
                listView.setAdapter(new ArrayAdapter<String>(TrackConsignmentActivity.this, android.R.layout.simple_list_item_1, names));
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the dialog; the list stays empty.
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(request, "consignment_req");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, Consignment.class);
        // The position indexes links directly because the adapter was built from names, which is
        // aligned with links.
        i.putExtra("link", links.get(position));
        startActivity(i);
    }
}
