/*
 * Lets the signed-in user change the account password on the server. onClick checks that all three
 * fields are filled. checkPw reads the user id from the local database and requires the new and
 * confirm entries to match. changePassword then posts the current and new passwords to a URL that
 * ends in that id. The server's reply text is shown and the screen closes, while a network failure
 * only shows a toast.
 */
package com.valmetra.greencross.customer;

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
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Button submit, cancel;
    private EditText curPw, newPw, confPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setTitle("Change your Password");
        initComp();
    }

    private void initComp() {
        curPw = (EditText) findViewById(R.id.curPw);
        newPw = (EditText) findViewById(R.id.newPw);
        confPw = (EditText) findViewById(R.id.confPw);
        submit = (Button) findViewById(R.id.bSubmit);
        cancel = (Button) findViewById(R.id.bCancel);

        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bSubmit:
                String curPass = curPw.getText().toString().trim();
                String newPass = newPw.getText().toString().trim();
                String confPass = confPw.getText().toString().trim();
                // Each entry is trimmed first, so a field holding only spaces counts as empty and
                // no request is sent.
                if (!curPass.equals("") && !newPass.equals("") && !confPass.equals("")) {
                    checkPw(curPass, newPass, confPass);
                } else {
                    ToastUtils.ToastShort(this, "Please enter credentials");
                }
                break;

            case R.id.bCancel:
                // Cancel clears the three fields without leaving the screen.
                curPw.setText("");
                newPw.setText("");
                confPw.setText("");
                break;
        }
    }

    private void checkPw(String curPass, String newPass, String confPass) {
        DatabaseHepler db = new DatabaseHepler(this);
        HashMap<String, String> user = db.getUserDetails();
        // The uid from the locally stored user details becomes the last part of the request URL.
        String uid = user.get("uid");
        // Only the new and confirm entries are compared here. The current password is not checked
        // locally, only sent.
        if (newPass.equals(confPass)) {
            changePassword(uid, curPass, newPass);

        } else {
            ToastUtils.ToastShort(this, "Password does not match");
        }
    }

    private void changePassword(final String uid, final String curPass, final String newPass) {
        StringRequest changepw = new StringRequest(Request.Method.POST,
                GlobalFiles.CHANGE_PASSWORD + uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fields are cleared before the reply is parsed, so they end up empty whatever
                // the reply holds.
                curPw.setText("");
                newPw.setText("");
                confPw.setText("");
                try {
                    JSONObject ob = new JSONObject(response);
                    // The server's result text is shown as it is, whether it reports success or
                    // not. A reply without a result field only prints the stack trace.
                    String msg = ob.getString("result");
                    ToastUtils.ToastShort(ChangePasswordActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so any successful HTTP reply closes the screen.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the entered values stay in the fields for another try.
                ToastUtils.ToastShort(ChangePasswordActivity.this, "Password does not change");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The form fields carry the current password under "password" and the new one
                // under "new".
                params.put("password", curPass);
                params.put("new", newPass);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(changepw, "changepw");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
