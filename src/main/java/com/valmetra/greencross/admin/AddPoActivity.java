/*
 * Collects a purchase order form and posts it to the server with Volley. Before that, two GET
 * requests started in onCreate fill the company spinner and the product autocomplete. onCreate
 * must run initComp before those loads, because their response listeners write into the views it
 * finds. Every request in this class shows and hides the one ProgressDialog held in pd. The
 * action-bar add item opens a dialog that posts a new company name and, on success, reloads the
 * spinner; submit checks the fields, posts the order and closes the screen when the server
 * answers.
 */
package com.valmetra.greencross.admin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPoActivity extends AppCompatActivity implements View.OnClickListener {
    private Spinner spinComp;
    private AutoCompleteTextView atvProduct;
    private TextView tvDate;
    private EditText etMrp, etPackingType, etBatchSize, etRemark, etsendto;
    private Button submit;
    private ProgressDialog pd;
    /**
     * companyList backs the spinner adapter and productList backs the autocomplete adapter; each
     * load refills its list and builds a new adapter over it.
     */
    private ArrayList<String> companyList, productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_po);

        pd = new ProgressDialog(this);
        // pd cannot be cancelled by the user, so it stays up until a request callback hides it.
        pd.setCancelable(false);
        companyList = new ArrayList<>();
        productList = new ArrayList<>();

        // initComp must come first: the two loads below set adapters on atvProduct and spinComp,
        // which stay null until it runs.
        initComp();
        getProductName();
        getCompanyList();
    }

    /**
     * Loads product names with a GET request (Volley's StringRequest without a method argument),
     * expecting {"result":[{"product_name":...}]}, and attaches them to the autocomplete as
     * suggestions. The list is cleared before the request is sent, not in the listener.
     */
    private void getProductName() {
        productList.clear();
        DialogProgress.showDialog(pd, "Loading Data...", false);
        StringRequest pro_request = new StringRequest(GlobalFiles.PRODUCT_URL_ADMIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if "result" is missing, and getString throws if an entry
                    // lacks product_name; either case jumps to the catch, so no adapter is set,
                    // but the dialog is still hidden below.
                    JSONArray array = jsonObject.getJSONArray("result");

                    for(int i=0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);

                        productList.add(obj.getString("product_name"));
                    }
                    ArrayAdapter<String> atvAdpt = new ArrayAdapter<String>(AddPoActivity.this,
                            android.R.layout.simple_dropdown_item_1line, productList);
                    atvProduct.setAdapter(atvAdpt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Hiding the dialog after the try/catch means it closes for both parsed and
                // unparsable answers.
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed product load only hides the dialog and shows no toast, unlike the
                // company load.
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(pro_request, "pro_req");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_po, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the add item; any other item is passed to the superclass.
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.action_add:
                final Dialog d = new Dialog(AddPoActivity.this);
                d.setTitle("Add New Company");
                d.setContentView(R.layout.dialog_add_1);
                // The EditText and Button come from the generic dialog_add_1 layout and are
                // relabelled here for company entry.
                final EditText name = (EditText) d.findViewById(R.id.et1);
                Button add = (Button) d.findViewById(R.id.btn);

                name.setHint("Enter Mfg. Company Name");
                add.setText("Add");

                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String n = name.getText().toString();
                        // The text is not trimmed, so only an empty string or exactly one space is
                        // rejected; any other name is posted as typed.
                        if (n.equals("") || n.equals(" ")) {
                            ToastUtils.ToastShort(getApplicationContext(), "Please enter Company name");
                        } else {
                            addCompanyName(n);
                        }
                        // The dialog closes in both branches, so after the blank-name toast the
                        // user must reopen it from the menu.
                        d.dismiss();
                    }
                });
                d.show();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void initComp() {
        getSupportActionBar().setTitle("Add new Purchase Order");

        spinComp = (Spinner) findViewById(R.id.companyName);
        atvProduct = (AutoCompleteTextView) findViewById(R.id.atvProduct);
        tvDate = (TextView) findViewById(R.id.tvDate);
        // Prefills today's date in the same dd-MM-yyyy format the picker writes, so the date check
        // on submit passes without opening the picker.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        tvDate.setText(date);
        // tvDate and submit both route to this activity's onClick, which switches on the view id.
        tvDate.setOnClickListener(this);
        etMrp = (EditText) findViewById(R.id.etMrp);
        etPackingType = (EditText) findViewById(R.id.etPackingType);
        etBatchSize = (EditText) findViewById(R.id.etBatchSize);
        etRemark = (EditText) findViewById(R.id.etRemark);
        etsendto = (EditText) findViewById(R.id.etsendto);
        submit = (Button) findViewById(R.id.btnSubmit);
        submit.setOnClickListener(this);
    }

    /**
     * Fills the company spinner from {"result":[{"company_name":...}]}. It is also called again
     * after a company is added. Each answer clears the list first, so the reload replaces the old
     * names.
     */
    private void getCompanyList() {
        DialogProgress.showDialog(pd, "Loading Data...", false);
        StringRequest comp_request = new StringRequest(GlobalFiles.COMPANY_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                companyList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("result");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        companyList.add(obj.getString("company_name"));
                        // companyList.get(i) is the name just added, because the list was cleared
                        // before the loop.
                        LogUtlis.LogD("Comp--->", companyList.get(i).toString());
                    }
                    ArrayAdapter<String> spinAdpt = new ArrayAdapter<String>(AddPoActivity.this,
                            android.R.layout.simple_dropdown_item_1line, companyList);
                    spinComp.setAdapter(spinAdpt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
                // A toast is shown here because an empty spinner leaves cname empty, and that
                // blocks submitting the order.
                ToastUtils.ToastShort(AddPoActivity.this, "Network Error");
            }
        });
        AppController.getInstance().addToRequestQueue(comp_request, "comp_req");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDate:
                // The picker opens on today's date, not on the date currently shown in tvDate.
                final java.util.Calendar newCalendar = java.util.Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        java.util.Calendar newDate = java.util.Calendar.getInstance();
                        // monthOfYear is zero-based like Calendar.MONTH, so it is passed
                        // unchanged; month index 2 is written as "03" by the MM pattern.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        tvDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(newDate.getTime()));
                    }
                }, newCalendar.get(java.util.Calendar.YEAR), newCalendar.get(java.util.Calendar.MONTH), newCalendar.get(java.util.Calendar.DAY_OF_MONTH));
                datePicker.show();
                break;
            case R.id.btnSubmit:
                // No company is selected while the list is empty
                Object selectedComp = spinComp.getSelectedItem();
                String cname = selectedComp == null ? "" : selectedComp.toString().trim();
                String date = tvDate.getText().toString().trim();
                String proname = atvProduct.getText().toString().trim();
                String mrp = etMrp.getText().toString().trim();
                String packing = etPackingType.getText().toString().trim();
                String batch = etBatchSize.getText().toString().trim();
                String remark = etRemark.getText().toString().trim();
                String sendto = etsendto.getText().toString().trim();

                // remark is the only field left out of this check, so it may be sent empty; every
                // other value was trimmed first, so a field of only spaces counts as empty.
                if (cname.equals("") || date.equals("") || proname.equals("") || mrp.equals("") || packing.equals("") || batch.equals("") || sendto.equals("")) {
                    ToastUtils.ToastShort(getApplicationContext(), "Please enter details");
                } else {
                    // The screen closes once the server has stored the order.
                    addPO(cname, date, proname, mrp, packing, batch, remark, sendto);
                }
                break;
        }
    }

    /**
     * Posts the eight form values as form parameters through getParams, which Volley calls when it
     * builds the request body. The response body is not read: any answer that Volley delivers as a
     * success shows the toast and finishes the activity. On failure the form stays filled, so the
     * user can submit again.
     */
    private void addPO(final String cname, final String date, final String proname, final String mrp, final String packing, final String batch, final String remark, final String sendto) {
        DialogProgress.showDialog(pd, "Adding...", false);
        StringRequest addPO = new StringRequest(Request.Method.POST, GlobalFiles.PO_ADD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogProgress.hideDialog(pd);
                        ToastUtils.ToastShort(getApplicationContext(), "Successfully inserted");
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogProgress.hideDialog(pd);
                        ToastUtils.ToastShort(AddPoActivity.this, "Network Error");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These keys are the server's field names; each value is the trimmed text read in
                // onClick.
                params.put("company_name", cname);
                params.put("date", date);
                params.put("product_name", proname);
                params.put("mrp", mrp);
                params.put("packing_type", packing);
                params.put("batch_size", batch);
                params.put("remark", remark);
                params.put("sendto", sendto);
                DialogProgress.hideDialog(pd);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(addPO, "addPO");
    }

    /**
     * Posts a single company_name parameter. On success it calls getCompanyList, which reuses pd
     * for its own loading message and replaces the spinner's names so the new company appears. On
     * failure the spinner is left as it was.
     */
    private void addCompanyName(final String name) {
        DialogProgress.showDialog(pd, "Adding...", false);
        StringRequest addReq = new StringRequest(Request.Method.POST, GlobalFiles.COMPANY_ADD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogProgress.hideDialog(pd);
                        ToastUtils.ToastShort(AddPoActivity.this, "Company name is added successfully");
                        getCompanyList();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogProgress.hideDialog(pd);
                        ToastUtils.ToastShort(AddPoActivity.this, "Company name is not added successfully");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("company_name", name);
                DialogProgress.hideDialog(pd);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(addReq, "add_req");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
