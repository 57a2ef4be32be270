/*
 * Shows the admin's customer list, fetched from the server as JSON, with a search box that filters
 * it and a floating menu that opens a form screen in one of two modes. onCreate creates the static
 * userList and the views, then getUserList queues a Volley request whose response fills userList
 * with User objects and puts a fresh UserAdapter_Admin on the static listView. Typing filters
 * whichever adapter is on the list at that moment, and tapping a row opens ManageProfile for that
 * customer's email. The count field tracks whether the floating menu is open, and row taps are
 * switched off while it is.
 */
package com.valmetra.greencross.admin;

import android.app.Activity;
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
import com.valmetra.greencross.adapter.UserAdapter_Admin;
import com.valmetra.greencross.customer.ManageProfile;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListActivity extends AppCompatActivity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener {

    private EditText search;
    private UserAdapter_Admin adapter;
    /**
     * Static so that the static getUserList can reach it. onCreate must create it before
     * getUserList runs, because getUserList's answer clears it.
     */
    public static ArrayList<User> userList;
    private FloatingActionButton fab,fabC,fabDl;
    /**
     * Static because the static getUserList's response sets its adapter; onCreate calls iniComp,
     * which assigns it, before getUserList, so it is set by the time any response arrives.
     */
    private  static ListView listView;
    private TextView tvc,tvd;
    /**
     * Menu state for the main fab: odd means the menu is open, 0 means closed. Every path that
     * closes the menu resets it to 0.
     */
    private int count = 0;

    /**
     * Shows a non-cancelable progress dialog and queues a GET to USER_URL, expecting a body shaped
     * like {"result":[{...}, ...]}. The call returns at once, and the dialog stays up until one of
     * the two listeners runs. The activity argument is used only for the dialog and the new
     * adapter; the list view written is the static one.
     */
    public static void getUserList(final Activity activity )  {
        final ProgressDialog pd = new ProgressDialog(activity);
        DialogProgress.showDialog(pd,"Please Wait...",false);
        StringRequest userRequest = new StringRequest(GlobalFiles.USER_URL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing first makes each response replace the list rather than append to it. If
                // parsing throws partway, the users added before the bad entry are kept. For
                // example, if the third entry lacks "email", the first two stay and the loop
                // stops.
                userList.clear();

                try {
                    JSONObject jo = new JSONObject(response);
                    JSONArray result = jo.getJSONArray("result");
                    for (int i = 0;i<result.length();i++){
                        JSONObject obj  = result.getJSONObject(i);

                        User u = new User();
                        u.setName(obj.getString("name"));
                        u.setId(obj.getString("id"));
                        u.setEmail(obj.getString("email"));
                        u.setFname(obj.getString("firm_name"));
                        // Only a status of 0 maps to false; any other number, for example 2, maps
                        // to true.
                        if( obj.getInt("status")==0)
                            u.setStatus(false);
                        else
                            u.setStatus(true);
                        userList.add(u);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is built on every response, even after a JSONException, so a
                // partial list is still shown, and onTextChanged always filters the latest one.
                UserAdapter_Admin adapter=new UserAdapter_Admin(activity,userList);
                listView.setAdapter(adapter);
                DialogProgress.hideDialog(pd);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed. userList keeps the customers it had.
                DialogProgress.hideDialog(pd);
                LogUtlis.LogD("----> volley error",error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(userRequest,"user_req");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        userList = new ArrayList<>();

        // iniComp must run first so that listView and its listeners exist before the request is
        // queued.
        iniComp();
        getUserList(this);
    }

    private void iniComp() {

        getSupportActionBar().setTitle("Customers");
        listView = (ListView)findViewById(R.id.list);
        assert listView != null;
        listView.setOnItemClickListener(this);
        search = (EditText)findViewById(R.id.search);
        search.addTextChangedListener(this);
        tvc = (TextView)findViewById(R.id.tvc);
        tvd = (TextView)findViewById(R.id.tvd);

        fab = (FloatingActionButton)findViewById(R.id.fab);
        fabC = (FloatingActionButton)findViewById(R.id.fabC);
        fabDl = (FloatingActionButton)findViewById(R.id.fabDL);

        fab.setOnClickListener(this);
        fabC.setOnClickListener(this);
        fabDl.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Takes the User at the tapped position in userList and passes its email as the "email"
        // extra.
        Intent i = new Intent(this,ManageProfile.class);
        i.putExtra("email",userList.get(position).getEmail());
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // rl is the layout dimmed to 0.8 alpha while the floating menu is open and restored to 1
        // when it closes.
        RelativeLayout rl= (RelativeLayout)findViewById(R.id.rl);
        switch (v.getId()) {

            case R.id.fab:
                // Toggle by parity. The first tap gives count 1, which is odd, so the menu opens.
                // The second tap gives 2, which is even, so the menu closes and count goes back to
                // 0.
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
                    rl.setAlpha((float) 0.8);
                    // Item taps are off while the menu is open. Closing the menu or onRestart turns
                    // them back on.
                    listView.setOnItemClickListener(null);
                    fabC.setVisibility(View.VISIBLE);
                    fabDl.setVisibility(View.VISIBLE);
                    tvc.setVisibility(View.VISIBLE);
                    tvd.setVisibility(View.VISIBLE);
                }
                break;

            // Both mini buttons start Cform_DL_Activity with flagCDL set to "cform" or "dl", then
            // close the menu the same way the main fab does. Row taps are not re-enabled here;
            // onRestart does that when the user comes back.
            case R.id.fabC:
                Intent i = new Intent(this, Cform_DL_Activity.class);
                i.putExtra("flagCDL", "cform");
                startActivity(i);
                count = 0;
                rl.setAlpha(1);
                fabC.setVisibility(View.GONE);
                fabDl.setVisibility(View.GONE);
                tvc.setVisibility(View.GONE);
                tvd.setVisibility(View.GONE);
                break;

            case R.id.fabDL:

                Intent j = new Intent(this,Cform_DL_Activity.class);
                j.putExtra("flagCDL","dl");
                startActivity(j);
                count = 0;
                rl.setAlpha(1);
                fabC.setVisibility(View.GONE);
                fabDl.setVisibility(View.GONE);
                tvc.setVisibility(View.GONE);
                tvd.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every keystroke. Before the first response arrives, the list has no adapter, so
     * nothing is filtered.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the adapter is created in getUserList; use the one currently on the list
        adapter = (UserAdapter_Admin) listView.getAdapter();
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after the default back handling closes this screen and drops it from the back
        // stack.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        listView.setOnItemClickListener(this);
    }
}
