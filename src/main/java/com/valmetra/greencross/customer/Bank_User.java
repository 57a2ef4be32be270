/*
 * Lists banks fetched from the server by name and opens Bank_Detail_User for the tapped bank. Two
 * parallel lists are filled in the same loop: bankList holds the full Bank records and list holds
 * only the names that the ListView shows. Index i in both lists refers to the same bank, which
 * onItemClick relies on to map a tapped row back to its record.
 */
package com.valmetra.greencross.customer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Bank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bank_User extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Bank names only, in row order, used by the ArrayAdapter.
     */
    private ArrayList<String> list;
    /**
     * Full Bank records at the same indexes as list.
     */
    private ArrayList<Bank> bankList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        list = new ArrayList<>();
        bankList = new ArrayList<>();

        iniComp();
        getBankList(this);
    }

    /**
     * Clears both lists when the request is queued, shows a non-cancelable dialog, and queues a
     * GET to BANK_VIEW_URL, expecting {"result":[...]}. The Activity argument is used only for the
     * dialog.
     */
    private void getBankList(final Activity a ){
        bankList.clear();
        list.clear();
        final ProgressDialog pd = new ProgressDialog(a);
        DialogProgress.showDialog(pd,"Please Wait...",false);
        StringRequest bankRequest = new StringRequest(GlobalFiles.BANK_VIEW_URL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jo = new JSONObject(response);
                    JSONArray result = jo.getJSONArray("result");
                    for (int i = 0;i<result.length();i++){
                        JSONObject obj = result.getJSONObject(i);
                        Bank b= new Bank();
                        b.setId(obj.getString("bank_id"));
                        b.setName(obj.getString("bank_name"));
                        b.setAcNo(obj.getString("acc_no"));
                        b.setAcName(obj.getString("acc_name"));
                        b.setIfsc(obj.getString("ifsc_code"));
                        b.setBranch(obj.getString("branch"));
                        b.setCity(obj.getString("city"));
                        b.setState(obj.getString("state"));
                        b.setPincode(obj.getString("pincode"));
                        bankList.add(b);
                        // bank_name is read again here. Since the same read already succeeded a
                        // few lines above, this one cannot fail, so both lists keep the same
                        // length even when parsing stops early.
                        list.add(obj.getString("bank_name"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Bank_User.this,android.R.layout.simple_dropdown_item_1line,list);
                // The adapter is set even after a parse error, so any banks parsed before the bad
                // entry are still listed.
                listView.setAdapter(adapter);

                DialogProgress.hideDialog(pd);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure only closes the dialog, so on the first load the list stays empty.
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(bankRequest,"bank_req");
    }

    private void iniComp() {

        getSupportActionBar().setTitle("Bank");
        listView = (ListView)findViewById(R.id.list);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position comes from the ArrayAdapter, whose rows follow list order, so it indexes
        // bankList directly. For example, tapping the third row reads bankList.get(2).
        Intent i = new Intent(this,Bank_Detail_User.class);
        i.putExtra("name",bankList.get(position).getName());
        i.putExtra("acno",bankList.get(position).getAcNo());
        i.putExtra("acname",bankList.get(position).getAcName());
        i.putExtra("ifsc",bankList.get(position).getIfsc());
        i.putExtra("branch",bankList.get(position).getBranch());
        i.putExtra("state",bankList.get(position).getState());
        i.putExtra("city",bankList.get(position).getCity());
        i.putExtra("pincode",bankList.get(position).getPincode());
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
