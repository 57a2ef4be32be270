/*
 * Shows the static about screen from activity_about_user, sets its action-bar title, and closes
 * itself with finish on back.
 */
package com.valmetra.greencross.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valmetra.greencross.R;

public class About_User extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_user);
        getSupportActionBar().setTitle("About Qik Order");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
