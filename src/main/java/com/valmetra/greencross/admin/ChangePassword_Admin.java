/*
 * Lets the signed-in admin change their password. The user id comes from the local database, and
 * the three fields are checked for blanks and for the new and confirm values matching; only after
 * both checks pass is a POST sent. On a reply the fields are cleared, the server's "result" text
 * is shown as a toast and the screen closes. On a network error the screen stays open with a
 * toast.
 */
package com.valmetra.greencross.admin;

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
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword_Admin extends AppCompatActivity implements View.OnClickListener{
    private EditText curPw,newPw,confPw;
    private Button submit,cancel;
    /**
     * Read once in onCreate from the local user details under "uid". It is null if the map has no
     * such key.
     */
    String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setTitle("Change your Password");
        initComp();
        DatabaseHepler db=new DatabaseHepler(this);
        HashMap<String,String> map=db.getUserDetails();
        uid=map.get("uid");
        LogUtlis.LogD("----",uid);
    }
    private void initComp() {
        curPw=(EditText)findViewById(R.id.curPw);
        newPw=(EditText)findViewById(R.id.newPw);
        confPw=(EditText)findViewById(R.id.confPw);
        submit=(Button)findViewById(R.id.bSubmit);
        cancel=(Button)findViewById(R.id.bCancel);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){


            case R.id.bSubmit: {
                String curPass = curPw.getText().toString().trim();
                String newPass = newPw.getText().toString().trim();
                String confPass = confPw.getText().toString().trim();
                // Inputs are trimmed first, so fields holding only spaces count as empty.
                if (!curPass.equals("") && !newPass.equals("") && !confPass.equals("")) {

                    // Example: "old1", "new1", "new2" passes this check, but checkPw then rejects
                    // it because the new and confirm values differ.
                    checkPw(curPass, newPass, confPass);
                }
                else {
                    ToastUtils.ToastShort(this, "Please enter credentials");
                }
                break;
            }

            // Cancel only clears the three fields; the activity stays open.
            case R.id.bCancel:
                curPw.setText("");
                newPw.setText("");
                confPw.setText("");
                break;
        }

    }
    private void checkPw(String curPass, String newPass, String confPass) {
        // The comparison is case-sensitive and runs on trimmed text, so "Abc " and "Abc" match but
        // "abc" and "Abc" do not.
        if(newPass.equals(confPass)){
            changePassword(uid,curPass,newPass);
        }
        else{
            ToastUtils.ToastShort(this,"Password does not match");
        }
    }
    private void changePassword(final String uid, final String curPass, final String newPass) {
        StringRequest changepw=new StringRequest(Request.Method.POST, GlobalFiles.CHANGE_PASSWORD_ADMIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fields are cleared on any server reply, before its content is checked.
                curPw.setText("");
                newPw.setText("");
                confPw.setText("");
                String msg= null;
                try {
                    JSONObject obj=new JSONObject(response);
                    // The toast shows whatever text the server returns under "result". If the body
                    // is not JSON with that key, no toast appears, but the screen still closes
                    // below.
                    msg = obj.getString("result");
                    ToastUtils.ToastShort(ChangePassword_Admin.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ToastShort(ChangePassword_Admin.this, "Password does not change");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params= new HashMap<>();
                params.put("a_id",uid);
                params.put("a_pass",curPass);
                params.put("new",newPass);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(changepw,"changepw");
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
