/*
 * A BaseActivity subclass whose setup hook is empty, so it sets no layout of its own.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.os.Bundle;

/**
 * 艺术品确认订单
 */
public class ArtConfirmOrderActivity extends BaseActivity {

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
    }
}
