/*
 * Shows the service protocol page from the activity_protocol layout. The header's left image is
 * the only wired view, and tapping it closes the screen.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.perfectlmc.culturecloud.R;

public class ServiceProtocalActivity extends BaseActivity implements View.OnClickListener {

private ImageView iv_hv_left_image;    

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_protocol);
		this.iv_hv_left_image = (ImageView)findViewById(R.id.iv_hv_left_image);
		iv_hv_left_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hv_left_image:
			this.finish();
			break;
			
		}
	}

	
}
