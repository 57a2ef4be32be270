/*
 * Shows one bank's details as read-only text, taken entirely from the Intent extras that
 * Bank_Admin puts in, with no server call. initComp must run before the setText calls because it
 * binds the eight TextViews those calls write to.
 */
package com.valmetra.greencross.admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.LogUtlis;

public class Bank_Detail_Admin extends AppCompatActivity {
    private TextView bankName,accNo,accName,ifscCode,branchName,bankState,bankCity,bankPincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        // Each extra is cast to String, so a value stored under one of these keys with another
        // type would throw ClassCastException here.
        String name=(String)getIntent().getExtras().get("name");
        String acno=(String)getIntent().getExtras().get("acno");
        String acname=(String)getIntent().getExtras().get("acname");
        String ifsc=(String)getIntent().getExtras().get("ifsc");
        String branch=(String)getIntent().getExtras().get("branch");
        String state=(String)getIntent().getExtras().get("state");
        String city=(String)getIntent().getExtras().get("city");
        String pincode=(String)getIntent().getExtras().get("pincode");
        initComp();
        // Logs only the name and account number.
        LogUtlis.LogD("---->",name+"   "+acno);
        bankName.setText(name);
        accNo.setText(acno);
        accName.setText(acname);
        ifscCode.setText(ifsc);
        branchName.setText(branch);
        bankState.setText(state);
        bankCity.setText(city);
        bankPincode.setText(pincode);


    }

    private void initComp() {
        getSupportActionBar().setTitle("Bank Detail");
        bankName=(TextView)findViewById(R.id.bankName);
        accNo=(TextView)findViewById(R.id.accNo);
        accName=(TextView)findViewById(R.id.accName);
        ifscCode=(TextView)findViewById(R.id.ifscCode);
        branchName=(TextView)findViewById(R.id.branchName);
        bankState=(TextView)findViewById(R.id.bankState);
        bankCity=(TextView)findViewById(R.id.bankCity);
        bankPincode=(TextView)findViewById(R.id.bankPincode);

    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
