/*
 * Shows the signed-in customer's inbox as a plain list. onCreate reads the stored user's uid from
 * the local database and passes it to getMessages. getMessages appends the uid to the inbox URL
 * and queues a GET on the shared Volley queue. Each element of the response's "result" array
 * becomes one row. The response callback sets the adapter and hides the progress dialog; a failed
 * request only hides the dialog and leaves the list blank.
 */
package com.valmetra.greencross.customer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages and notifications sent to the customer, newest first.
 */
public class MsgInbox_User extends AppCompatActivity {

    private ListView listView;
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle("Inbox");
        listView = (ListView) findViewById(R.id.list);
        list = new ArrayList<>();
        DatabaseHepler db = new DatabaseHepler(this);
        // getUserDetails returns an empty map when no user is stored, so get("uid") is then null
        // and the concatenated URL ends in "null".
        getMessages(db.getUserDetails().get("uid"));
    }

    private void getMessages(String uid) {
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd, "Please Wait...", false);
        StringRequest request = new StringRequest(GlobalFiles.MSG_INBOX + uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Each row holds the message and its date on two lines, joined by a
                        // newline, e.g. msg "Dispatched" becomes "Dispatched" above its date.
                        list.add(obj.getString("msg") + "\n" + obj.getString("date"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try, so a malformed response still shows the rows parsed before
                // the JSONException, or an empty list.
                listView.setAdapter(new ArrayAdapter<String>(MsgInbox_User.this, android.R.layout.simple_list_item_1, list));
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
            }
        });
        // The tag "inbox_req" is what RequestQueue.cancelAll would match for this request.
        AppController.getInstance().addToRequestQueue(request, "inbox_req");
    }
}
