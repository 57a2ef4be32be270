/*
 * Hosts a tabbed screen for one order with a single Dispatch Detail tab. onCreate copies the
 * launching intent's "oid" extra into the public static field before the fragment is created, so
 * the fragment can read it. The toolbar comes from the layout, and the TabLayout mirrors the
 * ViewPager's pages.
 */
package com.valmetra.greencross.customer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.valmetra.greencross.R;
import com.valmetra.greencross.adapter.TabPagerAdapter;
import com.valmetra.greencross.fragment.OrderDispatch_User;

/**
 * One of the customer's orders: its dispatch detail. OrderDispatch_User reads the static oid.
 */
public class OrderDetail_User extends AppCompatActivity {

    public static String oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabview);
        // getExtras() is non-null only when the intent carries extras; OrderHistory_User puts
        // "oid" on the intent it starts.
        oid = getIntent().getExtras().getString("oid");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Order Detail");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The title given here is the label that setupWithViewPager puts on the tab.
        adapter.addFragment(new OrderDispatch_User(), "Dispatch Detail");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
