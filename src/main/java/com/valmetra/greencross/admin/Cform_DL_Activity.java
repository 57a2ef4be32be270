package com.valmetra.greencross.admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valmetra.greencross.R;
import com.valmetra.greencross.fragment.NoFragment;

/**
 * The firms without a C-form ("cform") or without a drug licence ("dl"), as the flagCDL extra
 * says. NoFragment reads the choice from the static flag.
 */
public class Cform_DL_Activity extends AppCompatActivity {

    public static String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        flag = getIntent().getExtras().getString("flagCDL");
        getSupportActionBar().setTitle(flag.equals("cform") ? "No C-Form" : "No Drug Licence");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NoFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
