/*
 * Shows the signed-in user's orders under three tabs (activities, appointments and art works).
 * Each tab is a ListView built in code and placed in its own copy of a shared container layout,
 * which also holds a "no data" view, and all three copies are stacked in ll_order_list. Pressing a
 * tab restyles the three headers and fetches that tab's list. A successful fetch hides the other
 * two containers, stores the returned list in the field that the row click listener reads, and
 * shows either the list or the empty view. A result code of -100 makes the fetch log in again with
 * the stored mobile and password and, if that succeeds, run itself again. Tapping a row picks a
 * detail screen from the item's fields and passes the item's data to it as extras.
 */
package com.example.perfectlmc.culturecloud.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.MyActAppointedActivity;
import com.example.perfectlmc.culturecloud.activity.MyActPaidOrCancelActivity;
import com.example.perfectlmc.culturecloud.activity.MyActUnPaidActivity;
import com.example.perfectlmc.culturecloud.activity.MyAppoitmentDetailActivity;
import com.example.perfectlmc.culturecloud.activity.MyArtDerivativeDetailActivity;
import com.example.perfectlmc.culturecloud.activity.MyArtDetailActivity;
import com.example.perfectlmc.culturecloud.activity.MyArtEducationActivity;
import com.example.perfectlmc.culturecloud.activity.MySignUpDetailActivity;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityListItem;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityResult;
import com.example.perfectlmc.culturecloud.model.myappointment.AppointmentListItem;
import com.example.perfectlmc.culturecloud.model.myappointment.AppointmentResult;
import com.example.perfectlmc.culturecloud.model.myart.ArtListItem;
import com.example.perfectlmc.culturecloud.model.myart.ArtResult;
import com.example.perfectlmc.culturecloud.ui.adapter.ActivityListAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.AppointmentListAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.ArtListAdapter;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own back arrow and tab-button clicks through onClick, which switches on the view id.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_hv_left_image;
	/**
	 * Tab header backgrounds: the selected tab gets bg_selected_tab and the other two get a
	 * transparent color.
	 */
	private LinearLayout ll_activity_tab;
	private LinearLayout ll_appointment_tab;
	private LinearLayout ll_art_tab;
	/**
	 * Tab labels: white text on the selected tab and act_detail_sub_title color on the others.
	 */
	private Button btn_activity_tab;
	private Button btn_appointment_tab;
	private Button btn_art_tab;
	/**
	 * Refers to this activity and is used only for resource lookups when restyling tabs.
	 */
	private Context mContext = this;
	
	/**
	 * Parent of the three inflated containers, added in the order activity, appointment, art;
	 * visibility decides which one shows.
	 */
	private LinearLayout ll_order_list;
	private ListView activity_listView;
	private ListView appointment_listView;
	private ListView art_listView;
	private ActivityListAdapter activityListAdapter;
	private AppointmentListAdapter appointmentListAdapter;
	private ArtListAdapter artListAdapter;
	/**
	 * Each successful fetch replaces this list. The row click listener indexes it by row position,
	 * so it has to be the same list the adapter was given.
	 */
	private List<ActivityListItem> mActivityList = new ArrayList<ActivityListItem>();
	private List<AppointmentListItem> mAppoitmentList = new ArrayList<AppointmentListItem>();
	private List<ArtListItem> mArtList = new ArrayList<ArtListItem>();
	//加载失败页面
	private ViewGroup groupAct;
	private ViewGroup groupAppoint;
	private ViewGroup groupArt;
	/**
	 * Each empty view is shown only when a successful fetch returns a null or empty list for that
	 * tab.
	 */
	private LinearLayout failViewAct;//提示failview
	private LinearLayout failViewAppoint;//提示failview
	private LinearLayout failViewArt;//提示failview
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		// The layout must be set before setupViews looks up views, and setListeners needs the
		// ListViews that setupViews creates, so this order matters.
		setContentView(R.layout.activity_myorder);
		setupViews();
		setListeners();
	}

	private void setupViews(){
		iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
		ll_activity_tab = (LinearLayout) findViewById(R.id.ll_activity_tab);
		ll_appointment_tab = (LinearLayout) findViewById(R.id.ll_appointment_tab);
		ll_art_tab = (LinearLayout) findViewById(R.id.ll_art_tab);
		btn_activity_tab = (Button) findViewById(R.id.btn_activity_tab);
		btn_appointment_tab = (Button) findViewById(R.id.btn_appointment_tab);
		btn_art_tab = (Button) findViewById(R.id.btn_art_tab);
		ll_order_list = (LinearLayout) findViewById(R.id.ll_order_list);
		
		
		// These ListViews are created in code rather than found in the layout, so each is added
		// into an inflated container below.
		activity_listView = new ListView(context);
		appointment_listView = new ListView(context);
		art_listView = new ListView(context);
		// A divider height of 0 removes the lines between rows.
		activity_listView.setDividerHeight(0);
		appointment_listView.setDividerHeight(0);
		art_listView.setDividerHeight(0);
		
		// Inflating with a null root and false gives a separate copy of listview_container for
		// each tab, each with its own container, ll_nodata and tv_fail.
		View viewAct = this.getLayoutInflater()
				.inflate(R.layout.listview_container, null, false);
		groupAct = (ViewGroup) viewAct.findViewById(R.id.container);
		groupAct.addView(activity_listView);
		failViewAct = (LinearLayout) viewAct.findViewById(R.id.ll_nodata);
		TextView tvFailAct = (TextView)viewAct.findViewById(R.id.tv_fail);
		tvFailAct.setText("暂无活动订单");
		// All three containers stay in the layout at once. The fetch callbacks toggle their
		// visibility so that only one tab's content shows.
		ll_order_list.addView(viewAct);
		
		View viewAppoint = this.getLayoutInflater()
				.inflate(R.layout.listview_container, null, false);
		groupAppoint = (ViewGroup) viewAppoint.findViewById(R.id.container);
		groupAppoint.addView(appointment_listView);
		failViewAppoint = (LinearLayout) viewAppoint.findViewById(R.id.ll_nodata);
		TextView tvFailAppoint = (TextView)viewAppoint.findViewById(R.id.tv_fail);
		tvFailAppoint.setText("暂无预约订单");
		ll_order_list.addView(viewAppoint);
		
		View viewArt = this.getLayoutInflater()
				.inflate(R.layout.listview_container, null, false);
		groupArt = (ViewGroup) viewArt.findViewById(R.id.container);
		groupArt.addView(art_listView);
		failViewArt = (LinearLayout) viewArt.findViewById(R.id.ll_nodata);
		TextView tvFailArt = (TextView)viewArt.findViewById(R.id.tv_fail);
		tvFailArt.setText("暂无艺术品订单");
		ll_order_list.addView(viewArt);
		
		// The adapters are created here but attached to their ListView only when a fetch returns a
		// non-empty list.
		activityListAdapter = new ActivityListAdapter(context);
		appointmentListAdapter = new AppointmentListAdapter(context);
		artListAdapter = new ArtListAdapter(context);
		
		// All four views share onClick, which tells them apart by view id.
		iv_hv_left_image.setOnClickListener(this);
		btn_activity_tab.setOnClickListener(this);
		btn_appointment_tab.setOnClickListener(this);
		btn_art_tab.setOnClickListener(this);
		
	}
	
	private void setListeners(){
		//活动listview的item点击事件
		activity_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The empty check keeps get() from running on an empty list. The row position is
            	// used directly as the index into mActivityList.
            	if (mActivityList != null && mActivityList.size() > 0) {
            		ActivityListItem activityListItem = mActivityList.get(position);
					if (activityListItem != null) {
						Intent intent = null;
						// The item's type and orderstatus choose the detail screen. For example,
						// type 2 with orderstatus 0 opens MyActUnPaidActivity, and type 2 with
						// orderstatus 1 opens MyActPaidOrCancelActivity.
						int type = activityListItem.getType();
						int orderstatus = activityListItem.getOrderstatus();
						if(type == 3){//报名
							intent = new Intent(
									MyOrderActivity.this.context,
									MySignUpDetailActivity.class);
						}else if(type == 4){//艺术群智
							intent = new Intent(
									MyOrderActivity.this.context,
									MyArtEducationActivity.class);
						}else if((type == 1) && (orderstatus == 2)){//用户预约
							intent = new Intent(
									MyOrderActivity.this.context,
									MyActAppointedActivity.class);
						}else if(type == 2){//购票
							// For type 2, only status 0 counts as unpaid; every other status goes
							// to the paid-or-cancelled screen.
							if(orderstatus == 0){//待支付活动订单
								intent = new Intent(
										MyOrderActivity.this.context,
										MyActUnPaidActivity.class);
							}else{//已支付或已取消活动订单
								intent = new Intent(
										MyOrderActivity.this.context,
										MyActPaidOrCancelActivity.class);
							}
						}
						//没有对应的详情页
						if (intent == null) {
							return;
						}
						// The same extras go to every target screen. The order code travels under
						// the key "bookingcode" and the small picture under "pic".
						intent.putExtra("id", activityListItem.getId());
						intent.putExtra("bookingcode", activityListItem.getOrdercode());
						intent.putExtra("orderstatusdesc", activityListItem.getOrderstatusdesc());
						intent.putExtra("title", activityListItem.getTitle());
						intent.putExtra("date", activityListItem.getDate());
						intent.putExtra("address", activityListItem.getAddress());
						intent.putExtra("type", activityListItem.getType());
						intent.putExtra("pic", activityListItem.getSmallpic());
						MyOrderActivity.this
								.startActivity(intent);
					}
				}
            }  
        });
		
		//预约listview的item点击事件
		appointment_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same guard as the activity list: the row position indexes mAppoitmentList
				// directly.
				if (mAppoitmentList != null && mAppoitmentList.size() > 0) {
					AppointmentListItem appointmentListItem = mAppoitmentList.get(position);
					if (appointmentListItem != null) {
						int mId = appointmentListItem.getId();
						// Every appointment row opens the same detail screen whatever its status;
						// both orderstatus and status are passed on.
						Intent i = new Intent(context, MyAppoitmentDetailActivity.class);
						i.putExtra("id", mId);
						i.putExtra("bookingcode", appointmentListItem.getBookingcode());
						i.putExtra("orderstatus", appointmentListItem.getOrderstatus());
						i.putExtra("artname", appointmentListItem.getArtname());
						i.putExtra("time", appointmentListItem.getAppointmenttime());
						i.putExtra("venuename", appointmentListItem.getName());
						i.putExtra("pic", appointmentListItem.getSmallimgurl());
						i.putExtra("status", appointmentListItem.getStatus());
						MyOrderActivity.this
								.startActivity(i);
					}
				}
			}
		});
		
		//艺术品listview的item点击事件
		art_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mArtList != null && mArtList.size() > 0) {
					ArtListItem artListItem = mArtList.get(position);
					if (artListItem != null) {
						Intent intent = null;
						// payfrom 0 opens MyArtDetailActivity and payfrom 1 opens
						// MyArtDerivativeDetailActivity. Any other value leaves the intent null,
						// so the tap does nothing.
						int payfrom = artListItem.getPayfrom();
						if(payfrom == 0){
							intent = new Intent(
									context,
									MyArtDetailActivity.class);
						}else if(payfrom == 1){
							intent = new Intent(
									context,
									MyArtDerivativeDetailActivity.class);
						}
						//没有对应的详情页
						if (intent == null) {
							return;
						}
						// The order code is again sent as "bookingcode", and payfrom is passed
						// along so the detail screen gets the value that chose it.
						intent.putExtra("id", artListItem.getId());
						intent.putExtra("bookingcode", artListItem.getOrdercode());
						intent.putExtra("artname", artListItem.getArtname());
						intent.putExtra("venuename", artListItem.getName());
						intent.putExtra("price", artListItem.getPrice());
						intent.putExtra("pic", artListItem.getSmallimgurl());
						intent.putExtra("payfrom", payfrom);
						intent.putExtra("invoicetitle", artListItem.getInvoicetitle());
						MyOrderActivity.this
								.startActivity(intent);
					}
				}
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		startGetActivityData();
		// These calls run right after the fetch call returns and refresh each adapter with the
		// list it already holds.
		activityListAdapter.notifyDataSetChanged();
		appointmentListAdapter.notifyDataSetChanged();
		artListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_hv_left_image:{
				// The back arrow simply closes this screen.
				finish();
			}
				break;//end of iv_hv_left_image
				
			case R.id.btn_activity_tab:{
				// Each tab case follows one pattern: the chosen tab gets the selected background
				// and white text, the other two get transparent backgrounds and
				// act_detail_sub_title text, and then the fetch runs.
				ll_activity_tab.setBackgroundResource(R.drawable.bg_selected_tab);
				btn_activity_tab.setTextColor(mContext.getResources().getColor(R.color.white));
				ll_appointment_tab.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				btn_appointment_tab.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
				ll_art_tab.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				btn_art_tab.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
				// The container switch happens only in the fetch's success path, so a failed
				// request leaves the old list visible under the new tab styling.
				startGetActivityData();
			}
				break;//end of btn_activity_tab
				
			case R.id.btn_appointment_tab:{
				ll_appointment_tab.setBackgroundResource(R.drawable.bg_selected_tab);
				btn_appointment_tab.setTextColor(mContext.getResources().getColor(R.color.white));
				ll_activity_tab.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				btn_activity_tab.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
				ll_art_tab.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				btn_art_tab.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
				startGetAppointmentData();
			}
				break;//end of btn_appointment_tab
				
			case R.id.btn_art_tab:{
				ll_art_tab.setBackgroundResource(R.drawable.bg_selected_tab);
				btn_art_tab.setTextColor(mContext.getResources().getColor(R.color.white));
				ll_activity_tab.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				btn_activity_tab.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
				ll_appointment_tab.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				btn_appointment_tab.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
				startGetArtData();
			}
				break;//end of btn_art_tab
			default:
				break;
		}//end of switch
		
	}
	
	/**
	 * 获取我的活动列表
	 */
	private void startGetActivityData(){
		// The progress dialog shown here is dismissed in this request's onFinished callback.
		showProgressDialog();
		activityService.getMyActivitiesList(
				new HttpNetUtils.HttpJsonRequest<ActivityResult>() {
  					
  					@Override  
  					public void onSuccess(ActivityResult activityResult) {  
  						// Only a result that isGetDataSuccess accepts changes the view; it first
  						// hides the appointment and art containers and their empty views.
  						if (isGetDataSuccess(activityResult)) {  
  							groupAppoint.setVisibility(View.GONE);
  							failViewAppoint.setVisibility(View.GONE);
  							//隐藏艺术品列表
  							groupArt.setVisibility(View.GONE);
  							failViewArt.setVisibility(View.GONE);
  							//加载列表数据
  							mActivityList = activityResult.getData();
  							if (mActivityList != null && mActivityList.size() > 0) {
  								//设置数据
  								activityListAdapter.setmList(mActivityList);
  								activity_listView.setAdapter(activityListAdapter);
  								//加载成功
  								failViewAct.setVisibility(View.GONE);
  								groupAct.setVisibility(View.VISIBLE);
  							}else{
  								//加载失败
  								activityListAdapter.setmList(null);
  								failViewAct.setVisibility(View.VISIBLE);
  								groupAct.setVisibility(View.GONE);
  							}
  						} else { 
  							// 未登录时，自动登录后再获取我的活动列表
  							if(activityResult.getCode() == -100){
  								// Code -100 (treated as not logged in) triggers a login with the
  								// stored mobile and password. A successful login calls
  								// startGetActivityData again, which shows a new progress dialog; a
  								// failed login does nothing more.
  								accountsService.login(
  										sharedPreferencesManager.getMobile(), 
  										sharedPreferencesManager.getPwd(), 
  										new HttpNetUtils.HttpJsonRequest<LoginResult>() {  
  										    @Override  
  										    public void onSuccess(LoginResult result) {  
  										        if (isGetDataSuccess(result)) { 
  										        	//重新获取列表数据
  										        	startGetActivityData();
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
  					}  
  					
  					// A failed request changes nothing on screen.
  					@Override  
  					public void onFailed() {
  					}  
  					
  					@Override
					public void onFinished() {
  						// The dialog is dismissed here for both success and failure.
  						dismissProgressDialog();
					}
  		});
		
	}
	
	/**
	 * 获取我的预约列表
	 */
	private void startGetAppointmentData(){
		// Works like startGetActivityData, but for the appointment tab.
		showProgressDialog();
		appointmentService.getMyAppointmentList(
				new HttpNetUtils.HttpJsonRequest<AppointmentResult>() {

					@Override
					public void onSuccess(AppointmentResult appointmentResult) {
							// On success the activity and art containers are hidden before the
							// appointment list is shown.
							if (isGetDataSuccess(appointmentResult)) {
								//隐藏活动列表
								groupAct.setVisibility(View.GONE);
								failViewAct.setVisibility(View.GONE);
								//隐藏艺术品列表
								groupArt.setVisibility(View.GONE);
								failViewArt.setVisibility(View.GONE);
								//加载列表数据
								mAppoitmentList = appointmentResult.getData();
								if (mAppoitmentList != null && mAppoitmentList.size() > 0) {
									//设置数据
									appointmentListAdapter.setmList(mAppoitmentList);
									appointment_listView.setAdapter(appointmentListAdapter);
									//加载成功
									failViewAppoint.setVisibility(View.GONE);
									groupAppoint.setVisibility(View.VISIBLE);
								}else{
									//加载失败
									appointmentListAdapter.setmList(null);
									failViewAppoint.setVisibility(View.VISIBLE);
									groupAppoint.setVisibility(View.GONE);
								}
							} else {
								// 未登录时，自动登录后再获取我的列表
								if(appointmentResult.getCode() == -100){
									// Same re-login on code -100; a successful login repeats this
									// fetch.
									accountsService.login(
											sharedPreferencesManager.getMobile(),
											sharedPreferencesManager.getPwd(),
											new HttpNetUtils.HttpJsonRequest<LoginResult>() {
												@Override
												public void onSuccess(LoginResult result) {
													if (isGetDataSuccess(result)) {
														//重新获取列表数据
														startGetAppointmentData();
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
					}

					@Override
					public void onFailed() {
					}

					@Override
					public void onFinished() {
						// Closes the dialog opened at the start of this fetch.
						dismissProgressDialog();
					}
		});
		
	}

	/**
	 * 获取我的艺术品列表
	 */
	private void startGetArtData(){
		// Works like startGetActivityData, but for the art tab.
		showProgressDialog();
		artService.getMyArtList(
				new HttpNetUtils.HttpJsonRequest<ArtResult>() {

					@Override
					public void onSuccess(ArtResult artResult) {
						// On success the activity and appointment containers are hidden before the
						// art list is shown.
						if (isGetDataSuccess(artResult)) {
							//隐藏活动列表
							groupAct.setVisibility(View.GONE);
							failViewAct.setVisibility(View.GONE);
							//隐藏预约列表
							groupAppoint.setVisibility(View.GONE);
							failViewAppoint.setVisibility(View.GONE);
							//加载列表数据
							mArtList = artResult.getData();
							if (mArtList != null && mArtList.size() > 0) {
								//设置数据
								artListAdapter.setmList(mArtList);
								art_listView.setAdapter(artListAdapter);
								//加载成功
								failViewArt.setVisibility(View.GONE);
								groupArt.setVisibility(View.VISIBLE);
							}else{
								//加载失败
								artListAdapter.setmList(null);
								failViewArt.setVisibility(View.VISIBLE);
								groupArt.setVisibility(View.GONE);
							}
						} else {
							// 未登录时，自动登录后再获取我的艺术品列表
							if(artResult.getCode() == -100){
								// Same re-login on code -100; a successful login repeats this
								// fetch.
								accountsService.login(
										sharedPreferencesManager.getMobile(),
										sharedPreferencesManager.getPwd(),
										new HttpNetUtils.HttpJsonRequest<LoginResult>() {
											@Override
											public void onSuccess(LoginResult result) {
												if (isGetDataSuccess(result)) {
													//重新获取列表数据
													startGetArtData();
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
					}
					@Override
					public void onFailed() {
					}
					@Override
					public void onFinished() {
						// Closes the dialog opened at the start of this fetch.
						dismissProgressDialog();
					}
				});

	}
}
