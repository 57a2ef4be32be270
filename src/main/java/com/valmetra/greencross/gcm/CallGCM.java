package com.valmetra.greencross.gcm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.helper.AppController;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a notification to the server, which pushes it and keeps it in the recipient's inbox.
 * "to" is a customer's id, or "Admin" or "Dispatch" for the staff.
 */
public class CallGCM {

    public static void insertData(final String msg, final String to, final String flag) {
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.GCM_INSERT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtlis.LogD("gcm", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtlis.LogE("gcm", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("msg", msg);
                params.put("to", to);
                params.put("flag", flag);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "gcm");
    }
}
