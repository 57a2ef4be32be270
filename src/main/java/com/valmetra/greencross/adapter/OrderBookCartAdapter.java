/*
 * A RecyclerView adapter for the local cart: each row shows a product's name and quantity and has
 * delete and edit buttons. Both actions parse the item's id as an int and go through
 * DatabaseHepler, deleteDProduct after a yes/no dialog and updateDQuantity from an input dialog.
 * After either change OrderBookCartActivity.Set_Referash_Data reloads the screen; the adapter
 * never edits its own list, so the refresh is what makes a change visible.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.customer.OrderBookCartActivity;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;

public class OrderBookCartAdapter extends RecyclerView.Adapter<OrderBookCartAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Read only here; changes reach it through the activity's refresh, not through this adapter.
     */
    private ArrayList<Product> list;

    public OrderBookCartAdapter(Activity activity, ArrayList<Product> list) {

        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_cart, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.name.setText(list.get(position).getName());
        holder.quantity.setText(list.get(position).getQuantity());
        holder.bDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id is stored as text and must parse as an int, or Integer.parseInt throws
                // NumberFormatException; position is fixed at bind time.
                int id = Integer.parseInt(list.get(position).getId());
                createDialog(activity, id);
            }
        });

        holder.bEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = Integer.parseInt(list.get(position).getId());
                // Opens a dialog where the new quantity is typed; nothing changes until its button
                // is pressed.
                updateQty(activity, id);


            }
        });

    }

    /**
     * Builds the quantity dialog from a generic layout, so the hint and button label are set here
     * to fit this use.
     */
    private void updateQty(final Activity activity, final int id) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_add_1);
        dialog.setTitle("Update Quantity");
        final EditText etQty = (EditText) dialog.findViewById(R.id.et1);
        etQty.setHint("Enter Quantity");
        Button dialogButton = (Button) dialog.findViewById(R.id.btn);
        dialogButton.setText("Update");
        // on a valid quantity, update it and close the dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String q = etQty.getText().toString();
                // Only an empty string or exactly "0" is refused; any other text is written as is.
                if (!q.equals("") && !q.equals("0")) {
                    Product p = new Product();
                    // The Product carries only the id and the new quantity for the update.
                    p.setId(String.valueOf(id));
                    p.setQuantity(etQty.getText().toString());
                    DatabaseHepler db = new DatabaseHepler(activity);
                    db.updateDQuantity(p);
                    dialog.dismiss();
                    // Dismissing before the refresh closes the dialog before the screen reloads.
                    OrderBookCartActivity.Set_Referash_Data(activity);
                } else {
                    ToastUtils.ToastShort(activity, "Please Enter Quantity");
                }


            }
        });
        dialog.show();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, quantity, packing;
        CardView cardView;
        ImageView bDel,bEdit;

        public MyViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cardCart);
            name = (TextView) view.findViewById(R.id.cartName);
            quantity = (TextView) view.findViewById(R.id.cartQty);
            packing = (TextView) view.findViewById(R.id.cartPackingType);
            bDel = (ImageView) view.findViewById(R.id.bDelete);
            bEdit = (ImageView) view.findViewById(R.id.bEdit);
        }

    }

    /**
     * act is used only for the refresh; the builder and database use the activity field.
     */
    private void createDialog(final Activity act, final int id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setMessage("Are you sure you want to remove this item?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id1) {
                Product p = new Product();
                p.setId(String.valueOf(id));
                DatabaseHepler db = new DatabaseHepler(activity);
                db.deleteDProduct(p);
                OrderBookCartActivity.Set_Referash_Data(act);

            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Choosing No only closes the dialog; the cart is left unchanged.
                dialog.dismiss();
            }
        });

        alert.show();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


}
