/*
 * Shows the dispatch home screen: a grid of eight image tiles, each opening another screen, plus
 * an options menu for changing the password and logging out. onCreate first warns when there is no
 * connection, then wires the grid, fills its tiles from prepareList and hands them to GridAdapter,
 * and finally calls Logout if the session is not logged in. onItemClick maps a tile's position
 * straight to a target activity, so the order of drawables in prepareList and the order of cases
 * in the switch must stay aligned. Back presses go through Exit's flag before the activity closes.
 */
package com.valmetra.greencross.dispatch;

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

import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.ConnectionDetector;
import com.valmetra.greencross.Utils.Exit;
import com.valmetra.greencross.Utils.Logout;
import com.valmetra.greencross.adapter.GridAdapter;
import com.valmetra.greencross.admin.ChangePassword_Admin;
import com.valmetra.greencross.admin.Feedback_Admin;
import com.valmetra.greencross.admin.NewProductIntro;
import com.valmetra.greencross.admin.ProductList_Admin;
import com.valmetra.greencross.admin.TransportActivity;
import com.valmetra.greencross.customer.About_User;
import com.valmetra.greencross.gcm.GCM_Admin;
import com.valmetra.greencross.helper.SessionManager;

import java.util.ArrayList;

public class DispatchActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private GridAdapter mAdapter;
    private ArrayList<Integer> list;
    private SessionManager session;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        // The connection is checked once per creation. The dialog only offers to open the data
        // roaming settings screen and does not block the rest of onCreate, which builds the grid
        // whatever the answer.
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("No Internet Connection");
            alert.setMessage("Do you want to connect your internet?");

            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    startActivity(intent);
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

        // initComp must run before setAdapter below because it assigns gridView, and prepareList
        // must run before the adapter is built because it creates list.
        initComp();

        prepareList();

        mAdapter = new GridAdapter(this, list);

        gridView.setAdapter(mAdapter);

        // session is assigned only here, at the end of onCreate, and the logout menu action relies
        // on it being set by then.
        session = new SessionManager(getApplicationContext());

        if (!session.isLoggedIn()) {
            Logout.logout(session, DispatchActivity.this);
        }
    }

    /**
     * The index in this list is the tile position that onItemClick receives. Index 0 (orders)
     * opens OrderList_Dispatch and index 7 (about) opens About_User. Reordering or inserting an
     * entry moves every later tile onto a different screen unless the switch is changed to match.
     */
    private void prepareList() {
        list = new ArrayList<>();

        list.add(R.drawable.grid_order_admin);
        list.add(R.drawable.grid_products_admin);
        list.add(R.drawable.grid_customer_admin);
        list.add(R.drawable.grid_notifymsg_admin);
        list.add(R.drawable.grid_newproduct_admin);
        list.add(R.drawable.grid_transport_admin);
        list.add(R.drawable.grid_feedback_admin);
        list.add(R.drawable.grid_about_admin);
    }

    private void initComp() {
        getSupportActionBar().setTitle("Dispatch");

        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_admin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the change-password and logout ids are handled here. Any other item is passed to
        // the superclass.
        switch (item.getItemId()) {

            case R.id.action_change_pwd:
                Intent i = new Intent(DispatchActivity.this, ChangePassword_Admin.class);
                startActivity(i);
                return true;

            case R.id.action_logout:
                Logout.logout(session, DispatchActivity.this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions outside 0 to 7 match no case and do nothing. With the eight-entry list from
        // prepareList, every tile has a case.
        switch (position) {
            case 0:
                Intent i = new Intent(DispatchActivity.this,OrderList_Dispatch.class);
                startActivity(i);
                break;
            case 1:
                Intent iProduct = new Intent(DispatchActivity.this,ProductList_Admin.class);
                startActivity(iProduct);
                break;
            case 2:
                Intent iCustList = new Intent(DispatchActivity.this,UserList_Dispatch.class);
                startActivity(iCustList);
                break;
            case 3:
                Intent iMsg = new Intent(DispatchActivity.this,GCM_Admin.class);
                startActivity(iMsg);
                break;
            case 4:
                Intent iProductIntro = new Intent(DispatchActivity.this,NewProductIntro.class);
                startActivity(iProductIntro);
                break;
            case 5:
                Intent iTransport = new Intent(DispatchActivity.this,TransportActivity.class);
                startActivity(iTransport);
                break;
            case 6:
                Intent iFeed = new Intent(DispatchActivity.this,Feedback_Admin.class);
                startActivity(iFeed);
                break;
            case 7:
                Intent iAbout = new Intent(DispatchActivity.this,About_User.class);
                startActivity(iAbout);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only calls Exit.exitTap. The activity closes through super.onBackPressed
        // only when Exit.doubleBackToExitPressedOnce is already true on a later press.
        if (Exit.doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        Exit.exitTap(this);
    }
}
