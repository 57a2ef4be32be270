/*
 * Shows an admin list of payment records fetched from the server and lets the admin change how
 * many are fetched. onCreate sets the layout, creates the shared list, binds the views in
 * initComp, then requests 50 records. getPaymentList is static and works only through the static
 * list and listView fields, so initComp must have run before a response arrives. Each successful
 * response rebuilds the list from the JSON "result" array and attaches a new PaymentAdapter_Admin.
 * The floating button opens a picker whose choice calls getPaymentList again with the chosen
 * limit.
 */
package com.valmetra.greencross.admin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.adapter.PaymentAdapter_Admin;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Payment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment_Admin extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so the static getPaymentList and its callbacks can reach them; they hold whatever the
     * latest onCreate and initComp assigned.
     */
    private static ListView listView;
    private static ArrayList<Payment> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fab);
        getSupportActionBar().setTitle("Payment Details");
        list = new ArrayList<>();
        initComp();
        getPaymentList(50, this);
    }

    /**
     * Shows a progress dialog, then queues a Volley GET on the shared AppController queue; both
     * callbacks hide the dialog, and the activity passed in is used for the dialog, toasts and
     * adapter.
     */
    public static void getPaymentList(int limit, final Activity activity) {
        final ProgressDialog pd = new ProgressDialog(activity);
        DialogProgress.showDialog(pd, "Please Wait...", false);

        // The limit is appended as text, so 500 requests PAYMENT_LIST_ADMIN followed by "500", and
        // "All" sends "2147483647".
        StringRequest paylist = new StringRequest(GlobalFiles.PAYMENT_LIST_ADMIN + limit,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing inside the callback makes each response replace what the
                        // previous fetch loaded rather than add to it.
                        list.clear();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A missing "result" key or any missing field below throws
                            // JSONException and ends parsing at that record.
                            JSONArray array = obj.getJSONArray("result");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Payment p = new Payment();
                                p.setPid(object.getString("payment_id"));
                                p.setUsername(object.getString("user_name"));
                                p.setFirm(object.getString("firm_name"));
                                p.setPmode(object.getString("payment_mode"));
                                p.setAmt(object.getString("amount"));
                                p.setDate(object.getString("date"));
                                p.setCashbr(object.getString("c_branch"));
                                p.setCasharea(object.getString("c_area"));
                                p.setChqbank(object.getString("drawn_bank"));
                                p.setChqacno(object.getString("acc_no"));
                                p.setChqacname(object.getString("acc_name"));
                                p.setChqno(object.getString("cheque_no"));
                                p.setUserid(object.getString("user_id"));
                                p.setAddress(object.getString("address"));
                                // Status 0 maps to false; any other integer, such as 1 or 2, maps
                                // to true.
                                if (object.getInt("status") == 0)
                                    p.setbStatus(false);
                                else p.setbStatus(true);
                                list.add(p);
                                LogUtlis.LogD("----", list.get(i).getPmode());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a JSONException, so the adapter then shows the
                        // records parsed before the failure.
                        DialogProgress.hideDialog(pd);
                        PaymentAdapter_Admin adapter = new PaymentAdapter_Admin(activity, list);
                        listView.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is only cleared on success, so on error the previous records stay on
                // screen and only a toast appears.
                DialogProgress.hideDialog(pd);
                ToastUtils.ToastShort(activity, "Network Error");
            }
        });
        AppController.getInstance().addToRequestQueue(paylist);
    }

    private void initComp() {
        listView = (ListView) findViewById(R.id.list);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setImageResource(R.drawable.number_picker);
        fab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.setContentView(R.layout.dialog_np);
        d.setCancelable(false);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.np);
        Button submit = (Button) d.findViewById(R.id.bsubmit);
        // Picker indexes 0 to 4 map onto these labels; numeric labels are parsed as limits and
        // "All" is handled separately.
        final String[] values = {"100", "250", "500", "1000", "All"};
        np.setMinValue(0);
        np.setMaxValue(values.length - 1);
        np.setDisplayedValues(values);
        np.setWrapSelectorWheel(true);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = np.getValue();
                String value = values[pos];
                // For example, index 4 gives "All" and fetches with Integer.MAX_VALUE, while index
                // 1 gives "250" and fetches 250 records.
                if (value.equals("All"))
                    getPaymentList(Integer.MAX_VALUE, Payment_Admin.this);
                else getPaymentList(Integer.parseInt(value), Payment_Admin.this);
                d.dismiss();
            }
        });
        d.show();
    }
}
