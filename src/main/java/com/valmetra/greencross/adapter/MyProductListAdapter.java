/*
 * Shows the user's saved products in a RecyclerView, copies each row's typed quantity back into
 * its Product, and lets a row be added to the local cart or removed from the server list.
 * onBindViewHolder fills a row from the shared list and wires a text watcher and two buttons. The
 * add button writes a new Product through DatabaseHepler and marks the list item as added, which
 * greys the row on later binds. The delete button sends a Volley request and, on success, has
 * MyProductList reload the list for the user. Filtering by name prefix rewrites the adapter's list
 * in place, so the list given to the constructor changes with it.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.customer.MyProductList;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyProductListAdapter extends RecyclerView.Adapter<MyProductListAdapter.MyViewHolder> implements Filterable {

    private Activity activity;
    /**
     * Shared with the caller, not copied; publishResults clears and refills this same object.
     */
    private ArrayList<Product> list;
    /**
     * Created on the first getFilter call and reused, so its snapshot of the list is the one taken
     * at that first call.
     */
    private CustomFilter filter;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, packingType, shipper, mrp;
        EditText qty;
        CardView cardView;
        Button add;
        ImageView delete;
        RelativeLayout rel;
        /**
         * Index of the item this holder shows now; the text watcher reads it at change time, so
         * typed text goes to the current item rather than the one bound first.
         */
        int ref;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            packingType = (TextView) view.findViewById(R.id.packingType);
            shipper = (TextView) view.findViewById(R.id.shipper);
            mrp = (TextView) view.findViewById(R.id.mrp);
            qty = (EditText) view.findViewById(R.id.qty);
            cardView = (CardView) view.findViewById(R.id.card);
            add = (Button) view.findViewById(R.id.add);
            delete = (ImageView) view.findViewById(R.id.delete);
            rel = (RelativeLayout) view.findViewById(R.id.rel);

        }

    }

    public MyProductListAdapter(Activity activity, ArrayList<Product> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_myproductlist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.name.setText(list.get(position).getName());
        holder.packingType.setText("Packing Type: " + list.get(position).getPackingType());
        holder.shipper.setText("Shipper: " + list.get(position).getShipper());
        holder.mrp.setText("MRP: \u20b9 " + list.get(position).getMrp());

        // ref is updated before the quantity text is set, so any watcher already attached to this
        // reused holder writes the new text to the item now shown.
        holder.ref = position;
        holder.qty.setText(list.get(position).getQuantity());

        holder.qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit stores the raw text as the item's quantity, so a typed value survives
                // scrolling and rebinding of the row.
                list.get(holder.ref).setQuantity(editable.toString());
            }
        });

        // An added item shows no quantity box and a half-transparent row; clearing the text here
        // also fires the watcher added just above, so the item's quantity becomes "".
        if (list.get(position).isAdded()) {
            holder.qty.setText("");
            holder.qty.setVisibility(View.INVISIBLE);
            holder.rel.setAlpha(.5f);

        } else {
            holder.qty.setVisibility(View.VISIBLE);
            holder.rel.setAlpha(1f);
        }

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qty = holder.qty.getText().toString();
                String name = holder.name.getText().toString();
                String packing = list.get(position).getPackingType();
                // Only an empty string or exactly "0" is rejected, since the check compares text;
                // a value such as "00" passes.
                if (!qty.equals("") && !qty.equals("0")) {
                    DatabaseHepler db = new DatabaseHepler(activity);
                    // The list item is flagged so later binds keep the row greyed; the cart entry
                    // is a separate Product carrying only name, quantity and packing type.
                    list.get(position).setIsAdded(true);
                    Product p = new Product();
                    p.setName(name);
                    p.setQuantity(qty);
                    p.setPackingType(packing);
                    db.addtoCart(p);
                    ToastUtils.ToastShort(activity, "Added to Cart");
                    // Clearing the box fires the watcher, so the list item's stored quantity is
                    // empty after a successful add.
                    holder.qty.setText("");
                    holder.qty.setVisibility(View.INVISIBLE);
                    holder.rel.setAlpha(.5f);
                } else {
                    ToastUtils.ToastShort(activity, "Please add Quantity");
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseHepler db = new DatabaseHepler(activity);
                final HashMap<String, String> details = db.getUserDetails();
                // The user id comes from the locally stored user details and is sent with the
                // product id to identify whose list to change.
                final String uid = details.get("uid");
                final String pid = String.valueOf(list.get(position).getId());
                deleteMyProduct(pid, uid);

            }
        });
    }

    private void deleteMyProduct(final String pid, final String uid) {

        // The URL is built by appending the product id, then "&user_id=" and the user id, to the
        // base constant, so that constant must end where the product id value belongs.
        StringRequest delete = new StringRequest(GlobalFiles.MY_PRODUCT_LIST_DELETE_URL + pid + "&user_id=" + uid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        ToastUtils.ToastShort(activity, "Product removed from My Product List");
                        // The adapter does not drop the item itself; the removed row disappears
                        // only when MyProductList reloads the list for this user.
                        MyProductList.getMyProductList(activity, uid);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing is removed locally; the row stays and only a toast is shown.
                ToastUtils.ToastShort(activity, "Network Error");
            }
        });
        // The request is queued under the tag "delete".
        AppController.getInstance().addToRequestQueue(delete, "delete");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter(this, list);
        }
        return filter;
    }

    private static class CustomFilter extends Filter {

        private final MyProductListAdapter adapter;
        private final List<Product> originalList;
        private final List<Product> filteredList;

        /**
         * Copies the list at construction, so later filtering always starts from this snapshot,
         * not from the already filtered adapter list.
         */
        private CustomFilter(MyProductListAdapter adapter, List<Product> originalList) {
            this.adapter = adapter;
            this.originalList = new ArrayList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // filteredList is reused between runs, so it is cleared first; the result gets its own
            // copy below so publishing never shares this working list.
            filteredList.clear();
            final FilterResults results = new FilterResults();

            // An empty constraint restores the whole snapshot.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final Product product : originalList) {
                    // Case-insensitive prefix match on the trimmed name: "par" matches
                    // "Paracetamol" but not "Iso Paracetamol".
                    if (product.getName().toLowerCase().toString().trim().startsWith(filterPattern)) {
                        filteredList.add(product);
                    }
                }
            }
            results.values = new ArrayList<>(filteredList);
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the contents of the list shared with the caller, then redraws every row.
            adapter.list.clear();
            adapter.list.addAll((ArrayList<Product>) results.values);
            adapter.notifyDataSetChanged();
        }
    }
}
