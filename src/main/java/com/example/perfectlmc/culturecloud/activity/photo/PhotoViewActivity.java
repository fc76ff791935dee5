/*
 * Shows a swipeable pager of images whose addresses come from the launching intent: an array under
 * IMAGES_URL, or a single IMAGE_URL that takes its place, with the pager opening at IMAGE_INDEX.
 * Callers set these extras before starting the activity. If there is no intent, the pager is left
 * without an adapter.
 */
package com.example.perfectlmc.culturecloud.activity.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.ui.adapter.PhotoViewPagerAdapter;
import com.example.perfectlmc.culturecloud.ui.view.HackyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoViewActivity extends BaseActivity {
    public static final String IMAGE_URL = "image";

    public static final String IMAGES_URL = "images";

    public static final String IMAGE_INDEX = "index";

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_view);

        setupViews();
    }

    private void setupViews() {
        // The view is found as a HackyViewPager, but only ViewPager methods are used on it.
        ViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        if (getIntent() != null) {
            List<String> list = new ArrayList<String>();
            String[] images = getIntent().getStringArrayExtra(IMAGES_URL);
            if (images != null) {
                list.addAll(Arrays.asList(images));
            }
            // A single image replaces the image list
            String image = getIntent().getStringExtra(IMAGE_URL);
            if (image != null) {
                list.clear();
                list.add(image);
            }
            // A missing index defaults to 0, the first image.
            int index = getIntent().getIntExtra(IMAGE_INDEX, 0);

            mViewPager.setAdapter(new PhotoViewPagerAdapter(context, list));
            mViewPager.setCurrentItem(index);
        }
    }
}
