/*
 * Binds products for a user list in a RecyclerView. Each row takes a quantity, can be added to a
 * local cart through DatabaseHepler, and can be starred into the user's product list on the
 * server. Typed quantities and the added and favourite flags are stored on the Product objects
 * themselves, so they survive rebinding. Holders are reused across positions, which is why the
 * quantity watcher follows holder.ref rather than the bind-time position. Search uses the same
 * prefix filter as the admin adapter, rewriting the list object shared with the caller from a
 * snapshot taken on the first getFilter call.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.helper.DatabaseHepler;
import com.valmetra.greencross.model.Favourite;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAdapter_User extends
		RecyclerView.Adapter<ProductAdapter_User.MyViewHolder> implements Filterable {
    
	private Activity activity;
	/**
	 * Held by reference; the filter clears and refills it, so the caller's list changes too.
	 */
	private ArrayList<Product> list;
	private ArrayList<Favourite> favList;
	private CustomFilter filter;


	public class MyViewHolder extends RecyclerView.ViewHolder {
		
		TextView name, packingType, shipper, mrp;
        /**
         * Index of the product this holder is currently bound to, updated on every bind and read
         * by the quantity watcher.
         */
        int ref;
		EditText qty;
		CardView cardView;
		ImageView ivFav;
		Button add;
		RelativeLayout rel;

		public MyViewHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.name);
			packingType = (TextView) view.findViewById(R.id.packingType);
			shipper = (TextView) view.findViewById(R.id.shipper);
			mrp = (TextView) view.findViewById(R.id.mrp);
			qty = (EditText) view.findViewById(R.id.qty);
			cardView = (CardView) view.findViewById(R.id.card);
			ivFav = (ImageView) view.findViewById(R.id.ivFav);
			add = (Button) view.findViewById(R.id.add);
			rel = (RelativeLayout) view.findViewById(R.id.rel);
		}
	}

	public ProductAdapter_User(Activity activity, ArrayList<Product> list, ArrayList<Favourite> favList) {
		this.activity = activity;
		this.list = list;
		this.favList = favList;
	}

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_productlist_user_row, parent, false);
        ProductAdapter_User.MyViewHolder vh = new ProductAdapter_User.MyViewHolder(itemView); // pass the view to View Holder
        return vh;
    }

    @Override
	public void onBindViewHolder(final MyViewHolder holder,final int position) {
		holder.name.setText(list.get(position).getName());
		holder.packingType.setText("Packing Type: "
				+ list.get(position).getPackingType());

		holder.shipper.setText("Shipper: " + list.get(position).getShipper());
		holder.mrp.setText("MRP: \u20b9 " + list.get(position).getMrp());
        // keep the typed quantity on its product across view recycling and filtering
        holder.ref = position;
        // No quantity (nothing typed yet) shows an empty field.
        holder.qty.setText(list.get(position).getQuantity());
        holder.qty.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                // Uses holder.ref rather than position so the watcher writes to the product this
                // holder was last bound to.
                list.get(holder.ref).setQuantity(s.toString());
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

		if (list.get(position).isfavourite()) { // flag is true for products marked as favourite
			holder.ivFav.setImageResource(R.drawable.star_fill);
		} else {
			holder.ivFav.setImageResource(R.drawable.star_wholo);

		}

		// Rows already added to the cart are dimmed to half alpha with the quantity hidden.
		// Clearing the field also empties this product's quantity through the watcher.
		if (list.get(position).isAdded()) {
            holder.qty.setText("");
            holder.qty.setVisibility(View.INVISIBLE);
			holder.rel.setAlpha(0.5f);
		} else {
            holder.qty.setVisibility(View.VISIBLE);
			holder.rel.setAlpha(1);
		}

		holder.add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The quantity is read from the field, and the name from the row's text view,
				// which holds the product name set during binding.
				String qty = holder.qty.getText().toString();
				String name = holder.name.getText()
						.toString();
				String packing = list.get(position)
						.getPackingType();
				String mrp = list.get(position).getMrp();
				// Empty text and "0" are rejected with a toast; any other text, for example "3",
				// is accepted as typed.
				if (!qty.equals("") && !qty.equals("0")) {
					DatabaseHepler db = new DatabaseHepler(activity);
					// Flagging the list item makes later binds show the row dimmed with the field
					// hidden, matching what this click does to the views just below.
					list.get(position).setIsAdded(true);
					// The cart entry is a fresh Product carrying only the name, quantity and
					// packing type.
					Product p = new Product();
					p.setName(name);
					p.setQuantity(qty);
					p.setPackingType(packing);
					db.addtoCart(p);
					ToastUtils.ToastShort(activity,
							"Added to Cart");
                    // Cleared after the quantity was read; through the watcher this also blanks
                    // the product's stored quantity.
                    holder.qty.setText("");
					holder.qty.setVisibility(View.INVISIBLE);
					holder.rel.setAlpha(0.5f);
				} else {
					ToastUtils.ToastShort(activity,
							"Please add Quantity");
				}
			}
		});

		holder.ivFav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatabaseHepler db = new DatabaseHepler(activity);
                String pid = String.valueOf(list.get(position).getId());
                String pname = list.get(position).getName();
                // The star is filled and the flag set before the request is sent, and a second tap
                // repeats this rather than clearing it.
                holder.ivFav.setImageResource(R.drawable.star_fill);
                list.get(position).setIsfavourite(true);
                // User id and email come from the map returned by getUserDetails, under the keys
                // "uid" and "email".
                String uid = db.getUserDetails().get("uid");
                String uemail = db.getUserDetails().get("email");
                addmyProductList(activity, pid, pname, uid, uemail);

			}
		});

    }


	
	/**
	 * Posts the product id and name with the user id and email as form fields, and shows a toast
	 * on success. Errors are ignored, so the local star stays filled either way.
	 */
	private void addmyProductList(final Activity activity,final String pid,final String pname,
								  final String uid,final String uemail) {
		StringRequest addFav = new StringRequest(Request.Method.POST, GlobalFiles.MY_PRODUCT_LIST_ADD_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(
							String response) {
                        ToastUtils.ToastShort(activity,"Added to My Product List");

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("product_id", pid);
                params.put("product_name",pname);
                params.put("user_id",uid);
                params.put("user_email",uemail);
				return params;

			}
		};

		AppController.getInstance().addToRequestQueue(
				addFav, "favList");

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public Filter getFilter() {
		if(filter == null){
			filter = new CustomFilter(this,list);
		}
		return filter;
	}

	/**
	 * Same prefix filter as in the admin adapter, bound to this adapter's list.
	 */
	private static class CustomFilter extends Filter{
			private final List<Product> originalList;
			private final ProductAdapter_User adapter ;
			private final List<Product> filteredList;
		private CustomFilter(ProductAdapter_User adapter,List<Product> originalList){
			this.adapter = adapter;
			// Snapshot taken when the filter is first created, so searches only ever cover what
			// the list held at that moment.
			this.originalList = new ArrayList<Product>(originalList);
			this.filteredList  = new ArrayList<Product>();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
            filteredList.clear();
            final FilterResults results = new FilterResults();

            // An empty query restores the whole snapshot; because these are the same Product
            // objects, their added, favourite and quantity values come back with them.
            if(constraint.length() == 0){
                filteredList.addAll(originalList);
            }else {
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for(final Product p : originalList){
                    // Case-insensitive prefix match on the trimmed name: for example, "amox" keeps
                    // "Amoxicillin" but not "Co-Amox".
                    if(p.getName().toLowerCase().toString().trim().startsWith(filterPattern)){
                        filteredList.add(p);
                    }
                }
            }

            // A separate copy, so the list read in publishResults is not the filteredList that the
            // next run clears.
            results.values = new ArrayList<>(filteredList);
            results.count = filteredList.size();
            return  results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Clears and refills the shared list, then redraws every row so that positions and
			// holder.ref are assigned afresh.
			adapter.list.clear();
			adapter.list.addAll((ArrayList<Product>) results.values);
			adapter.notifyDataSetChanged();
		}
	}
}
