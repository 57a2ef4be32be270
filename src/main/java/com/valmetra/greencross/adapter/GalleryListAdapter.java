/*
 * Lists new launch products with a network image, name, MRP and date for each. The list is bound
 * through a cached ViewHolder. Clicking a row's image starts FullImageActivity, and the row's
 * position is put in the "keyPosition" extra. The images load through the shared ImageLoader, and
 * that cache is reused across rows.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.valmetra.greencross.R;
import com.valmetra.greencross.customer.FullImageActivity;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Image;

import java.util.ArrayList;

/**
 * New launch products; tapping a row's image shows the images full size from that one on.
 */
public class GalleryListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller owns this list; this adapter reads it without changing it.
     */
    private ArrayList<Image> list;

    public GalleryListAdapter(Activity activity, ArrayList<Image> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final because the image's click listener below captures it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views. Recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.custom_gallery_row, parent, false);
            holder.img = (NetworkImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.mrp = (TextView) convertView.findViewById(R.id.mrp);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Image image = list.get(position);
        // Setting a new URL on a recycled NetworkImageView replaces the image it showed for its
        // previous row.
        holder.img.setImageUrl(image.getUrl(), AppController.getInstance().getImageLoader());
        holder.name.setText(image.getName());
        // The MRP is shown after a fixed label and currency prefix. For example, an MRP of "120"
        // shows as "MRP: ₹ 120".
        holder.mrp.setText("MRP: \u20b9 " + image.getMrp());
        holder.date.setText(image.getDate());
        // The listener is set on every bind so that a recycled row opens the position it now
        // shows, not its old one.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, FullImageActivity.class);
                // Only the index is passed, not the image. The receiving screen must therefore see
                // the same order for that index to point at the same product.
                i.putExtra("keyPosition", position);
                activity.startActivity(i);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        NetworkImageView img;
        TextView name, mrp, date;
    }
}
