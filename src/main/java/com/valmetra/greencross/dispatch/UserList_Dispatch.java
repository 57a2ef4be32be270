/*
 * Lists customers fetched from the user endpoint and lets the dispatch user search them or open
 * one. onCreate creates the shared static userList, wires the views, then starts the request, and
 * the response fills userList and builds the adapter. A row tap opens UserDetailActivity for that
 * customer's email. The main floating button toggles two extra buttons that open Cform_DL_Activity
 * in cform or dl mode, and while they show, the layout is dimmed and row taps are switched off.
 */
package com.valmetra.greencross.dispatch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.adapter.UserAdapter_Dispatch;
import com.valmetra.greencross.admin.Cform_DL_Activity;
import com.valmetra.greencross.admin.UserDetailActivity;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserList_Dispatch extends AppCompatActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private UserAdapter_Dispatch adapter;
    private ListView listView;
    private EditText search;
    /**
     * Public and static, so code outside this activity can reach the last loaded customers;
     * onItemClick indexes it by row position.
     */
    public static ArrayList<User> userList;
    private FloatingActionButton fab, fabC, fabDl;
    private TextView tvc, tvd;
    /**
     * Tracks whether the extra buttons are open: 1 while open, 0 while closed.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        // Must exist before getUserList, which clears it first.
        userList = new ArrayList<>();

        iniComp();
        getUserList();
    }

    // Getting Userlist through API
    private void getUserList() {
        // Cleared before the request is sent, so the list stays empty until the response arrives.
        userList.clear();
        final ProgressDialog pd = new ProgressDialog(UserList_Dispatch.this);
        DialogProgress.showDialog(pd, "Please Wait...", false);

        StringRequest request = new StringRequest(GlobalFiles.USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("result");
                            User user;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                user = new User();
                                user.setName(obj.getString("name"));
                                user.setId(obj.getString("id"));
                                user.setEmail(obj.getString("email"));
                                user.setFname(obj.getString("firm_name"));
                                userList.add(user);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Built after the try, so even after a JSONException the users parsed
                        // before the error are still shown.
                        adapter = new UserAdapter_Dispatch(UserList_Dispatch.this, userList);
                        listView.setAdapter(adapter);

                        DialogProgress.hideDialog(pd);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
                // Only logs the error and closes the dialog; no adapter is set on this path, so
                // the search box does nothing until a load succeeds.
                LogUtlis.LogD("----> volley error", error.toString());
            }
        }
        );

        // The "user_req" tag labels this request in the shared queue.
        AppController.getInstance().addToRequestQueue(request, "user_req");
    }


    private void iniComp() {
        getSupportActionBar().setTitle("Customers");
        listView = (ListView) findViewById(R.id.list);
        assert listView != null;
        // This listener is removed while the extra buttons are open and set again when they close.
        listView.setOnItemClickListener(this);
        search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(this);
        tvc = (TextView) findViewById(R.id.tvc);
        tvd = (TextView) findViewById(R.id.tvd);

        // fab Button initialization
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabC = (FloatingActionButton) findViewById(R.id.fabC);
        fabDl = (FloatingActionButton) findViewById(R.id.fabDL);

        fab.setOnClickListener(this);
        fabC.setOnClickListener(this);
        fabDl.setOnClickListener(this);

    }

    // UserDetailActivity open
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(UserList_Dispatch.this, UserDetailActivity.class);
        intent.putExtra("email", userList.get(position).getEmail());
        intent.putExtra("flag", "dispatch");
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // The layout that is dimmed while the extra buttons show.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        switch (v.getId()) {
            // Floating Button click events
            case R.id.fab:
                // From closed, count goes from 0 to 1, which is odd, and the buttons open; the
                // next tap makes it 2, which is even, so they close and count resets to 0, and it
                // never passes 1.
                count++;
                if (count % 2 == 0) {
                    rl.setAlpha(1);
                    fabC.setVisibility(View.GONE);
                    fabDl.setVisibility(View.GONE);
                    tvc.setVisibility(View.GONE);
                    tvd.setVisibility(View.GONE);
                    count = 0;
                    listView.setOnItemClickListener(this);
                } else {
                    // Dims the layout to 0.8 opacity and disables row taps while the buttons are
                    // open.
                    rl.setAlpha((float) 0.8);
                    listView.setOnItemClickListener(null);
                    fabC.setVisibility(View.VISIBLE);
                    fabDl.setVisibility(View.VISIBLE);
                    tvc.setVisibility(View.VISIBLE);
                    tvd.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.fabC:
                Intent intentC = new Intent(UserList_Dispatch.this, Cform_DL_Activity.class);
                // The flagCDL extra selects the mode of Cform_DL_Activity; this button sends cform
                // and fabDL sends dl.
                intentC.putExtra("flagCDL", "cform");
                startActivity(intentC);
                // The buttons are hidden here, so count and the row taps go back to closed.
                count = 0;
                listView.setOnItemClickListener(this);
                rl.setAlpha(1);
                fabC.setVisibility(View.GONE);
                fabDl.setVisibility(View.GONE);
                tvc.setVisibility(View.GONE);
                tvd.setVisibility(View.GONE);
                break;

            case R.id.fabDL:
                Intent intentD = new Intent(UserList_Dispatch.this, Cform_DL_Activity.class);
                intentD.putExtra("flagCDL", "dl");
                startActivity(intentD);
                // Same reset as fabC, since tapping either action button closes the buttons.
                count = 0;
                listView.setOnItemClickListener(this);
                rl.setAlpha(1);
                fabC.setVisibility(View.GONE);
                fabDl.setVisibility(View.GONE);
                tvc.setVisibility(View.GONE);
                tvd.setVisibility(View.GONE);
                break;
        }
    }

    // onTextchanged listener for search
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // adapter is only set once the user list has been loaded
        if (adapter == null) {
            return;
        }
        // The text is passed as typed, without trimming, so spaces are part of the query.
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
