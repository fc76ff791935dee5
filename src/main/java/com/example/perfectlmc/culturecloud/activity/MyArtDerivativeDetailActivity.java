/*
 * Shows the detail of a paid creative product order. Extras from the launching Intent fill the
 * title, venue, price fields, picture and invoice title, and the status line is fixed to a paid
 * text. A request by id and payfrom then fills the consignee, phone, address and latest status
 * row. doOnCreate binds the views, then reads the extras, and only then sends the request, which
 * reads mid and payfrom. A reply code of -100 logs in again with the stored credentials and
 * repeats the request on success.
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
 * 创意文创详情
 */
public class MyArtDerivativeDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_hv_left_image;
	private TextView tv_detail_title;
	private ImageView iv_adapter_item_photo;
	private TextView tv_adapter_venue_item_name;
	private TextView tv_adapter_item_money;
	private TextView tv_consignee;
	private TextView tv_reserve_phone;
	private TextView tv_address;
	private TextView tv_bill_head;
	private TextView tv_goods_origin_money;
	private TextView tv_weight_value;
	private TextView tv_order_money;
	private TextView tv_order_number;
	private TextView tv_order_status;
	private TextView tv_order_status_title;
	private TextView tv_order_time_top;
	/**
	 * Order id from the "id" extra, 0 when absent.
	 */
	int mid;
	/**
	 * From the "payfrom" extra, 0 when absent; it is sent to getArtDetail together with mid.
	 */
	int payfrom;

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_art_derivative_detail);
		setupViews();
		// Must follow setupViews, since it writes into the bound views, and must precede
		// startGetData, which needs mid and payfrom.
		initIntentData();
		startGetData();
	}

	private void initIntentData() {
		Intent intent=getIntent();
		mid=intent.getIntExtra("id",0);
		String bookingcode = intent.getStringExtra("bookingcode");
		if(! bookingcode.equals("")){
			tv_order_number.setText("订单号：" + bookingcode);
		}
		// Set whatever the extras hold; this screen always shows the paid status text.
		tv_order_status.setText("支付成功");
		String title = intent.getStringExtra("artname");
 		if(! title.equals("")){
 			tv_detail_title.setText(title);
 		}
		String address = intent.getStringExtra("venuename");
		if(! address.equals("")){
			tv_adapter_venue_item_name.setText("场馆：" + address);
		}
		String price = intent.getStringExtra("price");
		// One price string fills several views. For a price of "99", the item line reads "价格:99",
		// both the goods amount and the order total read "99", and tv_weight_value shows a fixed
		// "+0元", so the total always equals the price.
		if(! price.equals("")){
			tv_adapter_item_money.setText("价格:" + price);
			tv_goods_origin_money.setText(price);
			tv_weight_value.setText("+0元");
			tv_order_money.setText(price);
		}
		String pic = intent.getStringExtra("pic");
		// Same image options as elsewhere: no caching, head drawable on failure, stretched to fit,
		// decoded as RGB_565.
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
			ImageLoader.getInstance().displayImage(pic, iv_adapter_item_photo, options);
		}
		payfrom = intent.getIntExtra("payfrom", 0);
		String invoice =  intent.getStringExtra("invoicetitle");
		// Unlike the other extras, the invoice title is set with no empty check.
		tv_bill_head.setText(invoice);
	}

	/**
	 * The progress dialog opened here is closed in onFinished. A re-login retry calls this method
	 * again and opens it again.
	 */
	private void startGetData() {
		showProgressDialog();
		artService.getArtDetail(mid, payfrom, new HttpNetUtils.HttpJsonRequest<ArtDetailResult>() {
			@Override
			public void onSuccess(ArtDetailResult artDetailResult) {
				ToastUtils.showShort(MyArtDerivativeDetailActivity.this, artDetailResult.getMsg());
				// Only a successful reply fills the consignee, phone, address and the top status
				// row, which uses the end description and time.
				if (isGetDataSuccess(artDetailResult)) {
					tv_consignee.setText(artDetailResult.getData().getName());
					tv_reserve_phone.setText(artDetailResult.getData().getTel());
					tv_address.setText(artDetailResult.getData().getAddress());
					tv_order_status_title.setText(artDetailResult.getData().getEnddesc());
					tv_order_time_top.setText(artDetailResult.getData().getEnddatetime());
				}else if(artDetailResult.getCode() == -100){
					// 登录失效，重新登录后再次请求
					accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
						@Override
						public void onSuccess(LoginResult result) {
							// The request is repeated only after a successful login; a failed
							// login does nothing.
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
		// The title field is bound to the tv_adapter_item_name id.
		tv_detail_title = (TextView) findViewById(R.id.tv_adapter_item_name);
		iv_adapter_item_photo = (ImageView) findViewById(R.id.iv_adapter_item_photo);
		tv_adapter_venue_item_name = (TextView) findViewById(R.id.tv_adapter_venue_item_name);
		tv_adapter_item_money = (TextView) findViewById(R.id.tv_adapter_item_money);
		tv_consignee = (TextView) findViewById(R.id.tv_consignee);
		tv_reserve_phone = (TextView) findViewById(R.id.tv_reserve_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_bill_head = (TextView) findViewById(R.id.tv_bill_head);
		tv_goods_origin_money = (TextView) findViewById(R.id.tv_goods_origin_money);
		tv_weight_value = (TextView) findViewById(R.id.tv_weight_value);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_order_status_title = (TextView) findViewById(R.id.tv_order_status_title);
		tv_order_time_top = (TextView) findViewById(R.id.tv_order_time_top);
		// Only the back image gets a click listener.
		iv_hv_left_image.setOnClickListener(this);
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
