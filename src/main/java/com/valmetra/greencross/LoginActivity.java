/*
 * Signs a user in by posting the entered email, password and a push registration ID to a login
 * endpoint, then opens the admin, dispatch or customer screen. A login tap flows through
 * checkPlayServices, then registerInBackground, which gets the registration ID off the main
 * thread. Its onPostExecute hands the ID to storeRegIdinSharedPref, which saves it, checks
 * connectivity and calls checkLogin. A successful login stores the user in the local database and
 * sets the session flag, so onCreate on a later launch skips the form and routes straight from the
 * stored email. A forgot-password dialog sends a separate GET request.
 */
package com.valmetra.greencross;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valmetra.greencross.Utils.ConnectionDetector;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.Exit;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.admin.AdminActivity;
import com.valmetra.greencross.customer.HomeActivity;
import com.valmetra.greencross.dispatch.DispatchActivity;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.helper.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etEmail,etPassword;
    /**
     * Request code passed to the Play Services error dialog so its result can be matched to this
     * activity.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Preference key under which the registration ID is kept in the "UserDetails" file; onCreate
     * reads it and storeRegIdinSharedPref writes it.
     */
    public static final String REG_ID = "";
    private SessionManager session;
    private DatabaseHepler db;
    private RelativeLayout relativeLayout;
    private Intent intent;
    private TextView signup;
    /**
     * Refreshed from the ConnectionDetector on each login attempt rather than once at startup.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    GoogleCloudMessaging gcmObj;
    SharedPreferences prefs;
    String emailID,str_regID;
    /**
     * regId is written by the background task and read back in onPostExecute, so the value from an
     * earlier successful registration survives a later failed one.
     */
    String registrationId,regId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setIds();
        // Loads the ID saved by an earlier login, or an empty string when none was stored.
        SharedPreferences sp=getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        registrationId=sp.getString(REG_ID, "");
        cd=new ConnectionDetector(this);
        db=new DatabaseHepler(getApplicationContext());

        session=new SessionManager(getApplicationContext());
        // When an earlier login set the session flag, the stored email picks the screen: either of
        // the two admin IDs leads to AdminActivity, either dispatch ID to DispatchActivity, and
        // anything else to HomeActivity; finish() keeps Back from returning to the form.
        if (session.isLoggedIn()){
            String ad= db.getUserDetails().get("email");
            if (ad.equals(GlobalFiles.ADMIN_ID1) || ad.equals(GlobalFiles.ADMIN_ID2)){
                intent=new Intent(LoginActivity.this,AdminActivity.class);
                startActivity(intent);
                finish();
            }else if (ad.equals(GlobalFiles.DISPATCH_ID1) || ad.equals(GlobalFiles.DISPATCH_ID2)){
                intent=new Intent(LoginActivity.this, DispatchActivity.class);
                startActivity(intent);
                finish();
            }else{
                intent=new Intent(LoginActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    //for Push Notifications
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    // The messaging instance is created lazily and reused on later taps within
                    // this activity.
                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging
                                .getInstance(LoginActivity.this);
                    }
                    // register blocks on the network, which is why it runs in doInBackground; if
                    // it throws, regId is not assigned and keeps its previous value.
                    regId = gcmObj.register(GlobalFiles.GOOGLE_PROJ_ID);
                    msg = "Registration ID :" + regId;

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // The branch tests the regId field, not msg, so msg only feeds the failure toast
                // text.
                if (!TextUtils.isEmpty(regId)) {
                    // onPostExecute runs on the main thread, which lets storeRegIdinSharedPref
                    // read the text fields and show UI.
                    storeRegIdinSharedPref(regId);

                } else {
                    Toast.makeText(
                            LoginActivity.this,
                            "Registration Failed. Make sure you enabled Internet and try registering again after some time."
                                    + msg, Toast.LENGTH_LONG).show();
                }

            }
        }.execute(null, null, null);
    }
    /**
     * Stores the registration ID in the shared preferences, then logs in
     * with the entered credentials if the device is online.
     */
    private void storeRegIdinSharedPref(String regId) {
        // The ID is saved with apply() and then read back from the same preferences, and that read
        // value is what checkLogin sends.
        prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.apply();

        str_regID=prefs.getString(REG_ID,"");
        String email=etEmail.getText().toString().trim();
        String password=etPassword.getText().toString().trim();

        isInternetPresent = cd.isConnectingToInternet();
        // Offline, a snackbar offers to open the data roaming settings; no request is sent, and
        // the user must tap Login again afterwards.
        if (!isInternetPresent){
            Snackbar snackbar=Snackbar.make(relativeLayout,"No internet connection!",Snackbar.LENGTH_LONG)
                    .setAction("CONNECT", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent=new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                            startActivity(intent);
                        }
                    });
            snackbar.show();
        }
        else{
            // Both trimmed fields must be non-empty; the email is not format-checked here.
            if (!email.isEmpty() && !password.isEmpty()){
                checkLogin(email,password,str_regID);
            }else{
                ToastUtils.ToastLong(this,"Please enter the credentials.!!");
            }
        }


    }

    //check if Google Play Services available or not
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        // A recoverable problem shows Google's resolution dialog, while an unrecoverable one shows
        // a toast and closes the activity; both return false, so no registration or login follows.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                ToastUtils.ToastLong(this,"Sorry... ! This device doesn't support Play services, You can not get notifications normally");
                finish();
            }
            return false;
        }
        return true;
    }

    private void setIds() {
        getSupportActionBar().setTitle("Login");
        etEmail= (EditText) findViewById(R.id.etEmail);
        etPassword= (EditText) findViewById(R.id.etPassword);
        Button btnLogin= (Button) findViewById(R.id.btnLogin);
        relativeLayout= (RelativeLayout) findViewById(R.id.relativeLayout);
        signup= (TextView) findViewById(R.id.tvsignup);
        TextView tvfp= (TextView) findViewById(R.id.tvfp);
        signup.setOnClickListener(this);
        tvfp.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three clickable views and dispatches on view id.
        switch (v.getId()){
            case R.id.btnLogin:

                // Login proceeds only after Play Services is confirmed, because the registration
                // ID comes from it.
                if (checkPlayServices()){
                    registerInBackground();
                }else{
                    Toast.makeText(this, "Please enter valid email", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tvfp:
                // The dialog reads the email typed into it, sends the request and dismisses itself
                // immediately without waiting for the reply.
                final Dialog d=new Dialog(LoginActivity.this);
                d.setContentView(R.layout.dialog_forgot_pw);
                d.setTitle("Forgot Password");
                final EditText email= (EditText) d.findViewById(R.id.etEmail);
                Button submit= (Button) d.findViewById(R.id.submit);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String e=email.getText().toString();
                        forgotPw(e);
                        d.dismiss();
                    }
                });
                d.show();
                break;
            case R.id.tvsignup:
                // This activity finishes here; RegisterActivity's Back handler starts a fresh
                // LoginActivity.
                Intent i=new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }


    private void forgotPw(String e) {
        // The email is URL-encoded and appended to the base URL as a GET request; any successful
        // reply shows the confirmation, whatever its body.
        final StringRequest forgot=new StringRequest(GlobalFiles.FROGOT_PWD + Uri.encode(e), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtils.ToastShort(LoginActivity.this,"Your Password has been sent on your email id");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ToastShort(LoginActivity.this,"Error in fetching id");
            }
        });
        AppController.getInstance().addToRequestQueue(forgot,"forgot");
    }

    private void checkLogin(final String email,final String password,final String str_regID) {
        String url,tag_string_req;
        // Either of the two admin or two dispatch IDs uses the LOGIN_ADMIN endpoint, and every
        // other email uses LOGIN_USER.
        if (email.equals(GlobalFiles.ADMIN_ID1) || email.equals(GlobalFiles.ADMIN_ID2) || email.equals(GlobalFiles.DISPATCH_ID1) || email.equals(GlobalFiles.DISPATCH_ID2)){
            url= GlobalFiles.LOGIN_ADMIN;
        }else{
           url=GlobalFiles.LOGIN_USER;
        }
        tag_string_req="req_login";

        final ProgressDialog pd=new ProgressDialog(LoginActivity.this);
        // The progress dialog stays up until one of the response, parse-error or network-error
        // paths hides it.
        DialogProgress.showDialog(pd,"Logging in...",false);
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be an object whose "result" array holds entries with "name",
                    // "email", "id" and "status"; an entry with all four non-empty stores the
                    // user, sets the session and opens a screen.
                    JSONObject obj=new JSONObject(response);
                    JSONArray jsonArray=obj.getJSONArray("result");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);
                        String n=object.getString("name");
                        String e=object.getString("email");
                        String uid=object.getString("id");
                        String status=object.getString("status");

                        // An empty array, or entries with any blank field, leave the user on the
                        // form with only the dialog hidden and no message shown.
                        if (!n.equals("") && !e.equals("") && !uid.equals("") && !status.equals("")){
                            db.addUser(n,e,uid,status);
                            session.setLogin(true);
                            // The screen is chosen from the email the user typed, not from the
                            // email the server returned.
                            if (email.equals(GlobalFiles.ADMIN_ID1) || email.equals(GlobalFiles.ADMIN_ID2)){
                                intent=new Intent(LoginActivity.this,AdminActivity.class);
                                startActivity(intent);
                                finish();
                            }else if (email.equals(GlobalFiles.DISPATCH_ID1) || email.equals(GlobalFiles.DISPATCH_ID2)){
                                intent=new Intent(LoginActivity.this,DispatchActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                intent=new Intent(LoginActivity.this,HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }
                    }
                    DialogProgress.hideDialog(pd);
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends here, and parsing stops at that entry.
                    e.printStackTrace();
                    DialogProgress.hideDialog(pd);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only dismiss the dialog; no message is shown.
                DialogProgress.hideDialog(pd);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("email",email);
                params.put("password",password);
                params.put("regId",str_regID);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, tag_string_req);
    }


    @Override
    public void onBackPressed() {
        // The first Back press only calls Exit.exitTap; super.onBackPressed runs only while the
        // shared Exit flag is set.
        if (Exit.doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else{
            Exit.exitTap(this);
        }
    }

}
