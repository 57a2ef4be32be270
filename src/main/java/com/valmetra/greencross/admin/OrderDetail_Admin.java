/*
 * Shows one order in two tabs hosted by a ViewPager: a product tab and a dispatch-detail tab. It
 * offers a dispatch action only for orders whose dispatch flag is "0". onCreate copies the extras
 * fname, oid, name, dispatch and uid, sent by the list screens, into fields. The title needs fname
 * before initComp runs, while the rest are read afterwards. Choosing dispatch forwards the party
 * name, user id and order id to DispatchDetail_Admin and closes this screen.
 */
package com.valmetra.greencross.admin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.valmetra.greencross.R;
import com.valmetra.greencross.adapter.TabPagerAdapter;
import com.valmetra.greencross.fragment.OrderDispatch_Admin;
import com.valmetra.greencross.fragment.OrderProduct_Admin;

public class OrderDetail_Admin extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Public and static, so any class can reach it through the class itself. Each newly created
     * instance overwrites it.
     */
    public static String oid;
    private String name;
    private String dispatch;
    private String uid;
    private ViewPager viewPager;
    private String fname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabview);

        // Read before initComp because initComp sets the toolbar title from fname. Moving it below
        // would leave the title unset.
        fname= (String) getIntent().getExtras().get("fname");
        initComp();
        oid= (String) getIntent().getExtras().get("oid");
        name= (String) getIntent().getExtras().get("name");
        dispatch= (String) getIntent().getExtras().get("dispatch");
        uid= (String) getIntent().getExtras().get("uid");
    }

    private void initComp() {
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(fname);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        viewPager= (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout= (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setSelectedTabIndicatorHeight(5);
        tabLayout.setOnTabSelectedListener(this);

    }

    private void setupViewPager(ViewPager viewPager) {
        // Tab order follows the addFragment order: position 0 is the product tab and position 1
        // the dispatch detail tab.
        TabPagerAdapter adapter= new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new OrderProduct_Admin(), "Product");
        adapter.addFragment(new OrderDispatch_Admin(), "Dispatch Detail");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab's index; for example, tab 1 shows the dispatch detail
        // page.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Only an order whose dispatch extra is exactly "0" gets the menu holding action_dispatch.
        // For any other value that item does not exist, so onOptionsItemSelected never receives
        // its id.
        if(dispatch.equals("0"))
            menuInflater.inflate(R.menu.menu_order_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_dispatch:

                Intent intent= new Intent(this, DispatchDetail_Admin.class);
                intent.putExtra("partyName", name);
                intent.putExtra("uid", uid);
                intent.putExtra("order_id", oid);
                startActivity(intent);
                // Because this screen finishes here, going back from DispatchDetail_Admin skips it
                // and returns to the list that opened it.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
