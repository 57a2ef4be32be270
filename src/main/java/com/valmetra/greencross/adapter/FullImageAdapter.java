/*
 * Feeds a ViewPager with one full-size network image per Image. Each page is a NetworkImageView
 * created in code that loads its URL through the app's shared ImageLoader. The page is added to
 * the container when it is created and removed when the pager destroys it.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.Image;

import java.util.ArrayList;

/**
 * One page per new launch product image.
 */
public class FullImageAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<Image> list;

    public FullImageAdapter(Activity activity, ArrayList<Image> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is all
        // the pager needs.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built for each page. Pages are not recycled, so a page destroyed and shown
        // again loads its image again.
        NetworkImageView image = new NetworkImageView(activity);
        // FIT_CENTER shows the whole image scaled to fit the page, keeping its proportions.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageUrl(list.get(position).getUrl(), AppController.getInstance().getImageLoader());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This mirrors addView in instantiateItem; skipping it would leave stale pages attached to
        // the pager.
        container.removeView((View) object);
    }
}
