/*
 * Static page that shows the coupon rules from the activity_coupon_rules layout. Its only
 * interaction is the header back button, which closes it.
 */
package com.example.perfectlmc.culturecloud.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;

public class CouponRulesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts the page without extras or a request code, so nothing is returned to the caller.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CouponRulesActivity.class);
        context.startActivity(intent);
    }

    /**
     * 页面创建时的初始化
     *
     * @param savedInstanceState Bundle对象
     */
    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon_rules);
        //顶部的左边按钮
        findViewById(R.id.ib_hv_left_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the header left button is handled, and finishing returns to the previous screen.
        switch (v.getId()) {
            case R.id.ib_hv_left_image://返回
                finish();
                break;
        }
    }
}
