/*
 * Shows one order in two swipeable tabs, the products and the dispatch details, and offers a
 * dispatch action in the menu only when the order has not been dispatched. All values come from
 * intent extras: fname titles the toolbar, and oid, name, dispatch and uid are kept for the menu.
 * Choosing the dispatch action starts DispatchDetail_Dispatch with the party name, user id and
 * order id, then closes this screen.
 */
package com.valmetra.greencross.dispatch;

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
import com.valmetra.greencross.fragment.OrderDispatch_Dispatch;
import com.valmetra.greencross.fragment.OrderProduct_Dispatch;

public class OrderDetail_Dispatch extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private String fname;
    private ViewPager viewPager;
    /**
     * Public and static, so it can be read without a reference to this activity. Each new instance
     * overwrites it with its own order id.
     */
    public static String oid;
    private String name,dispatch,uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabview);
        Intent i = getIntent();
        // fname is read before initComp because initComp uses it as the toolbar title. The other
        // extras are read afterwards and are needed only once the menu is built.
        fname = (String) i.getExtras().get("fname");
        initComp();
        oid = (String) i.getExtras().get("oid");
        name=(String)i.getExtras().get("name");
        dispatch=(String) i.getExtras().get("dispatch");
        uid=(String)i.getExtras().get("uid");
    }

    private void initComp() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(fname);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setSelectedTabIndicatorHeight(5);
        tabLayout.setOnTabSelectedListener(this);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Tab order follows the order of the addFragment calls: position 0 is the product list and
        // position 1 the dispatch details.
        adapter.addFragment(new OrderProduct_Dispatch(), "Product");
        adapter.addFragment(new OrderDispatch_Dispatch(), "Dispatch Detail");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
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
        // Only the value "0" adds the dispatch item. For any other value the menu stays empty, so
        // an already dispatched order cannot be sent to the dispatch form from here.
        if (dispatch.equals("0")) {
            menuInflater.inflate(R.menu.menu_order_detail, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_dispatch:
                // The extra keys "partyName", "uid" and "order_id" must match the keys
                // DispatchDetail_Dispatch reads. finish() removes this screen, so backing out of
                // the dispatch form does not return to it.
                Intent i = new Intent(OrderDetail_Dispatch.this, DispatchDetail_Dispatch.class);
                i.putExtra("partyName", name);
                i.putExtra("uid", uid);
                i.putExtra("order_id", oid);
                startActivity(i);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
