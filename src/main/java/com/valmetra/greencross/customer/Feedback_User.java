/*
 * Sends a free-text suggestion from the signed-in user to the server and raises feedback notices
 * for the Admin and Dispatch roles. onCreate reads the user id from the local database.
 * sendFeedback appends that id to the post URL and sends the text as the msg field. The notices
 * and the clearing of the field happen as soon as the user submits, without waiting for the
 * server's reply.
 */
package com.valmetra.greencross.customer;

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
import com.valmetra.greencross.gcm.CallGCM;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;

import java.util.HashMap;
import java.util.Map;

public class Feedback_User extends AppCompatActivity implements View.OnClickListener {

    private EditText feedback;
    /**
     * Both values are read once in onCreate from the stored user details.
     */
    private String uid, uname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_user);
        getSupportActionBar().setTitle("Feedback");

        feedback = (EditText) findViewById(R.id.feedback);
        Button submit = (Button) findViewById(R.id.btnSubmit);
        submit.setOnClickListener(this);
        DatabaseHepler db = new DatabaseHepler(this);
        HashMap<String, String> user = db.getUserDetails();
        uid = user.get("uid");
        uname = user.get("name");
    }

    @Override
    public void onClick(View view) {
        String feedbackText = feedback.getText().toString().trim();
        // The text is trimmed first, so blank input is rejected with a toast and nothing is sent.
        if (feedbackText.equals("")) {
            ToastUtils.ToastShort(Feedback_User.this, "Please give any suggestion");
        } else {
            sendFeedback(uid, feedbackText);
            feedback.setText("");
            // Both notices carry the feedback text itself and are sent even if the post later
            // fails.
            CallGCM.insertData(feedbackText, "Admin", "feedback");
            CallGCM.insertData(feedbackText, "Dispatch", "feedback");
        }
    }

// send feedback to server------>>>>>

    private void sendFeedback(String uid, final String feedbackText) {
        // A new dialog is made for each submission and captured by both listeners, so each
        // listener closes the dialog that this call opened.
        final ProgressDialog pd = new ProgressDialog(Feedback_User.this);
        DialogProgress.showDialog(pd, "Submitting...", false);
        StringRequest insFeed = new StringRequest(Request.Method.POST,
                GlobalFiles.FEEDBACK_ADD_URL + uid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogProgress.hideDialog(pd);
                        // The reply body is not read, and any successful HTTP reply shows the
                        // thanks message.
                        ToastUtils.ToastLong(Feedback_User.this, "Thank you for giving your valuable feedback");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
                // On failure the text has already been cleared from the field and the notices
                // already sent.
                ToastUtils.ToastShort(Feedback_User.this, "Network Error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("msg", feedbackText);
                // Volley builds the body when it sends the request, so the dialog is also hidden
                // at that point, before any reply arrives.
                DialogProgress.hideDialog(pd);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(insFeed, "feedback");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
