/*
 * Shows the products saved in the local cart database and sends them to the server as one order.
 * The list, the RecyclerView, the buttons and the empty-cart layout are static fields that
 * onCreate sets through initComp, so the static Set_Referash_Data can rebuild the screen once this
 * activity exists. Confirming opens a note dialog, and sendConfirmData then posts the user's
 * details, the note, the date and each product's name and quantity. A reply from the server clears
 * the cart table, closes the screen and sends "New Order Arrived" notices to the Dispatch and
 * Admin roles. The menu offers a way to empty the whole cart.
 */
package com.valmetra.greencross.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.adapter.CartAdapter;
import com.valmetra.greencross.gcm.CallGCM;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CartActivity extends AppCompatActivity implements View.OnClickListener {

    public static RecyclerView recycle_cart;
    /**
     * Items shown in the cart. onCreate assigns this list, and Set_Referash_Data, the menu check
     * and the order request all reuse it.
     */
    public static ArrayList<Product> list;
    public static Button btnConfirm,btnHome;
    private ProgressDialog pDialog;
    /**
     * Layout shown in place of the list and the confirm button when the cart has no items.
     */
    public static LinearLayout linear;

    // Refresh Data recycler view------>>>>>
    public static void Set_Referash_Data(Activity act) {
        // Needs onCreate to have run first, because the list and every view used below are static
        // fields that it assigns. The list is emptied in place and refilled from the cart table,
        // so anything holding this list object sees the new rows.
        list.clear();
        DatabaseHepler db = new DatabaseHepler(act);
        ArrayList<Product> array_from_db = db.getAllcartProduct();
        for (int i = 0; i < array_from_db.size(); i++) {
            // The id is parsed to an int and written back as text, so a non-numeric id from the
            // database throws NumberFormatException here. Only the id, name, quantity and packing
            // type are copied into each new Product.
            int id = Integer.parseInt(array_from_db.get(i).getId());
            String name = array_from_db.get(i).getName();
            String qty = array_from_db.get(i).getQuantity();
            String packing = array_from_db.get(i).getPackingType();
            Product model = new Product();
            model.setId(String.valueOf(id));
            model.setName(name);
            model.setQuantity(qty);
            model.setPackingType(packing);
            list.add(model);
        }
        // An empty cart hides the list and the confirm button and shows the empty layout.
        // Otherwise a new adapter is bound to the refreshed list.
        if(list.size()==0){
            recycle_cart.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            linear.setVisibility(View.VISIBLE);
        }else {
            CartAdapter cartAdapter=new CartAdapter(act,list);
            recycle_cart.setAdapter(cartAdapter);
            cartAdapter.notifyDataSetChanged();
        }
    }
    // Set Value recycler view------>>>>>
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initComp();
        DatabaseHepler db=new DatabaseHepler(CartActivity.this);
        // Set_Referash_Data copies each row, but here the database list is used as it is and
        // becomes the shared static list.
        list = db.getAllcartProduct();
        if(list.size()==0){
            recycle_cart.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            linear.setVisibility(View.VISIBLE);
        }else {
            CartAdapter cartAdapter = new CartAdapter(this, list);
            recycle_cart.setAdapter(cartAdapter);
            cartAdapter.notifyDataSetChanged();
        }
        // sendConfirmData shows and hides this dialog around the order request.
        pDialog =new ProgressDialog(this);
    }

    private void initComp() {
        getSupportActionBar().setTitle("Cart");
        recycle_cart=(RecyclerView)findViewById(R.id.recycle_cart);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_cart.setLayoutManager(llm);
        btnConfirm=(Button)findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        linear=(LinearLayout)findViewById(R.id.linear);
        btnHome=(Button)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnHome:
                // Home replaces this screen with HomeActivity rather than stacking on top of it,
                // because finish follows startActivity.
                Intent i=new Intent(CartActivity.this,HomeActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.btnConfirm:
                // Confirm first asks for an order note in a plain dialog. The note field starts as
                // NA, so a note the user never touches is sent as that text.
                final Dialog d=new Dialog(CartActivity.this);
                d.setTitle("Add Note");
                d.setContentView(R.layout.dialog_add_1);

                final  EditText et= (EditText) d.findViewById(R.id.et1);
                Button btn= (Button) d.findViewById(R.id.btn);
                et.setText("NA");
                btn.setText("OK");

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String note = et.getText().toString();
                        // Sends whatever the field holds, even an empty string, together with the
                        // current shared list.
                        sendConfirmData(list,note);
                        d.dismiss();
                    }
                });

                d.show();
               break;
        }
    }
    // Confirm Select product------>>>>>
    private void sendConfirmData(final ArrayList<Product> list,final String note) {
        // The progress dialog cannot be cancelled while the order is being placed.
        DialogProgress.showDialog(pDialog, "Confirm...", false);
        // Any successful HTTP reply counts as an accepted order, and its body is not read.
        final StringRequest orderReq = new StringRequest(Request.Method.POST, GlobalFiles.ORDER_URL_USER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtils.ToastLong(CartActivity.this,"Thanks for your valuable order");
                // The cart is emptied and staff told only once the server has stored the order.
                DatabaseHepler db=new DatabaseHepler(CartActivity.this);
                // Deletes the cart rows through the helper. finish then closes the screen, and the
                // two notices below still run because finish does not stop this method.
                db.delete();
                finish();
                CallGCM.insertData("New Order Arrived", "Dispatch", "orderD");
                CallGCM.insertData("New Order Arrived", "Admin", "order");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the cart is left as it was, so the user can confirm again.
                ToastUtils.ToastLong(CartActivity.this,"Error...");
                DialogProgress.hideDialog(pDialog);
                LogUtlis.LogE("volley error ------>>>", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the user details and the
                // date are read when the request is sent, not when the button was pressed.
                DatabaseHepler db = new DatabaseHepler(getApplicationContext());
                HashMap<String, String> user = db.getUserDetails();
                String userEmail = user.get("email");
                String userid = user.get("uid");
                String userName = user.get("name");
                // The date is written as day-month-year, with two digits each for day and month
                // and four for the year.
                String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                Map<String, String> params = new HashMap<>();
                params.put("email", userEmail);
                params.put("user_id", userid);
                params.put("name", userName);
                params.put("date", date);
                params.put("note",note);
                LogUtlis.LogD("mail", userName);
                // Products are sent as indexed form fields. With two items, the body carries
                // p_name[0], p_qty[0], p_name[1] and p_qty[1] beside the five fixed fields, nine
                // fields in all.
                for (int i = 0; i < list.size(); i++) {
                    params.put("p_name[" + i + "]", list.get(i).getName());
                    params.put("p_qty[" + i + "]", list.get(i).getQuantity());
                    LogUtlis.LogD("---->", list.get(i).getName());
                }
                DialogProgress.hideDialog(pDialog);
                return params;
            }
        };
        // The request goes on the app-wide Volley queue, and its listeners run on the main thread.
        AppController.getInstance().addToRequestQueue(orderReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        MenuInflater f=getMenuInflater();
        // The empty-cart menu item is added only if the cart has items when this menu is built.
        if(list.size()!=0) {
            f.inflate(R.menu.menu_cart, m);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()){
            // Delete Cart Product------>>>>>
            case R.id.action_remove:
              // Asks for confirmation before clearing, because the delete removes every cart row
              // at once.
              AlertDialog.Builder alert=new AlertDialog.Builder(CartActivity.this);
                alert.setTitle("Empty Cart");
                alert.setMessage("Are you sure you want to delete all items from the cart?");
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatabaseHepler db=new DatabaseHepler(CartActivity.this);
                        // Once the table is emptied, the refresh finds no rows and switches the
                        // screen to the empty layout.
                        db.delete();
                        Set_Referash_Data(CartActivity.this);
                        dialog.dismiss();
                    }
                });
                alert.show();
                return true;
        }
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
