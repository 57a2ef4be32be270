/*
 * Pages through the gallery images full screen, starting at the position passed in the keyPosition
 * extra. The images come from the static list that Gallery_User filled, so that screen must have
 * loaded them first.
 */
package com.valmetra.greencross.customer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.valmetra.greencross.R;
import com.valmetra.greencross.adapter.FullImageAdapter;
import com.valmetra.greencross.model.Image;

import java.util.ArrayList;

public class FullImageActivity extends AppCompatActivity {

    private ViewPager pager;
    private ArrayList<Image> list;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        pager = (ViewPager) findViewById(R.id.pager);
        pos=(Integer)getIntent().getExtras().get("keyPosition");
        list = new ArrayList<>();
        // Replaces the fresh list with the shared one, so both screens read the same objects.
        list=Gallery_User.list;
        FullImageAdapter fullImageAdapter = new FullImageAdapter(this, list);
        pager.setAdapter(fullImageAdapter);
        pager.setCurrentItem(pos);
        getSupportActionBar().setTitle("New Launch Product");
    }
}
