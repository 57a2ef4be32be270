/*
 * Shows one bank account's details, received from Bank_User as eight string extras: name, acno,
 * acname, ifsc, branch, state, city, and pincode. The extras are read first, but the text is set
 * only after initComp, because the TextViews are looked up there. Back closes the screen with
 * finish.
 */
package com.valmetra.greencross.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.LogUtlis;

public class Bank_Detail_User extends AppCompatActivity {

    private TextView bankName,accNo,accName,ifscCode,branchName,bankState,bankCity,bankPincode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);

        // getExtras is used without a check. Bank_User's onItemClick puts all eight extras, so
        // this screen depends on being opened from there.
        String name = (String) getIntent().getExtras().get("name");
        String acno = (String) getIntent().getExtras().get("acno");
        String acname = (String) getIntent().getExtras().get("acname");
        String ifsc = (String) getIntent().getExtras().get("ifsc");
        String branch = (String) getIntent().getExtras().get("branch");
        String state = (String) getIntent().getExtras().get("state");
        String city = (String) getIntent().getExtras().get("city");
        String pincode = (String) getIntent().getExtras().get("pincode");
        initComp();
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

        bankName = (TextView)findViewById(R.id.bankName);
        accNo = (TextView)findViewById(R.id.accNo);
        accName = (TextView)findViewById(R.id.accName);
        ifscCode = (TextView)findViewById(R.id.ifscCode);
        branchName = (TextView)findViewById(R.id.branchName);
        bankState = (TextView)findViewById(R.id.bankState);
        bankCity = (TextView)findViewById(R.id.bankCity);
        bankPincode = (TextView)findViewById(R.id.bankPincode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
