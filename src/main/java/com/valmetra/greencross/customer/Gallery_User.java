/*
 * Loads the list of newly launched products from the server and shows them in a ListView.
 * getImages fetches a JSON reply whose result array holds one object per product. It turns each
 * object into an Image and keeps them in a static list that GalleryDetail and FullImageActivity
 * read by position. Tapping a row opens GalleryDetail with that row's index.
 */
package com.valmetra.greencross.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.adapter.GalleryListAdapter;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Image;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery_User extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private GalleryListAdapter adapter;
    private ListView listView;
    /**
     * Shared with the detail and full-image screens. It is reset to empty each time this screen is
     * created, so positions refer to the latest load.
     */
    public static ArrayList<Image> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_user);
        getSupportActionBar().setTitle("New Launch Products");
        listView = (ListView) findViewById(R.id.listGallery);
        // Created before the request so that the response handler can append to it.
        list = new ArrayList<>();
        getImages();
        listView.setOnItemClickListener(this);
    }

    private void getImages() {
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd, "Please Wait...", false);

        // With no method given, Volley sends a GET.
        StringRequest gallery = new StringRequest(GlobalFiles.GALLERY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject ob = new JSONObject(response);
                    JSONArray array = ob.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        // Each item needs url, name, mrp, packing, details and date. A missing key
                        // throws JSONException and ends the loop.
                        JSONObject item = array.getJSONObject(i);
                        Image img = new Image();
                        img.setUrl(item.getString("url"));
                        img.setName(item.getString("name"));
                        img.setMrp(item.getString("mrp"));
                        img.setPacking(item.getString("packing"));
                        img.setDetail(item.getString("details"));
                        img.setDate(item.getString("date"));
                        list.add(img);
                        // The list starts empty, so index i is always the product just added.
                        LogUtlis.LogD("----",  list.get(i).getName());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so products read before the error are still shown
                // and the dialog closes.
                adapter = new GalleryListAdapter(Gallery_User.this, list);
                listView.setAdapter(adapter);
                DialogProgress.hideDialog(pd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
                // On failure the list stays empty and no adapter is set.
                ToastUtils.ToastShort(Gallery_User.this, "Network Error");
            }
        });
        AppController.getInstance().addToRequestQueue(gallery);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        Intent i = new Intent(Gallery_User.this, GalleryDetail.class);
        // The row position is the index into the shared list that GalleryDetail reads.
        i.putExtra("keyPosition",pos);
        startActivity(i);
    }
}
