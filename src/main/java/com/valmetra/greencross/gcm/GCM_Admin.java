/*
 * Hosts the OneClient fragment in a single container under the title Notify Message.
 */
package com.valmetra.greencross.gcm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valmetra.greencross.R;
import com.valmetra.greencross.fragment.OneClient;

/**
 * Notify message: a message to one customer, written in the OneClient fragment.
 */
public class GCM_Admin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        getSupportActionBar().setTitle("Notify Message");
        // After recreation, the fragment manager restores the fragment itself; adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new OneClient()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
