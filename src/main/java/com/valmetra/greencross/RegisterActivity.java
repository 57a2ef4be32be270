/*
 * Collects a sign-up form, loads districts for the typed state from a server, and posts the
 * validated fields to a registration endpoint. Each edit of the state field starts a one-second
 * delayed lookup whose response refills arrCity. Tapping the district field opens a multi-choice
 * dialog built from arrCity, and OK writes the chosen names into that field. The sign-up button
 * checks the required fields, then registerUser posts all fields, shows a confirmation alert and
 * sends an admin notification through CallGCM. The two radio groups keep cform and dl set to the
 * label of the checked option.
 */
package com.valmetra.greencross;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.Utils.Validation;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.gcm.CallGCM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private EditText name, email, address, contact,fname,designaiton,pincode,tin,bname,baddress,pwd,cnfpwd,cft,dl20,dl21;
    private Button btnsignup;
    private AutoCompleteTextView atvState;
    private TextView district;
    private String state;
    /**
     * District names from the newest lookup response; it is empty until a lookup succeeds, so the
     * district dialog lists no items before that.
     */
    private ArrayList<String> arrCity;
    private ProgressDialog pDialog;
    private RadioGroup c_rg,d_rg;
    /**
     * These hold the checked radio labels and are sent empty if the user never picks an option.
     */
    String cform="",dl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        arrCity=new ArrayList<>();
        // A single non-cancelable progress dialog is reused for every sign-up attempt.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        initComp();
    }

    private void initComp() {
        getSupportActionBar().setTitle("Sign Up");
        name= (EditText) findViewById(R.id.etName);
        email= (EditText) findViewById(R.id.etEmail);
        address= (EditText) findViewById(R.id.etAddress);
        contact= (EditText) findViewById(R.id.etContact);
        fname= (EditText) findViewById(R.id.etFirm);
        designaiton= (EditText) findViewById(R.id.etDesignation);
        pincode= (EditText) findViewById(R.id.etPincode);
        tin= (EditText) findViewById(R.id.etTin);
        bname= (EditText) findViewById(R.id.etBname);
        baddress= (EditText) findViewById(R.id.etBaddress);
        pwd= (EditText) findViewById(R.id.etPassword);
        cnfpwd= (EditText) findViewById(R.id.etcnfPassword);
        cft= (EditText) findViewById(R.id.etCft);
        dl20= (EditText) findViewById(R.id.dl20b);
        dl21= (EditText) findViewById(R.id.dl21b);
        c_rg= (RadioGroup) findViewById(R.id.c_rg);
        d_rg= (RadioGroup) findViewById(R.id.d_rg);
        btnsignup= (Button) findViewById(R.id.btnsignup);
        btnsignup.setOnClickListener(this);
        district= (TextView) findViewById(R.id.etDistrict);
        district.setOnClickListener(this);
        email.setOnFocusChangeListener(this);
        pwd.setOnFocusChangeListener(this);
        cnfpwd.setOnFocusChangeListener(this);

        atvState= (AutoCompleteTextView) findViewById(R.id.atvState);
        // The state suggestions come from a string-array resource; the text watcher fires on every
        // edit, including when a suggestion is picked.
        ArrayAdapter<String> adptState=new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line,getResources().getStringArray(R.array.states));
        atvState.setAdapter(adptState);
        atvState.addTextChangedListener(this);

        c_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up by id, and its label is copied on each change.
                RadioButton cb=(RadioButton)findViewById(c_rg.getCheckedRadioButtonId());
                cform=cb.getText().toString();
            }
        });

        d_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton db=(RadioButton)findViewById(d_rg.getCheckedRadioButtonId());
                dl=db.getText().toString();
            }
        });

    }

    /**
     * Recreated on every onClick, so it holds only the current dialog's picks.
     */
    private ArrayList<String> mSelectedItems;
    private void getDistrict(String s) {
        // The state name is URL-encoded and appended to the district URL.
        String url= GlobalFiles.DISTRICT_URL+Uri.encode(s);
        // The list is cleared before the request, so a failed lookup leaves the dialog empty
        // rather than showing another state's districts.
        if (arrCity.isEmpty()){

        }else{
            arrCity.clear();
        }

        StringRequest request=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj=new JSONObject(response);
                    JSONArray array=obj.getJSONArray("result");
                    // Clearing again at the start of each response makes every reply replace the
                    // list, so the last response to arrive wins.
                    arrCity.clear();
                    for (int i=0;i<array.length();i++){
                        JSONObject obj1=array.getJSONObject(i);
                        // Names are appended in the order the server's "result" array lists them.
                        arrCity.add(obj1.getString("district_name"));
                        LogUtlis.LogD("------>",arrCity.toString());
                    }

                } catch (JSONException e) {
                    // On malformed JSON the list keeps the entries parsed before the failing
                    // element.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ToastLong(RegisterActivity.this,"Error in getting data...");
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    private void registerUser(final String nm, final String mail, final String pass, final String add, final String con, final String state, final String dis, final String fnm, final String des, final String tn, final String pin, final String bnm, final String badd, final String cform, final String dl, final String dl20b, final String dl21b, final String strcft) {

        // The dialog is shown before the request is queued.
        DialogProgress.showDialog(pDialog,"Signing up",false);
        StringRequest request=new StringRequest(Request.Method.POST, GlobalFiles.REGISTRATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful reply shows this alert, whatever its body; OK finishes the
                // activity, returning to the previous screen.
                AlertDialog.Builder alert=new AlertDialog.Builder(RegisterActivity.this);
                alert.setCancelable(false);
                alert.setMessage("Thank you for Registration. \nYour details will be verify in 24 hours and after getting verification mail you can login.");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
                alert.show();
                DialogProgress.hideDialog(pDialog);
                // After the alert, CallGCM.insertData is called with the notification text,
                // "Admin" and "notification".
                CallGCM.insertData("New User Registered.\nCheck Customer Details.", "Admin", "notification");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged and the dialog hidden; the user gets no message and the
                // form stays filled for a retry.
                LogUtlis.LogE("volley error",error.toString());
                DialogProgress.hideDialog(pDialog);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // The keys are the POST field names; cform and dl here are the method parameters
                // passed in from the radio-group fields.
                Map<String,String> params=new HashMap<>();
                params.put("email",mail);
                params.put("name",nm);
                params.put("password",pass);
                params.put("firm_name",fnm);
                params.put("designation",des);
                params.put("address",add);
                params.put("state",state);
                params.put("district",dis);
                params.put("pincode",pin);
                params.put("contact",con);
                params.put("tin_no",tn);
                params.put("bank_name",bnm);
                params.put("bank_address",badd);
                params.put("c_form",cform);
                params.put("drug_licence",dl);
                params.put("dl_20b",dl20b);
                params.put("dl_21b",dl21b);
                params.put("cft",strcft);
                DialogProgress.hideDialog(pDialog);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }


    @Override
    public void onClick(View v) {
        // The items array is a snapshot of arrCity taken on each click, so the dialog shows the
        // districts loaded by that moment.
        final CharSequence[] cs = arrCity.toArray(new CharSequence[arrCity.size()]);
        mSelectedItems=new ArrayList<>();
        switch (v.getId()){
            case R.id.etDistrict:

                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle("Choose District");
                // Passing null for the checked states opens the dialog with nothing ticked;
                // earlier selections are not restored.
                builder.setMultiChoiceItems(cs, null, new DialogInterface.OnMultiChoiceClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Ticking adds the name, and unticking removes it only if it is
                                // present.
                                if (isChecked){
                                    mSelectedItems.add(cs[which].toString());
                                }else if (mSelectedItems.contains(cs[which].toString())){
                                    mSelectedItems.remove(cs[which].toString());
                                }
                            }
                        });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picks are joined with commas, e.g. ["Pune", "Thane"] gives "Pune,
                        // Thane"; choosing none writes an empty string over any earlier text.
                        String item="";
                        for ( int i=0;i<mSelectedItems.size();i++ ){
                            if (item==""){
                                item=mSelectedItems.get(i);
                            }else{
                                item=item+", "+mSelectedItems.get(i);
                            }

                        }
                        district.setText(item);
                    }
                });

                builder.create();
                builder.show();
                break;
            case R.id.btnsignup:
                String nm,mail,add,con,state,dis,fnm,des,tn,pin,bnm,badd,pass,cnfpass;
                nm=name.getText().toString();
                mail=email.getText().toString();
                add=address.getText().toString();
                con=contact.getText().toString();
                state=atvState.getText().toString();
                dis=district.getText().toString();
                fnm=fname.getText().toString();
                des=designaiton.getText().toString();
                tn=tin.getText().toString();
                pin=pincode.getText().toString();
                bnm=bname.getText().toString();
                badd=baddress.getText().toString();
                pass=pwd.getText().toString().trim();
                cnfpass=cnfpwd.getText().toString().trim();
                String dl20b=dl20.getText().toString().trim();
                String dl21b=dl21.getText().toString().trim();
                String strcft=cft.getText().toString().trim();

                // Name, email, contact, both passwords and firm name must be non-empty, the
                // trimmed email must pass Validation, the password needs at least 4 characters and
                // the confirmation must match; for example, a password of "abc" fails. Other
                // fields are optional, and any failure shows one generic toast.
                if (!nm.equals("") && !mail.equals("") && !con.equals("") && !pass.equals("") && !cnfpass.equals("") && !fnm.equals("")
                        && Validation.EmailValidation(mail.trim()) && pass.length()>=4 && cnfpass.equals(pass))
                    registerUser(nm,mail,pass,add,con,state,dis,fnm,des,tn,pin,bnm,badd,cform,dl,dl20b,dl21b,strcft);
                else
                    ToastUtils.ToastShort(this,"Please enter credentials");
                break;
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Wait a second after typing, then load the districts of the entered state
        Thread t=new Thread() {
            @Override
            public void run() {
                try{
                    // An interruption is ignored, and the finally block still runs the lookup.
                    sleep(1000);
                }catch (Exception e){
                }finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The current field text is read on the main thread when the delay
                            // ends, not taken from the Editable passed in.
                            state=atvState.getText().toString().trim();
                            getDistrict(state);
                        }
                    });
                }
            }
        };
        t.start();

    }
    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // These checks only mark fields with inline errors when they lose focus; the submit path
        // repeats the checks that matter.
        switch (v.getId()){
            case R.id.etEmail:
                if (!hasFocus){
                    String e=email.getText().toString().trim();
                    if (!Validation.EmailValidation(e)){
                        email.setError("Please enter valid Email Address");
                    }
                }
                break;
            case R.id.etPassword:
                if (!hasFocus){
                    String p=pwd.getText().toString().trim();
                    // Trimmed length below 4, e.g. " ab ", is flagged.
                    if (p.length()<4){
                        pwd.setError("Atleast 4 character required");
                    }
                }
            break;
            case R.id.etcnfPassword:
                if (!hasFocus){
                    String cp=cnfpwd.getText().toString().trim();
                    String p=pwd.getText().toString().trim();
                    // Both passwords are trimmed before comparing, matching the check done on
                    // submit.
                    if (!cp.equals(p)){
                        cnfpwd.setError("Password does not match");
                    }
                }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // LoginActivity finished itself when opening this screen, so a new instance is started to
        // give the user a login form again.
        super.onBackPressed();
        Intent i=new Intent(RegisterActivity.this,LoginActivity.class);
        startActivity(i);
        finish();
    }
}
