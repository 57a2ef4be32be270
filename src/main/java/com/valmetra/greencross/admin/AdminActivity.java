/*
 * Shows the admin home screen: a grid of eleven drawable tiles, where tapping a position opens the
 * matching admin screen. onCreate first shows a Snackbar warning when ConnectionDetector reports
 * no connection. It then builds the grid and finally calls Logout.logout if SessionManager reports
 * the user is not logged in. The options menu offers change password and logout. Back presses go
 * through Exit, so the activity leaves only when Exit.doubleBackToExitPressedOnce is set.
 */
package com.valmetra.greencross.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.ConnectionDetector;
import com.valmetra.greencross.Utils.Exit;
import com.valmetra.greencross.Utils.Logout;
import com.valmetra.greencross.adapter.GridAdapter;
import com.valmetra.greencross.customer.About_User;
import com.valmetra.greencross.gcm.GCM_Admin;
import com.valmetra.greencross.helper.SessionManager;

import java.util.ArrayList;

public class AdminActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private GridAdapter mAdapter;
    private ArrayList<Integer> list;
    private SessionManager session;
    ConnectionDetector cd;
    private RelativeLayout relativeLayout;
    /**
     * Read once in onCreate; it is not rechecked if the connection changes later.
     */
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        cd = new ConnectionDetector(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Snackbar snackbar = Snackbar.make(relativeLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                    .setAction("CONNECT", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The Snackbar's CONNECT action opens the system data roaming settings
                            // screen.
                            Intent intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
                            startActivity(intent);
                        }
                    });
            snackbar.show();
        }

        // initComp must run before the adapter is set, because it looks up gridView.
        initComp();

        prepareList();
        mAdapter = new GridAdapter(this, list);
        gridView.setAdapter(mAdapter);

        // The session is checked only after the grid is built, so the grid is set up even when
        // logout follows.
        session = new SessionManager(getApplicationContext());
        if(!session.isLoggedIn())
            Logout.logout(session,AdminActivity.this);
    }

    /**
     * The order of drawables here defines grid positions 0 to 10, which onItemClick maps to
     * screens, so adding or moving a tile needs the same change in both places. For example,
     * position 4 is grid_po_admin and opens POActivity.
     */
    private void prepareList() {
        list = new ArrayList<>();
        list.add(R.drawable.grid_order_admin);
        list.add(R.drawable.grid_payment_admin);
        list.add(R.drawable.grid_products_admin);
        list.add(R.drawable.grid_customer_admin);
        list.add(R.drawable.grid_po_admin);
        list.add(R.drawable.grid_bank_admin);
        list.add(R.drawable.grid_notifymsg_admin);
        list.add(R.drawable.grid_newproduct_admin);
        list.add(R.drawable.grid_transport_admin);
        list.add(R.drawable.grid_feedback_admin);
        list.add(R.drawable.grid_about_admin);
    }

    private void initComp() {
        getSupportActionBar().setTitle("Admin");
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_admin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // consumed starts true so both handled items report the click as used; only the default
        // case asks the superclass.
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_change_pwd:
                Intent i = new Intent(AdminActivity.this, ChangePassword_Admin.class);
                startActivity(i);
                break;
            case R.id.action_logout:
                Logout.logout(session, AdminActivity.this);
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position with no case does nothing; with the eleven tiles in prepareList, every
        // position from 0 to 10 has one.
        switch (position) {
            case 0:
                Intent i = new Intent(AdminActivity.this, OrderList_Admin.class);
                startActivity(i);
                break;
            case 1:
                Intent i1 = new Intent(AdminActivity.this, Payment_Admin.class);
                startActivity(i1);
                break;
            case 2:
                Intent i2 = new Intent(AdminActivity.this, ProductList_Admin.class);
                startActivity(i2);
                break;
            case 3:
                Intent i3 = new Intent(AdminActivity.this, UserListActivity.class);
                startActivity(i3);
                break;
            case 4:
                Intent i4 = new Intent(AdminActivity.this, POActivity.class);
                startActivity(i4);
                break;
            case 5:
                Intent i5 = new Intent(AdminActivity.this, Bank_Admin.class);
                startActivity(i5);
                break;
            case 6:
                Intent i6 = new Intent(AdminActivity.this, GCM_Admin.class);
                startActivity(i6);
                break;
            case 7:
                Intent i7 = new Intent(AdminActivity.this, NewProductIntro.class);
                startActivity(i7);
                break;
            case 8:
                Intent i8 = new Intent(AdminActivity.this, TransportActivity.class);
                startActivity(i8);
                break;
            case 9:
                Intent i9 = new Intent(AdminActivity.this, Feedback_Admin.class);
                startActivity(i9);
                break;
            case 10:
                Intent i10 = new Intent(AdminActivity.this, About_User.class);
                startActivity(i10);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the flag is not set, Exit.exitTap is called instead, and this back press does not
        // leave the activity.
        if (Exit.doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            Exit.exitTap(AdminActivity.this);
        }
    }
}
