/*
 * Shows one gallery product's name, MRP, packing type, details and image. The product is picked
 * from Gallery_User's static list by the keyPosition extra, so that extra must be an index into
 * the list that screen loaded.
 */
package com.valmetra.greencross.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valmetra.greencross.R;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Image;

import java.util.ArrayList;

public class GalleryDetail extends AppCompatActivity {

    private TextView name,mrp,packing,detail;
    private NetworkImageView image;
    private ArrayList<Image> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        initComp();

        list = new ArrayList<>();
        list = Gallery_User.list;

        // A position outside the list throws IndexOutOfBoundsException at the first lookup below.
        int pos=(Integer)getIntent().getExtras().get("keyPosition");

        // Each label is prefixed with its caption, for example "MRP: " followed by the value.
        name.setText("Product Name: "+list.get(pos).getName());
        mrp.setText("MRP: "+list.get(pos).getMrp());
        packing.setText("Packing Type: "+list.get(pos).getPacking());
        detail.setText("Details: "+list.get(pos).getDetail());
        // The image is fetched from the product's URL through the app-wide Volley ImageLoader.
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        image.setImageUrl(list.get(pos).getUrl(), imageLoader);
    }

    private void initComp() {
        getSupportActionBar().setTitle("Product Description");
        name=(TextView)findViewById(R.id.name);
        mrp=(TextView)findViewById(R.id.mrp);
        packing=(TextView)findViewById(R.id.packing);
        detail=(TextView)findViewById(R.id.detail);
        image=(NetworkImageView)findViewById(R.id.img);
    }
}
