/*
 * Lets an admin send a text message to a client picked from an autocomplete list of firms. On
 * creation the fragment shows a progress dialog and fetches the user list; each entry becomes
 * "firm_name-address", which is the text the autocomplete fills in. Pressing submit posts the
 * trimmed message, the picked text and the fixed flag "notification" as form parameters. A reply
 * clears both fields and shows a confirmation toast, while a failure shows "Network Error". The
 * progress dialog is hidden in both listeners of the list request.
 */
package com.valmetra.greencross.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class OneClient extends Fragment implements View.OnClickListener {

    EditText etMsg;
    Button bSubmit;
    /**
     * Suggestion strings backing the autocomplete; cleared at the start of each fetch so a
     * repeated fetch does not duplicate entries.
     */
    private ArrayList<String> list;
    private AutoCompleteTextView spin;
    public OneClient() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gcm_admin,container,false);
        etMsg = (EditText)v.findViewById(R.id.etMsg);
        bSubmit = (Button)v.findViewById(R.id.bSubmit);
        spin = (AutoCompleteTextView) v.findViewById(R.id.spin);
        bSubmit.setOnClickListener(this);
        list = new ArrayList<>();
        // list must already exist here, because getUserList clears it before anything else.
        getUserList();
        return v;
    }

    private void getUserList() {
        list.clear();
        // The dialog stays up until one of the two listeners below hides it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        DialogProgress.showDialog(progressDialog,"Please Wait...",false);

        StringRequest request = new StringRequest(GlobalFiles.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("result");
                    for(int i=0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        // A firm named "A" at address "B" gives the suggestion "A-B"; this whole
                        // combined string is what onClick later sends as fname.
                        list.add(obj.getString("firm_name")+"-"+obj.getString("address"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after a parse failure as well, so entries read before it are still offered
                // and the dialog is hidden on every reply.
                ArrayAdapter<String> uAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,list);
                spin.setAdapter(uAdapter);
                DialogProgress.hideDialog(progressDialog);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogProgress.hideDialog(progressDialog);
            }
        });
        AppController.getInstance().addToRequestQueue(request,"user_req");
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.bSubmit :
                String msg = etMsg.getText().toString().trim();
                // The recipient text is sent untrimmed and may be empty or freely typed; only the
                // message is checked.
                String uname = spin.getText().toString();
                String flag = "notification";
                // The message was trimmed above, so one made only of spaces counts as empty and
                // nothing is sent.
                if(!msg.equals("")) {
                    // The toast and the field clearing wait for the server to store the message.
                    insertData(msg, uname, flag);
                }
                break;
        }

    }

    private void insertData(final String msg, final String uname, final String flag) {
        StringRequest insMsg = new StringRequest(Request.Method.POST, GlobalFiles.INSERT_MSG_INBOX, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply comes back asynchronously; if the fragment is no longer attached,
                // getActivity() returns null, so the callback returns early.
                if (!isAdded()) return;
                // Any successful reply counts as sent; the response body is not read.
                ToastUtils.ToastShort(getActivity(),"Your message send successfully");
                etMsg.setText("");
                spin.setText("");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                ToastUtils.ToastShort(getActivity(),"Network Error");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String ,String> params = new HashMap<String, String>();
                params.put("msg",msg);
                params.put("fname",uname);
                params.put("flag",flag);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(insMsg);
    }
}
