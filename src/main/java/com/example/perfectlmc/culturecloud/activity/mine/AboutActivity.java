/*
 * Shows the about screen and lets the header's left image close it. The activity is its own click
 * listener, so every click goes through onClick, which handles only that image's id.
 */
package com.example.perfectlmc.culturecloud.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_hv_left_image;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        // The lookup must follow setContentView, because the view exists only after the layout is
        // inflated.
        iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
        iv_hv_left_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hv_left_image:
                finish();
                break;
        }
    }
}
