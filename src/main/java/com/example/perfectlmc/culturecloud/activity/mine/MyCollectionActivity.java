/*
 * Shows the user's saved activities and saved experts under two tabs, each tab backed by a
 * ListView inside its own inflated listview_container with a no-data panel, both stacked in one
 * LinearLayout. Tapping a tab restyles both tab headers and fetches that tab's list from its
 * service. On a usable result, the other tab's container and panel are hidden, and the current tab
 * shows either its list or its empty message. onResume clicks the activity tab in code, so the
 * screen reloads the activity list whenever it returns to the foreground. A result code of -100
 * triggers a login with the stored mobile and password, followed by a retry of the same fetch.
 */
package com.example.perfectlmc.culturecloud.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.found.ExpertDetailActivity;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.myactivitycollection.ActivityCollectionListItem;
import com.example.perfectlmc.culturecloud.model.myactivitycollection.MyActivityCollectionResult;
import com.example.perfectlmc.culturecloud.model.myexpert.ExpertListItem;
import com.example.perfectlmc.culturecloud.model.myexpert.ExpertResult;
import com.example.perfectlmc.culturecloud.ui.adapter.ActivityCollectionListAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.ExpertListAdapter;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The activity itself, used only to read colour resources when tabs are restyled in onClick.
	 */
	private Context mContext = this;
	private ImageView iv_hv_left_image;
	private LinearLayout ll_activity_tab, ll_expert_tab;
	private ViewGroup groupAct, groupExpert;
	private Button btn_activity_tab, btn_expert_tab;
	private LinearLayout failViewAct, failViewExpert;
	private LinearLayout ll_collection_list;
	private ListView activity_listView, expert_listView;
	private ActivityCollectionListAdapter activityCollectionListAdapter;
	private ExpertListAdapter expertListAdapter;

	/**
	 * Hold the most recently fetched lists and are replaced on each usable fetch. The item click
	 * handlers index into them by position, which works because the same list object is handed to
	 * the matching adapter.
	 */
	private List<ActivityCollectionListItem> mActivityList = new ArrayList<ActivityCollectionListItem>();
	private List<ExpertListItem> mExpertList = new ArrayList<ExpertListItem>();

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycollection);
		setupViews();
		// Must run after setupViews, because the two ListViews it attaches handlers to are created
		// there.
		setListeners();
	}

	private void setupViews() {
		iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
		ll_activity_tab = (LinearLayout) findViewById(R.id.ll_activity_tab);
		ll_expert_tab = (LinearLayout) findViewById(R.id.ll_expert_tab);
		btn_activity_tab = (Button) findViewById(R.id.btn_activity_tab);
		btn_expert_tab = (Button) findViewById(R.id.btn_expert_tab);
		ll_collection_list = (LinearLayout) findViewById(R.id.ll_order_list);
		// The ListViews are built in code rather than taken from the layout, and each is added to
		// the container of its own inflated listview_container below.
		activity_listView = new ListView(context);
		expert_listView = new ListView(context);
		activity_listView.setVerticalScrollBarEnabled(true);
		activity_listView.setDividerHeight(0);
		expert_listView.setDividerHeight(0);
		// Inflated without a parent so it can be added to ll_collection_list. Each copy supplies a
		// container for one list and an ll_nodata panel whose tv_fail text is set per tab.
		View viewAct = getLayoutInflater().inflate(
				R.layout.listview_container, null, false);
		groupAct = (ViewGroup) viewAct.findViewById(R.id.container);

		groupAct.addView(activity_listView);
		failViewAct = (LinearLayout) viewAct.findViewById(R.id.ll_nodata);
		TextView tvFail = (TextView) viewAct.findViewById(R.id.tv_fail);// 为失败提示控件设置文字
		tvFail.setText("暂无活动收藏");
		// Both tab panels live in the same LinearLayout, and which one appears is decided only by
		// the visibility changes in the fetch callbacks.
		ll_collection_list.addView(viewAct);

		View viewExpert = getLayoutInflater().inflate(
				R.layout.listview_container, null, false);
		groupExpert = (ViewGroup) viewExpert.findViewById(R.id.container);

		groupExpert.addView(expert_listView);
		failViewExpert = (LinearLayout) viewExpert.findViewById(R.id.ll_nodata);
		TextView tvFailExpert = (TextView) viewExpert
				.findViewById(R.id.tv_fail);// 为失败提示控件设置文字
		tvFailExpert.setText("暂无达人收藏");
		ll_collection_list.addView(viewExpert);

		// The adapters start empty and are attached to their ListView only once a fetch returns a
		// non-empty list.
		activityCollectionListAdapter = new ActivityCollectionListAdapter(
				context);
		expertListAdapter = new ExpertListAdapter(context);

		iv_hv_left_image.setOnClickListener(this);
		btn_activity_tab.setOnClickListener(this);
		btn_expert_tab.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		activityCollectionListAdapter.notifyDataSetChanged();
		expertListAdapter.notifyDataSetChanged();
		// Runs the activity-tab branch of onClick, which restyles the tabs and refetches activity
		// collections, so every resume, including the first one after creation, opens on that tab
		// with fresh data.
		btn_activity_tab.performClick();
	}

	private void setListeners() {
		activity_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position maps directly into mActivityList, since the adapter was
						// given that same list.
						ActivityCollectionListItem item = mActivityList
								.get(position);
						Intent i = new Intent(context,
								CommonActDetailActivity.class);
						i.putExtra("actId", item.getId());
						startActivity(i);
					}
				});

		expert_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, ExpertDetailActivity.class);
				Log.e("collection",
						"talentid:" + mExpertList.get(position).getTalentid());
				// The expert detail screen receives the talentid under "id" and the thumbnail
				// under "pic".
				intent.putExtra("id", mExpertList.get(position).getTalentid());
				intent.putExtra("pic", mExpertList.get(position).getThumb());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hv_left_image:
			finish();
			break;
		// Selecting a tab gives its header the selected background and white text, and gives the
		// other header a transparent background and the subtitle colour, before loading the list.
		// For example, tapping the expert tab highlights ll_expert_tab, greys btn_activity_tab and
		// calls startGetExpertData.
		case R.id.btn_activity_tab:
			ll_activity_tab
					.setBackgroundResource(R.drawable.bg_selected_tab);
			btn_activity_tab
					.setTextColor(mContext.getResources().getColor(R.color.white));
			ll_expert_tab.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			btn_expert_tab
					.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
			startGetActivityData();
			break;
		case R.id.btn_expert_tab:
			ll_expert_tab.setBackgroundResource(R.drawable.bg_selected_tab);
			btn_expert_tab
					.setTextColor(mContext.getResources().getColor(R.color.white));
			ll_activity_tab.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			btn_activity_tab
					.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
			startGetExpertData();
			break;
		default:
			break;
		}
	}

	private void startGetActivityData() {
		// Shows a progress dialog that is closed in onFinished. A retry after re-login opens it
		// again through this same method.
		showProgressDialog();
		myActivityCollectionService
				.getMyActCollectionList(new HttpNetUtils.HttpJsonRequest<MyActivityCollectionResult>() {

					@Override
					public void onSuccess(
							MyActivityCollectionResult myActivityCollectionResult) {
						// On a usable result, the expert panel is hidden entirely. Non-empty data
						// is shown in the list; null or empty data resets the adapter to an empty
						// list and shows the "no activity collections" panel instead.
						if (isGetDataSuccess(myActivityCollectionResult)) {
							groupExpert.setVisibility(View.GONE);
							failViewExpert.setVisibility(View.GONE);
							mActivityList = myActivityCollectionResult
									.getData();
							if (mActivityList != null
									&& mActivityList.size() > 0) {
								activityCollectionListAdapter
										.setmList(mActivityList);
								activity_listView
										.setAdapter(activityCollectionListAdapter);
								failViewAct.setVisibility(View.GONE);
								groupAct.setVisibility(View.VISIBLE);
							} else {
								activityCollectionListAdapter.setmList(new ArrayList<ActivityCollectionListItem>());
								failViewAct.setVisibility(View.VISIBLE);
								groupAct.setVisibility(View.GONE);
							}
						} else {
							// Only code -100 triggers the login with the mobile and password from
							// sharedPreferencesManager, and only a successful login reruns this
							// whole fetch. Any other failing code leaves the views as they were.
							if (myActivityCollectionResult.getCode() == -100) {
								accountsService.login(
										sharedPreferencesManager.getMobile(),
										sharedPreferencesManager.getPwd(),
										new HttpNetUtils.HttpJsonRequest<LoginResult>() {
											@Override
											public void onSuccess(
													LoginResult result) {
												if (isGetDataSuccess(result)) {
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
	 * Works like startGetActivityData but for the expert tab: a usable result hides the activity
	 * panel, then shows the expert list or the "no expert collections" panel. The same -100
	 * re-login and retry path applies.
	 */
	private void startGetExpertData() {
		showProgressDialog();
		expertService.getExpertList(new HttpNetUtils.HttpJsonRequest<ExpertResult>() {
			@Override
			public void onSuccess(ExpertResult expertResult) {
				if (isGetDataSuccess(expertResult)) {
					groupAct.setVisibility(View.GONE);
					failViewAct.setVisibility(View.GONE);
					mExpertList = expertResult.getData();
					if (mExpertList != null && mExpertList.size() > 0) {
						// The adapter gets the same list object that the item click handler
						// indexes into.
						expertListAdapter.setmList(mExpertList);
						expert_listView.setAdapter(expertListAdapter);
						failViewExpert.setVisibility(View.GONE);
						groupExpert.setVisibility(View.VISIBLE);
					} else {
						// An empty result replaces the adapter's data with a new empty list, so no
						// stale experts remain behind the hidden list.
						expertListAdapter.setmList(new ArrayList<ExpertListItem>());
						failViewExpert.setVisibility(View.VISIBLE);
						groupExpert.setVisibility(View.GONE);
					}
				} else {
					// Re-login with the stored credentials, then a retry of the expert fetch only
					// if that login succeeds.
					if (expertResult.getCode() == -100) {
						accountsService.login(
								sharedPreferencesManager.getMobile(),
								sharedPreferencesManager.getPwd(),
								new HttpNetUtils.HttpJsonRequest<LoginResult>() {
									@Override
									public void onSuccess(LoginResult result) {
										if (isGetDataSuccess(result)) {
											startGetExpertData();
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
				dismissProgressDialog();
			}

		});
	}
}
