/*
 * Shows dispatch orders in a list: first the last 50, then whatever the user picks, which can be a
 * count from a picker dialog, all orders, or the orders of one calendar day. Both fetch paths send
 * a Volley string request. In the response they clear the shared static list, rebuild Order
 * objects from the JSON "result" array and install a fresh adapter on the static list view. The
 * static getOrderListLimit relies on onCreate having created list and on initComp having found
 * listView before it is called. Search text filters the current adapter, a row tap opens
 * OrderDetail_Dispatch for that order, and coming back to the screen reloads the last 50.
 */
package com.valmetra.greencross.dispatch;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.adapter.OrderListAdapter_Dispatch;
import com.valmetra.greencross.admin.NotDispatchActivity;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for row taps, both floating buttons and the search box, so each
 * callback below switches on the view or item id.
 */
public class OrderList_Dispatch extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {

    /**
     * Static so that the static getOrderListLimit can fill it; onItemClick reads this same list,
     * so a row position picks the order at that index from the last load.
     */
    private static ArrayList<Order> list;
    /**
     * Replaced on every successful load and null until the first one, which onTextChanged checks
     * before filtering.
     */
    private static OrderListAdapter_Dispatch adapter;
    /**
     * Static for the same reason as list; it is set in initComp.
     */
    private static ListView listView;
    private EditText search;
    /**
     * email is read from the local user record in onCreate; date holds the last day chosen in the
     * picker, formatted as dd-MM-yyyy.
     */
    private String email, date;
    private SimpleDateFormat dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fab2);

        // Created before initComp, which formats today's date with it.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        initComp();
        // Must exist before getOrderListLimit runs, since its answer starts with list.clear().
        list = new ArrayList<>();

        DatabaseHepler db = new DatabaseHepler(OrderList_Dispatch.this);
        // Reads the stored user's email through the local database helper.
        email = db.getUserDetails().get("email");
        LogUtlis.LogD("email", email);
        getSupportActionBar().setTitle("Last 50 Orders");
        // The limit is appended to the list URL, so this first request ends with 50.
        getOrderListLimit(50, OrderList_Dispatch.this);
    }

    private void initComp() {
        // fab Button initialization
        date = dateFormatter.format(new Date());

        FloatingActionButton fabC = (FloatingActionButton) findViewById(R.id.fab1);
        fabC.setImageResource(R.drawable.calender);
        // fab1 opens the date picker; see onClick.
        fabC.setOnClickListener(this);

        FloatingActionButton fabD = (FloatingActionButton) findViewById(R.id.fab2);
        // fab2 opens the dialog for choosing how many orders to load.
        fabD.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);

        search = (EditText) findViewById(R.id.search);
        // Each keystroke reaches onTextChanged, which filters the adapter.
        search.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dispatch, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other item gets the superclass result.
        boolean b = true;
        switch (item.getItemId()) {
            case R.id.action_dispatch_not:
                Intent intent = new Intent(OrderList_Dispatch.this, NotDispatchActivity.class);
                startActivity(intent);

                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(OrderList_Dispatch.this, OrderDetail_Dispatch.class);
        // Each extra comes from the order at position in list: getCheck carries the dispatch value
        // and getCompany carries the firm_name from the response.
        intent.putExtra("oid", list.get(position).getId());
        intent.putExtra("name", list.get(position).getName());
        intent.putExtra("fname", list.get(position).getCompany());
        intent.putExtra("dispatch", list.get(position).getCheck());
        intent.putExtra("uid", list.get(position).getUid());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab1:
                Calendar newCalendar = Calendar.getInstance();
                // The dialog opens on today's date.
                DatePickerDialog datePicker = new DatePickerDialog(OrderList_Dispatch.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so monthOfYear passes
                        // straight through; day 5 with monthOfYear 2 formats as 05-03 followed by
                        // the year.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        date = dateFormatter.format(newDate.getTime());

                        getSupportActionBar().setTitle("Order List of " + date);
                        // Loads only that day's orders, replacing whatever the list held.
                        getOrderList(OrderList_Dispatch.this, date);

                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                datePicker.show();
                break;


            case R.id.fab2:
                final Dialog dialog = new Dialog(OrderList_Dispatch.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.setContentView(R.layout.dialog_np);

                final NumberPicker np = (NumberPicker) dialog.findViewById(R.id.np);
                final Button submit = (Button) dialog.findViewById(R.id.bsubmit);
                // Picker indexes 0 to 4 map onto these labels, and the last label means no limit.
                final String values[] = {"100", "250", "500", "1000", "All"};

                np.setMinValue(0);
                np.setMaxValue(values.length - 1);
                np.setDisplayedValues(values);
                // Scrolling past All wraps back round to 100.
                np.setWrapSelectorWheel(true);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = np.getValue();
                        // For example, index 2 gives "500", so the title becomes "Last 500 Orders"
                        // and the request URL ends with 500.
                        String value = values[pos];
                        if (value.equals("All")) {
                            getSupportActionBar().setTitle("All Orders");
                            // All is sent as Integer.MAX_VALUE, so 2147483647 is appended to the
                            // URL.
                            OrderList_Dispatch.getOrderListLimit(Integer.MAX_VALUE, OrderList_Dispatch.this);
                        } else {
                            getSupportActionBar().setTitle("Last " + Integer.parseInt(value) + " Orders");
                            OrderList_Dispatch.getOrderListLimit(Integer.parseInt(value), OrderList_Dispatch.this);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
        }
    }

    // Get Order List by Limit
    public static void getOrderListLimit(int limit, final Activity activity) {
        // The progress dialog shown here is hidden in both the success listener and the error
        // listener, so every finished request closes it.
        final ProgressDialog pd = new ProgressDialog(activity);
        DialogProgress.showDialog(pd, "Loading...", false);

        StringRequest order = new StringRequest(GlobalFiles.ORDER_LIST_LIMIT + limit,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so if parsing fails partway the list holds only
                        // the orders read before the error.
                        list.clear();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("result");
                            Order o;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                o = new Order();
                                o.setId((String) obj.get("id"));
                                o.setName(obj.getString("name"));
                                o.setDate(obj.getString("date"));
                                o.setCheck(obj.getString("dispatch"));
                                o.setCompany(obj.getString("firm_name"));
                                o.setUid(obj.getString("uid"));
                                o.setCity(obj.getString("city"));
                                // Any nonzero order_status, not only 1, sets the status to true.
                                if (obj.getInt("order_status") == 0) {
                                    o.setbStatus(false);
                                } else {
                                    o.setbStatus(true);
                                }
                                list.add(o);
                                LogUtlis.LogD("---->", list.get(i).getName() + "      " + list.size());
                            }

                            // A new adapter is made for each load; because this sits inside the
                            // try, a JSONException leaves the previous adapter on the view.
                            adapter = new OrderListAdapter_Dispatch(activity, list);
                            listView.setAdapter(adapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try, so the dialog closes even when parsing fails.
                        DialogProgress.hideDialog(pd);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the dialog closes; list and adapter keep what
                        // the last load gave them.
                        DialogProgress.hideDialog(pd);
                    }
                }
        );

        // Added to the app-wide Volley queue, and Volley runs the listeners later on the main
        // thread.
        AppController.getInstance().addToRequestQueue(order);
    }

    //Get order list of perticular date
    private void getOrderList(final Activity activity, String date) {
        // Parses the response the same way as getOrderListLimit but requests ORDER_LIST_URL with a
        // dd-MM-yyyy date appended; only the date picker calls it.
        final ProgressDialog pd = new ProgressDialog(activity);
        DialogProgress.showDialog(pd, "Loading...", false);

        StringRequest orderReq = new StringRequest(GlobalFiles.ORDER_LIST_URL + date,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // If the chosen day has no orders, the array is empty and the view ends up
                        // with an empty adapter.
                        list.clear();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("result");
                            Order o;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                o = new Order();
                                o.setId((String) obj.get("id"));
                                o.setName(obj.getString("name"));
                                o.setDate(obj.getString("date"));
                                o.setCheck(obj.getString("dispatch"));
                                o.setCompany(obj.getString("firm_name"));
                                o.setUid(obj.getString("uid"));
                                o.setCity(obj.getString("city"));
                                if (obj.getInt("order_status") == 0) {
                                    o.setbStatus(false);
                                } else {
                                    o.setbStatus(true);
                                }
                                list.add(o);
                                LogUtlis.LogD("---->", list.get(i).getName() + "      " + list.size());
                            }

                            adapter = new OrderListAdapter_Dispatch(activity, list);
                            listView.setAdapter(adapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogProgress.hideDialog(pd);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogProgress.hideDialog(pd);
                    }
                });

        AppController.getInstance().addToRequestQueue(orderReq);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // TextWatcher interface method for search
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // adapter is only set once a list has been loaded
        if (adapter == null) {
            return;
        }
        // The query is trimmed first, so leading and trailing spaces do not affect the match.
        adapter.getFilter().filter(s.toString().trim());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getSupportActionBar().setTitle("Last 50 Orders");
        // Runs each time the user returns from another screen, such as OrderDetail_Dispatch, so a
        // chosen day or count is replaced by the last 50 again.
        getOrderListLimit(50, this);

    }
}
