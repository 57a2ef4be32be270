/*
 * Lists feedback messages for the admin. onCreate binds the list view, creates the static list and
 * calls getFeedbackList. Its response callback refills the list from the JSON "result" array and
 * sets a new adapter. The static getFeedbackList creates its own progress dialog on each call from
 * the given Activity, but it relies on the static listView and list, which onCreate must set up
 * first.
 */
package com.valmetra.greencross.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.adapter.FeedbackAdapter_Admin;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Feedback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback_Admin extends AppCompatActivity {
    private static ListView listView;
    private static ArrayList<Feedback> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle("Feedback");
        listView=(ListView) findViewById(R.id.list);
        // Zero divider height removes the lines between rows.
        listView.setDividerHeight(0);
        list=new ArrayList<>();
        getFeedbackList(this);




    }
    public static void getFeedbackList(final Activity a){
        // A fresh dialog on each call, captured by both callbacks so that each hides the dialog it
        // showed.
        final ProgressDialog pd=new ProgressDialog(a);
        DialogProgress.showDialog(pd,"Please Wait...",false);
        StringRequest getfeed=new StringRequest(GlobalFiles.FEEDBACK_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before parsing, so a parse error part-way keeps only the
                // entries read before it.
                list.clear();

                try {
                    JSONObject obj=new JSONObject(response);
                    JSONArray arr=obj.getJSONArray("result");
                    for (int i=0;i<arr.length();i++){
                        JSONObject o=arr.getJSONObject(i);
                        Feedback f=new Feedback();
                        // Each element needs all five keys: feedback_id, name, firm_name, msg and
                        // date. A missing key ends the loop at that element.
                        f.setId(o.getString("feedback_id"));
                        f.setName(o.getString("name"));
                        f.setFname(o.getString("firm_name"));
                        f.setMsg(o.getString("msg"));
                        f.setDate(o.getString("date"));
                        list.add(f);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is hidden before the adapter is set, and the adapter is built even
                // when parsing failed.
                DialogProgress.hideDialog(pd);
                FeedbackAdapter_Admin adapter=new FeedbackAdapter_Admin(a,list);
                listView.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list keeps the rows it had; only an answer replaces them.
                DialogProgress.hideDialog(pd);
                // Unlike the response path, the error path also tells the user with a toast.
                ToastUtils.ToastShort(a,"Network Error");
            }
        });
        AppController.getInstance().addToRequestQueue(getfeed);

    }
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
