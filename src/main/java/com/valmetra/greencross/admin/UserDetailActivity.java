/*
 * Shows one customer's registration details read-only, reusing the registration layout with
 * editing disabled. onCreate chooses whose details to load: with the extra "flag" equal to "user"
 * it takes the email from the local user record, otherwise from the "email" extra. getCustDetail
 * then requests the details by email and copies each JSON field into the matching view, setting
 * the yes or no radio buttons for C-form and drug licence. initComp must run first so the views
 * exist when the response arrives. The password fields and signup button are hidden, so there is
 * no way to send changes.
 */
package com.valmetra.greencross.admin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends AppCompatActivity {

    /**
     * Views from the shared registration layout; all are filled from the server response and none
     * are sent back.
     */
    private EditText name, email, address, contact, fname, designaiton, pincode, tin, bname;
    private EditText baddress, pwd, cnfpwd, cft, dl20, dl21;
    private AutoCompleteTextView atvState;
    private Button update;
    private RadioGroup c_rg, d_rg;
    private RadioButton cy, cn, dy, dn;
    private TextView district;
    private ProgressDialog pDialog;
    String cform = "", dl = "";
    String emailid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // One dialog is created here and reused by getCustDetail for showing and hiding progress.
        pDialog = new ProgressDialog(UserDetailActivity.this);
        pDialog.setCancelable(false);
        initComp();
        // The launching intent must carry extras with a "flag" string; a missing flag makes equals
        // throw a NullPointerException.
        if (getIntent().getExtras().getString("flag").equals("user")) {
            DatabaseHepler db = new DatabaseHepler(this);
            // For the logged-in user, the email comes from the local database's user details map.
            HashMap<String, String> map = db.getUserDetails();
            emailid = map.get("email");
        } else {
            emailid = getIntent().getExtras().getString("email");
        }
        getCustDetail(emailid);

    }

    private void initComp() {
        getSupportActionBar().setTitle("Customer Detail");

        name = (EditText) findViewById(R.id.etName);
        email = (EditText) findViewById(R.id.etEmail);
        address = (EditText) findViewById(R.id.etAddress);
        contact = (EditText) findViewById(R.id.etContact);
        fname = (EditText) findViewById(R.id.etFirm);
        designaiton = (EditText) findViewById(R.id.etDesignation);
        pincode = (EditText) findViewById(R.id.etPincode);
        tin = (EditText) findViewById(R.id.etTin);
        bname = (EditText) findViewById(R.id.etBname);
        baddress = (EditText) findViewById(R.id.etBaddress);
        pwd = (EditText) findViewById(R.id.etPassword);
        cnfpwd = (EditText) findViewById(R.id.etcnfPassword);
        cft = (EditText) findViewById(R.id.etCft);
        dl20 = (EditText) findViewById(R.id.dl20b);
        dl21 = (EditText) findViewById(R.id.dl21b);
        atvState = (AutoCompleteTextView) findViewById(R.id.atvState);
        c_rg = (RadioGroup) findViewById(R.id.c_rg);
        d_rg = (RadioGroup) findViewById(R.id.d_rg);
        cy = (RadioButton) findViewById(R.id.c_y);
        cn = (RadioButton) findViewById(R.id.c_n);
        dy = (RadioButton) findViewById(R.id.d_y);
        dn = (RadioButton) findViewById(R.id.d_n);
        update = (Button) findViewById(R.id.btnsignup);
        // The signup button is hidden since this screen only displays data.
        update.setVisibility(View.GONE);
        district = (TextView) findViewById(R.id.etDistrict);

        // Non-focusable text fields cannot take keyboard input, which keeps the shown values from
        // being edited.
        email.setFocusable(false);
        name.setFocusable(false);
        address.setFocusable(false);
        contact.setFocusable(false);
        fname.setFocusable(false);
        designaiton.setFocusable(false);
        pincode.setFocusable(false);
        tin.setFocusable(false);
        bname.setFocusable(false);
        baddress.setFocusable(false);
        c_rg.setFocusable(false);
        d_rg.setFocusable(false);
        atvState.setFocusable(false);
        dl20.setFocusable(false);
        dl21.setFocusable(false);
        cft.setFocusable(false);
        // Password fields are hidden because the response contains no password.
        pwd.setVisibility(View.GONE);
        cnfpwd.setVisibility(View.GONE);
    }

    private void getCustDetail(String email) {
        DialogProgress.showDialog(pDialog, "Please Wait...", false);
        // The email is appended to the URL as is, so the request depends on it being text the
        // server accepts in that position.
        StringRequest detailRequest = new StringRequest(GlobalFiles.CUST_DETAIL_URL + email,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject mainObj = new JSONObject(response);
                            JSONArray array = mainObj.getJSONArray("result");

                            // Each element overwrites the same views, so if the array holds
                            // several customers the last one is shown.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                UserDetailActivity.this.email.setText(obj.getString("email"));
                                name.setText(obj.getString("name"));
                                fname.setText(obj.getString("firm_name"));
                                designaiton.setText(obj.getString("designation"));
                                address.setText(obj.getString("address"));
                                atvState.setText(obj.getString("state"));
                                district.setText(obj.getString("district"));
                                pincode.setText(obj.getString("pincode"));
                                contact.setText(obj.getString("contact"));
                                tin.setText(obj.getString("tin_no"));
                                bname.setText(obj.getString("bank_name"));
                                cft.setText(obj.getString("cft"));
                                baddress.setText(obj.getString("bank_address"));
                                dl20.setText(obj.getString("dl_20b"));
                                dl21.setText(obj.getString("dl_21b"));

                                // These locals are read only to choose which radio buttons to
                                // check.
                                String cform = obj.getString("c_form");
                                String dl = obj.getString("drug_licence");
                                // Only the exact string "Yes" checks the yes button; "yes", "No"
                                // or an empty value all check no.
                                if (cform.equals("Yes")) {
                                    cy.setChecked(true);
                                    cn.setChecked(false);
                                } else {
                                    cy.setChecked(false);
                                    cn.setChecked(true);
                                }
                                if (dl.equals("Yes")) {
                                    dy.setChecked(true);
                                    dn.setChecked(false);
                                } else {
                                    dy.setChecked(false);
                                    dn.setChecked(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached even after a JSONException, leaving any fields set before the
                        // failure on screen.
                        DialogProgress.hideDialog(pDialog);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog is hidden and the form stays empty.
                DialogProgress.hideDialog(pDialog);
            }
        });
        AppController.getInstance().addToRequestQueue(detailRequest);
    }
}
