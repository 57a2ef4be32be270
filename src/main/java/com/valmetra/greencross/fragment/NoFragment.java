/*
 * Shows a list of firm names fetched from the server, choosing between two endpoints by a flag
 * held statically on Cform_DL_Activity. onCreateView inflates the layout, starts a single request
 * and returns the view at once, so the list fills in later when the Volley reply arrives. The
 * listener reads the reply's "result" array, appends each entry's "firm_name" to noList, and then
 * sets a new ArrayAdapter over noList on the ListView.
 */
package com.valmetra.greencross.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.admin.Cform_DL_Activity;
import com.valmetra.greencross.helper.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoFragment extends Fragment {
    private ListView listNo;
    /**
     * Created empty in onCreateView and filled only by the response listener; the adapter wraps
     * this same list.
     */
    private ArrayList<String> noList;
    public NoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_no, container, false);
        listNo = (ListView)v.findViewById(R.id.listNo);
        noList = new ArrayList<>();
        // The flag must be set before this fragment is created. A value other than "cform" or "dl"
        // sends no request and leaves the list empty, and a null flag throws on the equals call.
        String flag = Cform_DL_Activity.flag;
        if(flag.equals("cform")){
            getNoList(GlobalFiles.CFORM_NO_URL);
        }else if(flag.equals("dl")){
            getNoList(GlobalFiles.DRUG_NO_URL);
        }

        return v;
    }

    private void getNoList(String url) {
        StringRequest noReq = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A fragment that the user has left has no screen to show the names on.
                if (!isAdded()) return;
                // A malformed reply or an entry without "firm_name" stops the loop. Names read
                // before that point stay in noList and are still shown by the adapter below.
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("result");
                    for(int i=0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        noList.add(obj.getString("firm_name"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Built after the try block, so it runs after a parse failure too; an empty
                // "result" array gives an empty list.
                ArrayAdapter<String> nAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,noList);
                listNo.setAdapter(nAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        AppController.getInstance().addToRequestQueue(noReq,"no");
    }
}
