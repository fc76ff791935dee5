/*
 * Shows the detail of a paid visit booking. Extras from the launching Intent fill the name, venue,
 * price, order number, picture and invoice title, and the status text is fixed to a paid text. A
 * request by id and payfrom then fills the end-status description and time. As in doOnCreate,
 * views are bound first, then the extras are read, then the request is sent, because it depends on
 * mid and payfrom. A reply code of -100 logs in again with the stored credentials and repeats the
 * request on success.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.myart.ArtDetailResult;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**     
 * 参观预约详情
 */
public class MyArtDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_hv_left_image;
	private ImageView ivArt;
	private TextView tvName;
	private TextView tvVenue;
	private TextView tvPrice;
	private TextView tvOrderMoney;
	private TextView tvBillHead;
	private TextView tvOrderNum;
	private TextView tvOrderStatus;
	private TextView tvDescEnd;
	private TextView tvOrderTime;

	/**
	 * Booking id from the "id" extra, 0 when absent.
	 */
	int mid;
	/**
	 * From the "payfrom" extra, 0 when absent; it is passed with mid to getArtDetail.
	 */
	int payfrom;

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_art_order_detail);
		setupViews();
		initIntentData();
		// Runs after initIntentData, which sets the mid and payfrom used by the request.
		startGetData();
	}

	private void startGetData() {
		// The progress dialog is closed in onFinished, and shown again if a re-login retry calls
		// this method.
		showProgressDialog();
		artService.getArtDetail(mid, payfrom, new HttpNetUtils.HttpJsonRequest<ArtDetailResult>() {
			@Override
			public void onSuccess(ArtDetailResult artDetailResult) {
				// The server message is toasted for every reply, successful or not.
				ToastUtils.showShort(MyArtDetailActivity.this, artDetailResult.getMsg());
				if (isGetDataSuccess(artDetailResult)) {
					// Only the end description and end time come from the server; every other
					// field comes from the extras.
					tvDescEnd.setText(artDetailResult.getData().getEnddesc());
					tvOrderTime.setText(artDetailResult.getData().getEnddatetime());
				}else if(artDetailResult.getCode() == -100){
					// 登录失效，重新登录后再次请求
					accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
						@Override
						public void onSuccess(LoginResult result) {
							// The request is retried only after a successful login; a failed login
							// leaves the screen unchanged.
							if (isGetDataSuccess(result)) {
								startGetData();
							}
						}
						@Override
						public void onFailed() {

						}

						@Override
						public void onFinished() {

						}
					});
				}
			}
			@Override
			public void onFailed() {

			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}
		});
	}

	private void setupViews() {
		iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
		ivArt = (ImageView) findViewById(R.id.iv_adapter_item_photo);
		tvName = (TextView) findViewById(R.id.tv_adapter_art_item_name);
		tvVenue = (TextView) findViewById(R.id.tv_adapter_venue_item_name);
		tvPrice = (TextView) findViewById(R.id.tv_adapter_item_money);
		tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
		tvBillHead = (TextView) findViewById(R.id.tv_bill_head);
		tvOrderNum = (TextView) findViewById(R.id.tv_order_number);
		tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
		tvDescEnd = (TextView) findViewById(R.id.tv_desc_end);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		iv_hv_left_image.setOnClickListener(this);
	}

	private void initIntentData() {
		Intent intent=getIntent();
		mid=intent.getIntExtra("id",0);
		String bookingcode = intent.getStringExtra("bookingcode");
		// Text extras update their views only when non-empty, so the layout's own text stays
		// otherwise.
		if(! bookingcode.equals("")){
			tvOrderNum.setText("订单号：" + bookingcode);
		}
		// Set whatever the extras hold; this screen always shows the paid status text.
		tvOrderStatus.setText("支付成功");
		String title = intent.getStringExtra("artname");
 		if(! title.equals("")){
			tvName.setText(title);
 		}
		String address = intent.getStringExtra("venuename");
		if(! address.equals("")){
			tvVenue.setText("场馆：" + address);
		}
		String price = intent.getStringExtra("price");
		if(! price.equals("")){
			// For a price of "50", the price line reads "价格:50" and the order amount reads "50".
			tvPrice.setText("价格:" + price);
			tvOrderMoney.setText(price);
		}
		String pic = intent.getStringExtra("pic");
		// Loaded without memory or disk caching, with the head drawable on failure, stretched to
		// fit, and decoded as RGB_565.
		if(! pic.equals("")){
			// 显示图片的配置
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
					// 设置加载失败时显示的图片
					.showImageOnFail(context.getResources().getDrawable(R.drawable.head))
					// 设置图片地址为空时显示的图片
					.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					// 设置图片的解码类型
					.bitmapConfig(Bitmap.Config.RGB_565)
					// 设置是否考虑图片Exif信息（如：旋转方向）
					.considerExifParams(true).build();
			// 开始加载图片
			ImageLoader.getInstance().displayImage(pic, ivArt, options);
		}
		payfrom = intent.getIntExtra("payfrom", 0);
		String invoice =  intent.getStringExtra("invoicetitle");
		// Unlike the other extras, the invoice title is written with no empty check.
		tvBillHead.setText(invoice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hv_left_image:
			finish();
			break;

		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
