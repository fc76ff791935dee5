/*
 * Displays the what_is_ambassador layout. setupViews runs after the layout is set, but adds no
 * view wiring, and onClick has an empty body.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.os.Bundle;
import android.view.View;

import com.example.perfectlmc.culturecloud.R;

public class WhatIsAmbassadorActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.what_is_ambassador);
		setupViews();
	}

	@Override
	public void onClick(View v) {

	}

	private void setupViews() {
		
	}
	
}
