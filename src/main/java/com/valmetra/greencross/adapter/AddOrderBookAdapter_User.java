/*
 * Backs BaseAdapter rows of products where a user types a quantity per row and adds that product
 * to a local cart. getView binds each Product's fields into a possibly recycled row and restores
 * the typed quantity from arrTemp. A text watcher writes edits back into arrTemp, so typed values
 * survive scrolling. Pressing add validates the quantity and writes a new Product holding name,
 * quantity and packing type through DatabaseHepler. It also flags the list item as added, which
 * keeps that row dimmed with its quantity field hidden on later binds.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;

public class AddOrderBookAdapter_User extends BaseAdapter {
    private ArrayList<Product> list;
    private Activity activity;

    // quantities typed per row, kept across view recycling
    private String[] arrTemp;

    public AddOrderBookAdapter_User(Activity activity, ArrayList<Product> list) {
        this.activity = activity;
        this.list = list;
        // One slot per product, indexed by position; the length is fixed here, so it matches the
        // list only while the list keeps its size.
        arrTemp = new String[list.size()];
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int location) {
        return list.get(location);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so they change if the list order or size changes.
        return position;
    }

    /**
     * Cached child views of one row; ref records the position the row is currently bound to.
     */
    private class ViewHolder {
        TextView name, packingType, shipper, mrp;
        ImageView ivFav;
        EditText qty;
        CardView cardView;
        Button add;
        int ref;
        RelativeLayout rel;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        //views
        final ViewHolder holder1;

        //objects
        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder;
        // A row is inflated only when there is no view to recycle. ivFav is hidden here, and every
        // holder is created here, so no row shows it.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.custom_productlist_user_row, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.packingType = (TextView) convertView.findViewById(R.id.packingType);
            holder.shipper = (TextView) convertView.findViewById(R.id.shipper);
            holder.mrp = (TextView) convertView.findViewById(R.id.mrp);
            holder.qty = (EditText) convertView.findViewById(R.id.qty);

            holder.cardView = (CardView) convertView.findViewById(R.id.card);
            holder.ivFav = (ImageView) convertView.findViewById(R.id.ivFav);

            holder.add = (Button) convertView.findViewById(R.id.add);
            holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
            holder.ivFav.setVisibility(View.GONE);

            convertView.setTag(holder);
        }else
            holder  = (ViewHolder)convertView.getTag();
        //set text
        holder.name.setText(list.get(position).getName());
        holder.packingType.setText("Packing Type: " + list.get(position).getPackingType());
        holder.shipper.setText("Shipper: " + list.get(position).getShipper());
        holder.mrp.setText("MRP: \u20b9 " + list.get(position).getMrp());
        // ref is updated on every bind. The watcher reads holder1.ref when text changes, so it
        // stores into the slot of the product now shown rather than the one first bound.
        holder.ref = position;
        // Restores the typed text for this position; a slot still null (nothing typed yet) leaves
        // the field empty.
        holder.qty.setText(arrTemp[position]);
        // Final alias so the anonymous listeners can reach the holder.
        holder1 = holder;
        holder.qty.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                arrTemp[holder1.ref] = s.toString();
            }
        });

        // Added items are shown at half opacity with the quantity cleared and hidden. The else
        // branch resets both, because a recycled row may still carry the added look from another
        // product.
        if(list.get(position).isAdded()){
            // Setting "" also fires the watcher, so this position's arrTemp slot becomes "".
            holder.qty.setText("");
            holder.qty.setVisibility(View.INVISIBLE);
            holder.rel.setAlpha(.5f);
        }else{
            holder.qty.setVisibility(View.VISIBLE);
            holder.rel.setAlpha(1);
        }

        //On Cart Button Add
       holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qty = holder1.qty.getText().toString();
                String name = holder1.name.getText().toString();
                String packing = list.get(position).getPackingType();

                // Rejects only an empty field and the exact text "0". Values such as "00" pass,
                // and typing 5 adds quantity "5".
                if(!qty.equals("") && !qty.equals("0")) {

                    DatabaseHepler db = new DatabaseHepler(activity);
                    // Marking the list item as added makes later binds of this position keep the
                    // dimmed, hidden state.
                    list.get(position).setIsAdded(true);
                    Product p = new Product();
                    p.setName(name);
                    p.setQuantity(qty);
                    p.setPackingType(packing);
                    // The cart entry carries only name, quantity and packing type; "qaz" is passed
                    // as given.
                    db.addtoDCart(p, "qaz");
                    ToastUtils.ToastShort(activity,"Added to Cart");
                    // Clearing the field also clears this position's arrTemp slot through the
                    // watcher.
                    holder1.qty.setText("");
                    holder1.qty.setVisibility(View.INVISIBLE);
                    holder1.rel.setAlpha(.5f);
                }else
                    ToastUtils.ToastShort(activity, "Please add Quantity");
            }
        });

        return convertView;
    }

}
