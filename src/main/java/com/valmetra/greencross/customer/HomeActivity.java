/*
 * Serves as the customer's home screen: it leaves through Logout when the session is not logged
 * in, warns when no connection is found, starts a background status check for the stored user, and
 * shows a grid of fifteen images whose tap positions open the matching screens. The image order
 * built in prepareList and the position cases in onItemClick must stay aligned. The status check
 * runs asynchronously through the app's Volley queue, so the grid appears before its answer and
 * can be replaced by the login screen when the server reports status "0".
 */
package com.valmetra.greencross.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.LoginActivity;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.ConnectionDetector;
import com.valmetra.greencross.Utils.Exit;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.Logout;
import com.valmetra.greencross.adapter.GridAdapter;
import com.valmetra.greencross.admin.UserDetailActivity;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the grid's item click listener in initComp, so onItemClick receives the
 * tapped position.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{
    private GridView gridView;
    private GridAdapter mAdapter;
    private ArrayList<Integer> list;
    private SessionManager session;
    ConnectionDetector cd;
    /**
     * Holds the connectivity result read once in onCreate; nothing refreshes it later.
     */
    Boolean isInternetPresent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        session = new SessionManager(getApplicationContext());
        // The return stops onCreate before the grid is wired, so no uid lookup, status request or
        // adapter setup happens for a logged-out session.
        if (!session.isLoggedIn()) {
            Logout.logout(session, HomeActivity.this);
            return;
        }
        cd = new ConnectionDetector(HomeActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        // The dialog only offers the settings screen; onCreate continues either way, builds the
        // grid and still queues the status request below.
        if(!isInternetPresent){
            AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
            alert.setTitle("No Internet Connection");
            alert.setMessage("Do you want to connect your internet?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Opens the system data roaming settings screen on top of this activity.
                    Intent i = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    startActivity(i);
                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.create();
            alert.show();

        }

      //get user data from SQLite
        DatabaseHepler db = new DatabaseHepler(HomeActivity.this);

        // Takes the "uid" entry of the locally stored user details; it is appended to the status
        // URL unchanged.
        String uid = db.getUserDetails().get("uid");

       //check user status
        checkStatus(uid,this);
        // initComp must run before gridView.setAdapter because it assigns gridView, and
        // prepareList must run before the adapter is built because it creates list.
        initComp();
        prepareList();
        mAdapter = new GridAdapter(this,list);
        gridView.setAdapter(mAdapter);

    }
    /**
     * Requests CHECK_STATUS followed by uid and reads the "result" array; any entry whose "status"
     * is "0" clears the login flag, deletes the stored users and replaces the given activity with
     * LoginActivity. Network errors are ignored and malformed JSON is only printed, so the user
     * stays on the home screen in both cases.
     */
    private void checkStatus(String uid, final Activity activity){

        StringRequest request = new StringRequest(GlobalFiles.CHECK_STATUS+uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.getJSONArray("result");
                    JSONObject object;
                    for(int i=0;i<jsonArray.length();i++){
                        object = jsonArray.getJSONObject(i);
                       // Other status values leave the session untouched; an entry without a
                       // "status" key throws JSONException, which ends the loop.
                       if(object.getString("status").equals("0")){

                           session.setLogin(false);
                           DatabaseHepler db = new DatabaseHepler(activity);

                          //delete user from sqlite
                           db.deleteUsers();

                           // Launching the login activity
                           Intent intent = new Intent(activity, LoginActivity.class);

                           activity.startActivity(intent);
                           activity.finish();
                       }



                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppController.getInstance().addToRequestQueue(request);

    }
    /**
     * Builds the fifteen grid images; index 0 to 14 here is the position onItemClick receives, so
     * adding, removing or reordering an entry needs the same change there. Each call replaces list
     * rather than appending to it.
     */
    private void prepareList(){
        list = new ArrayList<>();
        list.add(R.drawable.grid_product_list_user);
        list.add(R.drawable.grid_myproduct_user);
        list.add(R.drawable.grid_orderhistory_user);
        list.add(R.drawable.grid_payment_user);
        list.add(R.drawable.grid_bank_user);
        list.add(R.drawable.grid_track_user);
        list.add(R.drawable.grid_product_glossary_user);
        list.add(R.drawable.grid_new_launch_product_user);
        list.add(R.drawable.grid_feedback_user);
        list.add(R.drawable.grid_manage_profile_user);
        list.add(R.drawable.grid_contact_user);
        list.add(R.drawable.grid_orderbook_user);
        list.add(R.drawable.grid_faq_user);
        list.add(R.drawable.grid_inbox_user);
        list.add(R.drawable.grid_about_user);

    }

    private void initComp(){
        getSupportActionBar().setTitle("Home");
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items fall through to return true below; any other id goes to the default
        // handler.
        switch (item.getItemId()) {
            case R.id.action_logout:
                Logout.logout(session, HomeActivity.this);
                break;
            case R.id.action_changePw:
                Intent i = new Intent(HomeActivity.this,ChangePasswordActivity.class);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 9 is the only case that adds an extra, "flag" set to "user", for the detail
        // screen; positions outside 0 to 14 do nothing.
        switch (position){
            case 0:
                Intent i0 = new Intent(HomeActivity.this,ProductList_User.class);
                startActivity(i0);
                break;
            case 1:
                Intent i1 = new Intent(HomeActivity.this,MyProductList.class);
                startActivity(i1);
                break;
            case 2:
                Intent i2 = new Intent(HomeActivity.this,OrderHistory_User.class);
                startActivity(i2);
                break;
            case 3:
                Intent i3 = new Intent(HomeActivity.this,Payment_User.class);
                startActivity(i3);
                break;
            case 4:
                Intent i4 = new Intent(HomeActivity.this,Bank_User.class);
                startActivity(i4);
                break;
            case 5:
                Intent i5 = new Intent(HomeActivity.this,TrackConsignmentActivity.class);
                startActivity(i5);
                break;
            case 6:
                Intent i6 = new Intent(HomeActivity.this,Glossary.class);
                startActivity(i6);
                break;
            case 7:
                Intent i7 = new Intent(HomeActivity.this,Gallery_User.class);
                startActivity(i7);
                break;
            case 8:
                Intent i8 = new Intent(HomeActivity.this,Feedback_User.class);
                startActivity(i8);
                break;
            case 9:
                Intent i9 = new Intent(HomeActivity.this,UserDetailActivity.class);
                i9.putExtra("flag","user");
                startActivity(i9);
                break;
            case 10:
                Intent i10 = new Intent(HomeActivity.this,ContactUs.class);
                startActivity(i10);
                break;
            case 11:
                Intent i11 = new Intent(HomeActivity.this,OrderBook_User.class);
                startActivity(i11);
                break;
            case 12:
                Intent i12 = new Intent(HomeActivity.this,FAQ_User.class);
                startActivity(i12);
                break;
            case 13:
                Intent i13 = new Intent(HomeActivity.this,MsgInbox_User.class);
                startActivity(i13);
               break;
            case 14:
                Intent i14 = new Intent(HomeActivity.this,About_User.class);
                startActivity(i14);
                break;

        }
    }

    @Override
    public void onBackPressed() {

        // Only when Exit's shared flag is already set does the default back action run; otherwise
        // Exit.exitTap handles the press and the activity stays open.
        if (Exit.doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {

            Exit.exitTap(HomeActivity.this);
        }
    }
}
