/*
 * Shows the settings screen: a back arrow, change-password and about entries, and a logout button,
 * all handled by one onClick that switches on the view id. Logout sends a logout request, then
 * clears the stored preferences and closes the screen.
 */
package com.example.perfectlmc.culturecloud.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

/**
 * @ClassName: MySettingActivity 
 * @Description: 设置
 */
public class MySettingActivity  extends BaseActivity implements View.OnClickListener{

	private ImageView iv_hv_left_image;
	private Button btn_logout;
	private LinearLayout ll_menu_item_changepsw;
	private LinearLayout ll_menu_item_about;

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mysetting);
		iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
		ll_menu_item_changepsw = (LinearLayout) findViewById(R.id.ll_menu_item_changepsw);
		ll_menu_item_about = (LinearLayout) findViewById(R.id.ll_menu_item_about);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		iv_hv_left_image.setOnClickListener(this);
		ll_menu_item_changepsw.setOnClickListener(this);
		ll_menu_item_about.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	/**
	 * Each clickable view was registered in doOnCreate with this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.iv_hv_left_image:
				finish();
				break;

			case R.id.ll_menu_item_changepsw:
				// Opens the change-password screen without closing this one.
				Intent i = new Intent(context, ChangePswActivity.class);
				startActivity(i);
				break;

			case R.id.ll_menu_item_about:
				Intent intent = new Intent(context, AboutActivity.class);
				startActivity(intent);
				break;

			case R.id.btn_logout:
				// Local sign-out happens inside the request callbacks, not here.
				Logout();
				break;

			default:
				break;
		}

	}

	private void Logout() {
		// onFailed does nothing. Clearing preferences and finishing also sit in onFinished, so
		// they do not depend on the server accepting the logout; after a success they may run from
		// both callbacks.
		accountsService.logout(
    			new HttpNetUtils.HttpJsonRequest<BaseBean>() {

  					@Override
  					public void onSuccess(BaseBean baseBean) {
						sharedPreferencesManager.clear();
						MySettingActivity.this.finish();
  					}

					 @Override
					 public void onFailed() {
					 }

					@Override
					public void onFinished() {
						sharedPreferencesManager.clear();
						MySettingActivity.this.finish();
					}
		});
	}
}
