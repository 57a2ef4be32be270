/*
 * Collects eight bank detail fields and posts them to the server with a Volley form request.
 * onClick reads and trims every field, refuses to send if any is empty, and otherwise calls
 * addBank. addBank shows its own progress dialog. On success it asks Bank_Admin to reload its list
 * and then finishes this screen; on failure it shows a toast and leaves the form as typed.
 */
package com.valmetra.greencross.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Bank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Bank_Add extends AppCompatActivity implements View.OnClickListener {
    private EditText bankName, accNo, accName, ifscCode, branchName, bankState, bankCity, bankPincode;
    private Button submit;
    private ArrayList<Bank> bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_add);

        initComp();
        bankList = new ArrayList<>();
    }

    private void initComp() {
        getSupportActionBar().setTitle("Add Bank Deatils");

        bankName = (EditText) findViewById(R.id.bankName);
        accNo = (EditText) findViewById(R.id.accNo);
        accName = (EditText) findViewById(R.id.accName);
        ifscCode = (EditText) findViewById(R.id.ifscCode);
        branchName = (EditText) findViewById(R.id.branchName);
        bankState = (EditText) findViewById(R.id.bankState);
        bankCity = (EditText) findViewById(R.id.bankCity);
        bankPincode = (EditText) findViewById(R.id.bankPincode);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // submit is the only view registered with this listener, so the handler does not check the
        // view id.
        String name = bankName.getText().toString().trim();
        String acNo = accNo.getText().toString().trim();
        String acName = accName.getText().toString().trim();
        String ifsc = ifscCode.getText().toString().trim();
        String brName = branchName.getText().toString().trim();
        String state = bankState.getText().toString().trim();
        String city = bankCity.getText().toString().trim();
        String pincode = bankPincode.getText().toString().trim();

        // Every field here is required; because the values were trimmed first, a field holding
        // only spaces is rejected too.
        if (name.equals("") || acNo.equals("") || acName.equals("") || ifsc.equals("") || brName.equals("") || state.equals("") || city.equals("") || pincode.equals("")) {
            ToastUtils.ToastShort(this, "Please Enter All Details");
        } else {
            bankList.clear();
            // The activity is passed in so the callbacks can use it for the progress dialog and
            // toasts. The screen closes once the server has stored the bank.
            addBank(Bank_Add.this, name, acNo, acName, ifsc, brName, state, city, pincode);
        }
    }

    /**
     * Each call builds a new ProgressDialog bound to the given activity, so separate submits do
     * not share a dialog. Volley calls getParams when it builds the POST body, and the keys below
     * are the server's field names.
     */
    private void addBank(final Activity activity, final String name, final String acNo, final String acName, final String ifsc, final String brName, final String state, final String city, final String pincode) {
        final ProgressDialog pd = new ProgressDialog(activity);
        DialogProgress.showDialog(pd, "Adding Bank Details...", false);
        StringRequest addBank = new StringRequest(Request.Method.POST, GlobalFiles.BANK_ADD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogProgress.hideDialog(pd);
                        ToastUtils.ToastShort(activity, "Successfully inserted");
                        // Bank_Admin.getBankList is called through the class with this activity as
                        // its argument, before finish(), so the reload starts while this activity
                        // still exists.
                        Bank_Admin.getBankList(activity);
                        activity.finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogProgress.hideDialog(pd);
                        // On failure the screen stays open with the entered values, so the user
                        // can submit again.
                        ToastUtils.ToastShort(activity, "Network Error");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("bank_name", name);
                params.put("acc_no", acNo);
                params.put("acc_name", acName);
                params.put("ifsc_code", ifsc);
                params.put("branch", brName);
                params.put("city", city);
                params.put("state", state);
                params.put("pincode", pincode);
                DialogProgress.hideDialog(pd);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(addBank, "addBank");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
