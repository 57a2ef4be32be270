/*
 * Lists the products of one order with their quantities, plus the order's note, on the admin side.
 * The order id comes from the static OrderDetail_Admin.oid and is appended to the product URL.
 * Each "result" entry gives a name and quantity wrapped in an OrderProduct, and each entry also
 * carries a "note", of which the last one read is shown. The adapter and note are set after the
 * parse loop, so rows read before a failure are still displayed.
 */
package com.valmetra.greencross.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.adapter.OrderProductAdapter;
import com.valmetra.greencross.admin.OrderDetail_Admin;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.OrderProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProduct_Admin extends Fragment {
    private CardView card,card1;
    private ListView oProduct;
    /**
     * Created empty in onCreateView and filled only by the response listener, which hands it to
     * the adapter.
     */
    private ArrayList<OrderProduct> proList;
    private OrderProductAdapter opAdapter;
    private TextView tvnote;
    /**
     * Overwritten by every entry in the reply, so the note shown belongs to the last entry read.
     */
    String note = "";
    public OrderProduct_Admin() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_order_product, container, false);
        card = (CardView)v.findViewById(R.id.card);
        oProduct = (ListView)v.findViewById(R.id.oProduct);
        card1 = (CardView)v.findViewById(R.id.card1);
        tvnote = (TextView)v.findViewById(R.id.note);
        proList = new ArrayList<>();
        // The static oid must be set before this fragment is shown; proList is created first
        // because the listener appends to it.
        getorderProduct(OrderDetail_Admin.oid);
        return v;
    }

    private void getorderProduct(String oid) {
        StringRequest request = new StringRequest(GlobalFiles.ORDER_PRODUCT_URL + oid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("result");
                    for(int i=0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        // Name and quantity are kept as strings exactly as the server sends them.
                        OrderProduct op = new OrderProduct();
                        op.setProName(obj.getString("name"));
                        op.setProQty(obj.getString("qty"));
                        note = obj.getString("note");
                        proList.add(op);
                        // Index i matches the item just added, because the list starts empty and
                        // gains one item per pass.
                        LogUtlis.LogD("order---->",proList.get(i).getProName());


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Built after the try block, so it also runs after a parse failure; an empty array
                // gives an empty list.
                opAdapter = new OrderProductAdapter(getActivity(),proList);
                oProduct.setAdapter(opAdapter);

                // With an empty array, or a failure before the first note, the note keeps its
                // earlier value, empty on first load.
                tvnote.setText("NOTE: \n"+note);
            }
        }, new Response.ErrorListener() {
            // A network error sets no adapter and no note; the user is told.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isAdded()) ToastUtils.ToastShort(getActivity(), "Network Error");
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
