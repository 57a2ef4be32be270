/*
 * Lists orders fetched from the server and lets the admin narrow them by date, by count or by a
 * text filter. The list, its adapter and the ListView are static, so the static getOrderListLimit
 * can reload them with any Activity as context. Every response clears the shared list, refills it
 * from the result array and installs a new adapter. The first floating button asks for a date and
 * loads that day's orders, and the second offers fixed counts or All. The search box filters the
 * current adapter, and the menu opens NotDispatchActivity. Tapping a row opens OrderDetail_Admin,
 * and returning to this screen reloads the last 50 orders.
 */
package com.valmetra.greencross.admin;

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
import android.view.MenuInflater;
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
import com.valmetra.greencross.adapter.OrderListAdapter_Admin;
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

public class OrderList_Admin extends AppCompatActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener{


    /**
     * The dd-MM-yyyy pattern pads day and month to two digits. For example, day 5 of month 3 is
     * sent as 05-03 followed by the year.
     */
    private SimpleDateFormat dateFormatter;
    private String date;
    /**
     * Static and reassigned by each onCreate. Pending callbacks from any instance fill whichever
     * list is current when they run.
     */
    private static ArrayList<Order> orderArrayList;
    private static OrderListAdapter_Admin adapter;
    private static ListView orderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fab2);

        dateFormatter= new SimpleDateFormat("dd-MM-yyyy");

        initComp();

        // Must exist before getOrderListLimit, whose answer clears it first.
        orderArrayList= new ArrayList<>();
        DatabaseHepler db = new DatabaseHepler(this);
        final String email = db.getUserDetails().get("email");
        LogUtlis.LogD("email", email);

        getSupportActionBar().setTitle("Last 50 Orders");

        getOrderListLimit(50, this);
    }

    private void initComp() {

        // Starts as today's date; onDateSet overwrites it with the picked day.
        date= dateFormatter.format(new Date());
        orderList = (ListView) findViewById(R.id.list);
        orderList.setOnItemClickListener(this);

        FloatingActionButton fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab1.setImageResource(R.drawable.calender);
        fab1.setOnClickListener(this);

        FloatingActionButton fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab2.setOnClickListener(this);

        EditText search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater= getMenuInflater();
        menuInflater.inflate(R.menu.menu_order_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.action_dispatch_not:
                // Opens NotDispatchActivity without finishing this screen. Coming back triggers
                // onRestart and a fresh 50-order load.
                Intent i= new Intent(this, NotDispatchActivity.class);
                startActivity(i);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i= new Intent(this, OrderDetail_Admin.class);
        // These extras use the keys OrderDetail_Admin reads. The company name travels as fname,
        // which that screen shows as its title.
        i.putExtra("oid", orderArrayList.get(position).getId());
        i.putExtra("name", orderArrayList.get(position).getName());
        i.putExtra("fname", orderArrayList.get(position).getCompany());
        i.putExtra("dispatch", orderArrayList.get(position).getCheck());
        i.putExtra("uid", orderArrayList.get(position).getUid());
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.fab1:

                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so monthOfYear passes
                        // straight to set. Formatting adds one, so index 2 prints as 03.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        date = dateFormatter.format(newDate.getTime());
                        getSupportActionBar().setTitle("Order List of " + date);
                        // Loads only the picked day's orders, replacing any count-based list that
                        // was shown.
                        getOrderList(date);
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();

                break;

            case R.id.fab2:

                final Dialog d = new Dialog(this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                d.setContentView(R.layout.dialog_np);
                // Not cancelable, so only the submit button closes this picker dialog.
                d.setCancelable(false);
                final NumberPicker np = (NumberPicker) d.findViewById(R.id.np);
                Button submit = (Button) d.findViewById(R.id.bsubmit);
                // The picker displays these labels, while its value is an index from 0 to 4 into
                // this array.
                final String[] values = {"100", "250", "500", "1000", "All"};
                np.setMinValue(0);
                np.setMaxValue(values.length - 1);
                np.setDisplayedValues(values);
                np.setWrapSelectorWheel(true);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, value 2 selects "500": the title becomes Last 500 Orders
                        // and 500 is appended to ORDER_LIST_LIMIT.
                        int pos = np.getValue();
                        String selected = values[pos];
                        if (selected.equals("All")) {
                            getSupportActionBar().setTitle("All Orders");

                            // All is sent as Integer.MAX_VALUE, so the URL ends in 2147483647
                            // rather than in a word.
                            getOrderListLimit(Integer.MAX_VALUE, OrderList_Admin.this);
                        } else {
                            getSupportActionBar().setTitle("Last " + Integer.parseInt(selected) + " Orders");
                            getOrderListLimit(Integer.parseInt(selected), OrderList_Admin.this);
                        }
                        d.dismiss();
                    }
                });

                d.show();

                break;


        }
    }

    /**
     * Usable with any Activity because it touches only static fields, but onCreate must have set
     * those first. The limit is appended to ORDER_LIST_LIMIT as decimal text. Each call makes a
     * new progress dialog, and whichever listener runs hides it.
     */
    public static void getOrderListLimit(final int limit, final Activity activity) {

        final ProgressDialog pd= new ProgressDialog(activity);
        DialogProgress.showDialog(pd, "Loading...", false);
        StringRequest order= new StringRequest(GlobalFiles.ORDER_LIST_LIMIT + limit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared when the answer arrives, not when the request is sent, so
                // the old rows stay visible while loading.
                orderArrayList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray array = jsonObject.getJSONArray("result");

                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);

                        Order o= new Order();

                        // Unlike getString, this cast needs id to be a JSON string. Any other JSON
                        // type fails the cast instead of being converted.
                        o.setId((String) obj.get("id"));
                        o.setName(obj.getString("name"));
                        o.setDate(obj.getString("date"));
                        o.setCheck(obj.getString("dispatch"));
                        o.setCompany(obj.getString("firm_name"));
                        o.setUid(obj.getString("uid"));
                        o.setCity(obj.getString("city"));

                        // getInt also accepts a numeric string. Zero means false and any other
                        // number true; for example, 2 gives true.
                        if(obj.getInt("order_status") == 0)
                            o.setbStatus(false);
                        else
                            o.setbStatus(true);

                        orderArrayList.add(o);

                        // get(i) is the item just added only because the list was cleared when
                        // the answer arrived.
                        LogUtlis.LogD("---->", orderArrayList.get(i).getName() +"      "+ orderArrayList.size() );
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Built even when parsing stopped early, so a failed parse shows the rows read so
                // far. A network error leaves the previous adapter in place.
                adapter= new OrderListAdapter_Admin(activity, orderArrayList);
                orderList.setAdapter(adapter);
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(order);
    }

    private void getOrderList(String date) {
        // Parses the same way as getOrderListLimit, but the URL ends with the dd-MM-yyyy date and
        // this instance is the context.
        final ProgressDialog pd= new ProgressDialog(this);
        DialogProgress.showDialog(pd, "Loading...", false);

        StringRequest orderReq= new StringRequest(GlobalFiles.ORDER_LIST_URL + date, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                orderArrayList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray array = jsonObject.getJSONArray("result");

                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);

                        Order o= new Order();

                        o.setId((String) obj.get("id"));
                        o.setName(obj.getString("name"));
                        o.setDate(obj.getString("date"));
                        o.setCheck(obj.getString("dispatch"));
                        o.setCompany(obj.getString("firm_name"));
                        o.setUid(obj.getString("uid"));
                        o.setCity(obj.getString("city"));

                        if(obj.getInt("order_status") == 0)
                            o.setbStatus(false);
                        else
                            o.setbStatus(true);

                        orderArrayList.add(o);

                        LogUtlis.LogD("---->", orderArrayList.get(i).getName() +"      "+ orderArrayList.size() );
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter= new OrderListAdapter_Admin(OrderList_Admin.this, orderArrayList);
                orderList.setAdapter(adapter);
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
            }
        });
        AppController.getInstance().addToRequestQueue(orderReq);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on the trimmed text, so leading or trailing spaces do not change the match. It
        // acts on the adapter installed by the latest response.
        adapter.getFilter().filter(s.toString().trim());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from any started screen resets to the default view, dropping a picked date or
        // count.
        getSupportActionBar().setTitle("Last 50 Orders");
        getOrderListLimit(50, this);
    }
}
