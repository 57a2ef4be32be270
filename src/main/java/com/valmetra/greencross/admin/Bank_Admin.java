/*
 * Shows the admin a list of bank accounts fetched from the server, opens a detail screen for a
 * tapped row and opens an add screen from the floating button. getBankList is static and works
 * only on the static pd, listView and bankList, so onCreate must set all three before it calls
 * getBankList. The response callback rebuilds bankList from the JSON "result" array and attaches a
 * fresh adapter to listView. Row taps read bankList by position, so the list's order must match
 * what the adapter shows.
 */
package com.valmetra.greencross.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.adapter.BankAdapter_Admin;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Bank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bank_Admin extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * Shared by every call of getBankList and created in onCreate with this activity as its
     * context.
     */
    static ProgressDialog pd;
    private static ListView listView;
    /**
     * Filled only by getBankList's response callback and read by position in onItemClick.
     */
    private static ArrayList<Bank> bankList;


    /**
     * Static, so it can be called with any Activity a. Only the adapter's context comes from a;
     * the dialog, list view and list all come from the static fields.
     */
    public static void getBankList(final Activity a){
        DialogProgress.showDialog(pd,"Please Wait...",false);
        StringRequest b=new StringRequest(GlobalFiles.BANK_VIEW_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before parsing, so JSON that fails part-way leaves only the
                // banks read before the failing entry, and those are still shown.
                bankList.clear();

                try {
                    JSONObject obj=new JSONObject(response);
                    // Each element of "result" must hold all nine string keys. A missing key
                    // throws JSONException and stops the loop at that entry.
                    JSONArray arr=obj.getJSONArray("result");
                    for (int x=0;x<arr.length();x++){
                        JSONObject o = arr.getJSONObject(x);
                        Bank b=new Bank();
                        b.setId(o.getString("bank_id"));
                        b.setName(o.getString("bank_name"));
                        b.setAcNo(o.getString("acc_no"));
                        b.setAcName(o.getString("acc_name"));
                        b.setIfsc(o.getString("ifsc_code"));
                        b.setBranch(o.getString("branch"));
                        b.setCity(o.getString("city"));
                        b.setState(o.getString("state"));
                        b.setPincode(o.getString("pincode"));
                        bankList.add(b);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is built on every response, even when parsing failed, so the list
                // view shows whatever bankList holds, which may be nothing.
                BankAdapter_Admin adapter=new BankAdapter_Admin(a,bankList);
                listView.setAdapter(adapter);
                DialogProgress.hideDialog(pd);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog closes. The list keeps the banks it had.
                DialogProgress.hideDialog(pd);
            }
        });
        // The request goes through the app-wide queue under the tag "bank_req". Both callbacks run
        // later, after onCreate has returned.
        AppController.getInstance().addToRequestQueue(b,"bank_req");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fab);
        // iniComp runs first because the response callback uses listView. pd and bankList must be
        // set before getBankList shows the dialog and its answer clears the list.
        iniComp();
        pd=new ProgressDialog(this);
        bankList=new ArrayList<>();
        getBankList(this);

    }

    private void iniComp() {
        getSupportActionBar().setTitle("Bank");
        listView=(ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        FloatingActionButton bAdd=(FloatingActionButton)findViewById(R.id.fab);
        bAdd.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Bank_Detail_Admin reads these eight extras by the same keys. The bank id is not passed.
        Intent i=new Intent(this,Bank_Detail_Admin.class);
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
    public void onClick(View v) {
        // Opens the add screen. This activity calls getBankList only from onCreate, and onResume
        // adds nothing to the base call.
        Intent i=new Intent(this,Bank_Add.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
