/*
 * Binds product rows for an admin list in a RecyclerView. Each row's switch posts an enable or
 * disable status, and its edit icon opens a dialog that posts updated fields. Both network calls
 * are Volley StringRequests queued through AppController, with form parameters supplied by
 * getParams. The filter takes a snapshot of the list when it is first requested, and each search
 * then rewrites the same list object the adapter displays, so the caller's list changes too. Each
 * position reports its own view type, so holders are not shared between positions and listeners
 * that capture position stay with their row.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.admin.ProductList_Admin;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAdapter_Admin extends
		RecyclerView.Adapter<ProductAdapter_Admin.MyViewHolder> implements Filterable{
	private Activity activity;
	/**
	 * Held by reference, not copied: the filter clears and refills this same list, so the caller
	 * sees the filtered contents as well.
	 */
	private ArrayList<Product> list;
	/**
	 * Created on the first getFilter call and then reused, so its snapshot of the products is
	 * fixed at that moment.
	 */
	private CustomFilter filter;
	
	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tvname, tvpack, tvshipper, tvmrp;
		ImageView bEdit;
		Switch prSwitch;

		public MyViewHolder(View view) {
			super(view);
			tvname = (TextView) view.findViewById(R.id.tvname);
			tvpack = (TextView) view.findViewById(R.id.tvpackingType);
			tvshipper = (TextView) view.findViewById(R.id.tvshipper);
			tvmrp = (TextView) view.findViewById(R.id.tvmrp);
			bEdit = (ImageView) view.findViewById(R.id.bEdit);
			prSwitch = (Switch) view.findViewById(R.id.prSwitch);
		}
	}

	public ProductAdapter_Admin(Activity activity, ArrayList<Product> list) {
		this.activity = activity;
		this.list = list;
	}

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_productlist_admin_row, parent, false);
        return new MyViewHolder(itemView);
    }

	

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives every row its own view type, and RecyclerView reuses a
		// holder only for a matching type, so a holder and the position captured in its listeners
		// stay paired.
		return position;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder,final int position) {
		holder.tvname.setText(list.get(position).getName());
		holder.tvpack.setText("Packing Type: " + list.get(position).getPackingType());
		holder.tvshipper.setText("Shipper: " + list.get(position).getShipper());
		holder.tvmrp.setText("MRP: \u20b9 " +list.get(position).getMrp());
		
		// Only "1" and "0" set the switch; any other status leaves the switch in whatever state it
		// already had.
		String status = list.get(position).getStatus();
        if(status.equals("1"))
        {
        	holder.prSwitch.setChecked(true);
        }else
        	if(status.equals("0"))
        	{
        		holder.prSwitch.setChecked(false);
        	}
		
        holder.prSwitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pid = String.valueOf(list.get(position).getId());
				String status;
				// A Switch toggles itself before its click listener runs, so isChecked here is the
				// new state the user chose: checked sends "1" and unchecked sends "0".
				if(holder.prSwitch.isChecked())
					status = "1";
				else
					status ="0";
				// Only the server is told; the product's status in the list is left unchanged.
				sendStatus(pid,status);
				
				
			}
		});
		
		holder.bEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
								// A new dialog is built on each click and pre-filled with the
								// row's current values.
								final Dialog d = new Dialog(activity);
								d.setContentView(R.layout.dialog_add_4);
								d.setTitle("Update Product");
								final EditText prName = (EditText) d
										.findViewById(R.id.et1);
								final EditText prPack = (EditText) d
										.findViewById(R.id.et2);
								final EditText prShipper = (EditText) d
										.findViewById(R.id.et3);
								final EditText prMrp = (EditText) d.findViewById(R.id.et4);
								prName.setText(list.get(position).getName());
								prPack.setText(list.get(position).getPackingType());
								prShipper.setText(list.get(position).getShipper());
								prMrp.setText(list.get(position).getMrp());
								
								Button prAdd = (Button) d.findViewById(R.id.bAdd);
								prAdd.setText("UPDATE");
								prAdd.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										String name = prName.getText().toString().trim();
										String pack = prPack.getText().toString().trim();
										String shipper = prShipper.getText().toString().trim();
										String mrp = prMrp.getText().toString().trim();
										String pid = String.valueOf(list.get(position).getId());

										// Shipper may be blank, but name, packing type and MRP
										// must be non-empty after trimming; otherwise a toast asks
										// for details and the dialog stays open.
										if (!name.equals("") && !pack.equals("")
												&& !mrp.equals("")) {
											updateProduct(activity,pid, name, pack, shipper,
													mrp);
											d.dismiss();

										} else {
											ToastUtils.ToastShort(
													activity,
													"Please enter Product Detail");
										}

									}
								});
								d.show();

							}
						});
	}

	/**
	 * Posts product_id and status as form fields; both the success and error callbacks do nothing,
	 * so the switch keeps the user's state whatever the result.
	 */
	private void sendStatus(final String pid,final String status) {
		StringRequest str = new StringRequest(Request.Method.POST, GlobalFiles.PRODUCT_ENABLE_DISABLE, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("product_id", pid);
				params.put("status",status);
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(str, "status");
	}

	private void updateProduct(final Activity activity, final String pid, final String name,
							   final String pack, final String shipper,final String mrp)
	{
		// The product id is appended to the URL and the edited fields travel as form parameters.
		// On success a toast is shown and the activity is passed to
		// ProductList_Admin.getProductListAdmin; errors are only logged.
		StringRequest updateProduct = new StringRequest(Request.Method.POST, GlobalFiles.UPDATE_PRODUCT_URL+pid , new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtils.ToastShort(activity, "Product Updated Successfully");
				ProductList_Admin.getProductListAdmin(activity);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                LogUtlis.LogE("volley error",error.toString());
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("product_name", name);
				params.put("packing_type",pack);
				params.put("shipper",shipper);
				params.put("mrp",mrp);
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(updateProduct, "update");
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
	 * Static, so it holds the adapter explicitly and writes to the adapter's list field directly
	 * in publishResults.
	 */
	private static class CustomFilter extends Filter{
		private final List<Product> originalList;
		private final ProductAdapter_Admin adapter ;
		private final List<Product> filteredList;
		private CustomFilter(ProductAdapter_Admin adapter,List<Product> originalList){
			this.adapter = adapter;
			// Copies the list, so later clears of the adapter's list do not empty the source this
			// filter searches.
			this.originalList = new ArrayList<Product>(originalList);
			this.filteredList  = new ArrayList<Product>();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// filteredList is reused across runs, so it is cleared first; the results get their
			// own copy, so the list handed to publishResults is not the one the next run clears.
			filteredList.clear();
			final FilterResults results = new FilterResults();

			// An empty query restores every product from the snapshot.
			if(constraint.length() == 0){
				filteredList.addAll(originalList);
			}else {
				// Matching is a case-insensitive prefix test on the trimmed name. For example, the
				// query " Par" becomes "par", which keeps "Paracetamol" and drops both "Aspirin"
				// and "Sumpar".
				final String filterPattern = constraint.toString().toLowerCase().trim();
				for(final Product p : originalList){
					if(p.getName().toLowerCase().toString().trim().startsWith(filterPattern)){
						filteredList.add(p);
					}
				}
			}

			results.values = new ArrayList<>(filteredList);
			results.count = filteredList.size();
			return  results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the displayed list in place, then redraws all rows.
				adapter.list.clear();
				adapter.list.addAll((ArrayList<Product>) results.values);
				adapter.notifyDataSetChanged();
		}
	}

}
