/*
 * Lets a customer view and edit their profile by reusing the registration layout: it loads the
 * record for the email passed in the intent, fills the form, and posts the edited fields back.
 * Typing in the state field triggers a delayed district lookup whose names feed a multi-choice
 * dialog that writes the chosen districts into the district field. The radio group listeners keep
 * cform and dl in step with the checked buttons, and those two fields, not the buttons, are what
 * the update sends. The load and the update share one progress dialog.
 */
package com.valmetra.greencross.customer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageProfile extends AppCompatActivity implements View.OnClickListener ,TextWatcher{
    /**
     * Form inputs from the registration layout; initComp makes email, name and firm name read-only
     * and hides the two password inputs.
     */
    private EditText  name,email,address,contact,fname,designaiton,pincode,tin,bname,baddress,pwd,cnfpwd,cft,dl20,dl21;
    private Button update;
    private ProgressDialog pDialog;
    private AutoCompleteTextView atvState;
    private TextView district;
    /**
     * Trimmed text of the state field at the moment the latest delayed district lookup ran.
     */
    private String state;
    private RadioGroup c_rg,d_rg;
    private RadioButton cn ,cy,dn,dy;
    /**
     * District names from the most recent district response; onClick copies it into the dialog
     * choices, so the dialog is empty until a lookup succeeds.
     */
    private ArrayList<String> arrCity;
    /**
     * Districts ticked in the currently open district dialog; recreated on every click handled by
     * onClick.
     */
    private ArrayList<String> mSelectedItems;
    /**
     * Texts of the checked c_form and drug licence radio buttons, updated by the group listeners;
     * they stay empty until a button is checked, and updateUser sends whatever they hold.
     */
    String cform ="",dl="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        arrCity = new ArrayList<>();
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        initComp();
        // The launching intent must carry an "email" extra; it keys the detail request and,
        // through the email field, the update URL.
        String email = (String) getIntent().getExtras().get("email");
        getCustDetail(email);
    }

    private void initComp(){
        getSupportActionBar().setTitle("Manage Profile");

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

        c_rg = (RadioGroup) findViewById(R.id.c_rg);
        d_rg = (RadioGroup) findViewById(R.id.d_rg);

        cy = (RadioButton) findViewById(R.id.c_y);
        cn = (RadioButton) findViewById(R.id.c_n);
        dy = (RadioButton) findViewById(R.id.d_y);
        dn = (RadioButton) findViewById(R.id.d_n);

        // The registration button is reused; its id routes taps to the update branch of onClick.
        update = (Button) findViewById(R.id.btnsignup);
        update.setOnClickListener(this);
        update.setText("UPDATE");

        district = (TextView) findViewById(R.id.etDistrict);
        district.setOnClickListener(this);

        // Making these three inputs unfocusable blocks editing while still showing the loaded
        // values.
        email.setFocusable(false);
        name.setFocusable(false);
        fname.setFocusable(false);

        pwd.setVisibility(View.GONE);
        cnfpwd.setVisibility(View.GONE);

        atvState = (AutoCompleteTextView) findViewById(R.id.atvState);

        ArrayAdapter<String> adptState = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.states));
        atvState.setAdapter(adptState);
        // This watcher also fires when getCustDetail writes the loaded state, which starts a
        // district lookup for that state.
        atvState.addTextChangedListener(this);

        c_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the button through the group's checked id; the text of that button becomes
                // cform.
                RadioButton cb = (RadioButton) findViewById(c_rg.getCheckedRadioButtonId());
                cform = cb.getText().toString();
            }
        });

        d_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton db = (RadioButton) findViewById(d_rg.getCheckedRadioButtonId());
                dl = db.getText().toString();
            }
        });
    }
    /**
     * Fetches CUST_DETAIL_URL followed by the email and copies each "result" entry's fields into
     * the form; with several entries the last one wins. The progress dialog is hidden after
     * parsing whether or not the JSON was valid, and also on a network error, which leaves the
     * form blank.
     */
    private void getCustDetail(String email){
        DialogProgress.showDialog(pDialog,"Please Wait...",false);
        StringRequest detailRequest = new StringRequest(GlobalFiles.CUST_DETAIL_URL+email, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.getJSONArray("result");
                    JSONObject object;
                    for(int i=0;i<jsonArray.length();i++){
                        object = jsonArray.getJSONObject(i);
                        ManageProfile.this.email.setText(object.getString("email"));
                        name.setText(object.getString("name"));
                        fname.setText(object.getString("firm_name"));
                        designaiton.setText(object.getString("designation"));
                        address.setText(object.getString("address"));
                        atvState.setText(object.getString("state"));
                        district.setText(object.getString("district"));
                        pincode.setText(object.getString("pincode"));
                        contact.setText(object.getString("contact"));
                        tin.setText(object.getString("tin_no"));
                        bname.setText(object.getString("bank_name"));
                        baddress.setText(object.getString("bank_address"));
                        dl20.setText(object.getString("dl_20b"));
                        dl21.setText(object.getString("dl_21b"));
                        cft.setText(object.getString("cft"));

                        // These locals shadow the cform and dl fields and only choose which button
                        // to check.
                        String cform = object.getString("c_form");
                        String dl = object.getString("drug_licence");
                        // Only the exact text "Yes" checks the yes button; any other value,
                        // including an empty string, checks no. Because setChecked on a button
                        // inside a RadioGroup notifies the group's listener, the cform and dl
                        // fields end up holding the checked buttons' texts.
                        if(cform.equals("Yes")){
                            cy.setChecked(true);
                            cn.setChecked(false);

                        }else{
                            cy.setChecked(false);
                            cn.setChecked(true);

                        }
                        if(dl.equals("Yes")){
                            dy.setChecked(true);
                            dn.setChecked(false);
                        }else{
                            dy.setChecked(false);
                            dn.setChecked(true);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogProgress.hideDialog(pDialog);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pDialog);
            }
        });
        AppController.getInstance().addToRequestQueue(detailRequest);
    }
    /**
     * Requests DISTRICT_URL followed by the URL-encoded state, so "New State" is sent as
     * "New%20State", and refills arrCity with each "district_name" in the response. The list is
     * emptied before the request and again when the response arrives, so names from an earlier
     * response never mix with new ones; a failed request leaves it empty and shows a toast.
     */
    private void getDistrict(String s){
        String url = GlobalFiles.DISTRICT_URL+Uri.encode(s);

        if(!arrCity.isEmpty()){
            arrCity.clear();
        }
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.getJSONArray("result");
                    JSONObject object;
                    arrCity.clear();
                    for(int i=0;i<jsonArray.length();i++){
                        object = jsonArray.getJSONObject(i);

                        arrCity.add(object.getString("district_name"));
                        LogUtlis.LogD("------>",arrCity.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ToastLong(ManageProfile.this,"Error in getting data...");
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }
    @Override
    public void onClick(View v) {
        // The choices are copied from arrCity at click time, so districts that arrive later do not
        // appear in an already open dialog.
        final CharSequence[] cs = arrCity.toArray(new CharSequence[arrCity.size()]);
        mSelectedItems = new ArrayList<>();
        switch (v.getId()){
            case R.id.etDistrict:
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("Choose District");
                // Passing null for the checked states opens the dialog with nothing ticked, even
                // when the district field already holds a value.
                builder.setMultiChoiceItems(cs, null,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // The contains check keeps removal limited to names that were added.
                            if (isChecked) {
                                // If the user checked the item, add it to the selected items
                                mSelectedItems.add(cs[which].toString());
                            }else if (mSelectedItems.contains(cs[which].toString())) {
                                // Else, if the item is already in the array, remove it
                                mSelectedItems.remove(cs[which].toString());
                            }
                        }
                    });
                // Only OK writes the selection; dismissing the dialog any other way leaves the
                // district field as it was.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Joins the ticked names in tick order with ", ", so ticking B then A
                        // gives "B, A"; with nothing ticked the district field is set to empty
                        // text.
                        String item  = "";
                        for(int i =0;i<mSelectedItems.size();i++){
                            if(item == ""){
                                item = mSelectedItems.get(i);
                            }else{
                                item += ", "+mSelectedItems.get(i);
                            }
                        }
                        district.setText(item);
                    }
                });
                builder.create();
                builder.show();
                break;
            case R.id.btnsignup:
                String nm = name.getText().toString();
                String mail = email.getText().toString();
                String add = address.getText().toString();
                String con = contact.getText().toString();
                String state = atvState.getText().toString();
                String dis = district.getText().toString();
                String fnm = fname.getText().toString();
                String des = designaiton.getText().toString();
                String tn = tin.getText().toString();
                String pin = pincode.getText().toString();
                String bnm = bname.getText().toString();
                String badd = baddress.getText().toString();
                String dl20b = dl20.getText().toString();
                String dl21b = dl21.getText().toString();
                String strcft = cft.getText().toString();

                // Name, email, contact and firm name must be non-empty; if any is empty the tap
                // does nothing and shows no message. The radio values passed on come from the
                // cform and dl fields rather than from the buttons.
                if(!nm.equals("") && !mail.equals("") && !con.equals("") && !fnm.equals("")){
                    updateUser(nm,mail,add,con,state,
                            dis,fnm,des,tn,pin,bnm,badd,cform,dl,dl20b,dl21b,strcft);
                }
                break;
        }
    }
    /**
     * Posts the edited fields as form parameters to CUST_UPDATE_URL with the email appended to the
     * URL; the email is not among the parameters. Any successful HTTP response, whatever its body,
     * shows a success toast and closes the screen, while a network error logs, toasts and keeps
     * the screen open for another try.
     */
    private void updateUser(final String nm, final String mail, final String add, final String con,
                            final String state, final String dis, final String fnm, final String des,
                            final String tn, final String pin, final String bnm, final String badd,
                            final String cform, final String dl, final String dl20b, final String dl21b,
                            final String strcft){
        DialogProgress.showDialog(pDialog,"Updating...",false);
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.CUST_UPDATE_URL+mail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtils.ToastShort(ManageProfile.this,"Updated Successfully");
                DialogProgress.hideDialog(pDialog);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtlis.LogE("volley error",error.toString());
                ToastUtils.ToastShort(ManageProfile.this,"Network Error");

                DialogProgress.hideDialog(pDialog);
            }
        }) {
            // Volley calls this when building the POST body; each value is the one captured when
            // the button was tapped.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();

                params.put("name", nm);
                params.put("firm_name", fnm);
                params.put("designation", des);
                params.put("address", add);
                params.put("state", state);
                params.put("district", dis);
                params.put("pincode", pin);
                params.put("contact", con);
                params.put("tin_no", tn);
                params.put("bank_name", bnm);
                params.put("bank_address", badd);
                params.put("c_form", cform);
                params.put("drug_licence", dl);
                params.put("dl_20b", dl20b);
                params.put("dl_21b", dl21b);
                params.put("cft", strcft);
                DialogProgress.hideDialog(pDialog);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(request);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every text change starts its own thread that waits about a second and then, on the UI
     * thread, reads the state text as it is at that moment and requests its districts. Typing
     * several characters within a second therefore queues several lookups, each of which may see
     * the final text. The finally block runs the lookup even if the sleep is interrupted.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // wait a second, then load the districts of the entered state
        Thread t = new Thread() {

            public void run() {
                try {

                    sleep(1000);
                } catch (Exception e) {

                } finally {
                    // getDistrict reads views and touches arrCity, so it is posted back to the UI
                    // thread instead of running on the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            state = atvState.getText().toString().trim();
                            getDistrict(state);
                        }
                    });
                }
            }
        };

        t.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
