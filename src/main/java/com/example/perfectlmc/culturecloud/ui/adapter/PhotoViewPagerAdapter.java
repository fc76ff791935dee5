/*
 * Turns a list of image URLs into pages, making one ImageView when the pager needs a page and
 * removing it when the page leaves. ImageLoader fills each view asynchronously, so it must have
 * been set up with init before the first page is shown.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * PagerAdapter of pictures, one page per image URL, each loaded through ImageLoader.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;

    public PhotoViewPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER shows the whole picture at its own aspect ratio inside the full-size page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance().displayImage(urls.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
