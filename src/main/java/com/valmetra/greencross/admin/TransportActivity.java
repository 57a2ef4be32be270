/*
 * Lets an admin view transport names and add new ones. onCreate creates the list, binds the list
 * view and floating button, then calls getTransportList, which reads each "transport" string from
 * the JSON "result" array into a plain ArrayAdapter. The floating button opens a one-field dialog,
 * and a non-empty name is posted by addTransport. When that POST succeeds, getTransportList runs
 * again so the new entry appears. Unlike the other admin lists, the fields here are instance
 * fields and every request is made from this activity.
 */
package com.valmetra.greencross.admin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Instance fields; list is created in onCreate before the first fetch and refilled by every
     * later fetch.
     */
    private ListView listView;
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fab);
        list = new ArrayList<>();
        iniComp();
        getTransportList(this);
    }

    /**
     * The list is cleared when a fetch starts rather than when its response arrives.
     */
    private void getTransportList(final Activity activity) {
        list.clear();
        final ProgressDialog pDialog = new ProgressDialog(activity);
        DialogProgress.showDialog(pDialog, "Please Wait...", false);
        StringRequest transportRequest = new StringRequest(GlobalFiles.TRANSPORT_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("result");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                // Only the "transport" value of each element is kept; a missing
                                // key throws JSONException and stops parsing there.
                                list.add(obj.getString("transport"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A new adapter over the same list is set on each response, with the
                        // built-in single-line dropdown row layout.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, list);
                        listView.setAdapter(adapter);
                        DialogProgress.hideDialog(pDialog);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only hide the dialog; no message is shown.
                DialogProgress.hideDialog(pDialog);

            }
        });
        // Requests are queued with the tag "trans_req".
        AppController.getInstance().addToRequestQueue(transportRequest, "trans_req");
    }

    private void iniComp() {
        getSupportActionBar().setTitle("Transport");
        listView = (ListView) findViewById(R.id.list);
        FloatingActionButton bAdd = (FloatingActionButton) findViewById(R.id.fab);
        bAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_1);
        dialog.setTitle("Add New Transport");
        final EditText name = (EditText) dialog.findViewById(R.id.et1);
        Button add = (Button) dialog.findViewById(R.id.btn);
        name.setHint("Enter Transport Name");
        add.setText("Add");

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String n = name.getText().toString().trim();
                // The name is trimmed first, so input of only spaces becomes "" and shows the
                // toast instead of posting.
                if (!n.equals("")) {
                    addTransport(n);
                    dialog.dismiss();
                } else ToastUtils.ToastShort(TransportActivity.this, "Please enter name");

            }
        });

        dialog.show();
    }

    /**
     * Posts the name as form parameter transport_name; success hides the dialog and reloads the
     * list.
     */
    private void addTransport(final String n) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        DialogProgress.showDialog(pDialog, "Adding...", false);
        StringRequest addTransReq = new StringRequest(Request.Method.POST, GlobalFiles.TRANSPORT_ADD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is not read; any successful reply triggers the reload.
                        DialogProgress.hideDialog(pDialog);
                        getTransportList(TransportActivity.this);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pDialog);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("transport_name", n);
                DialogProgress.hideDialog(pDialog);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(addTransReq, "addTrans_req");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
