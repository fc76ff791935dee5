/*
 * Loads the user's comments once when the screen is created and shows them in a code-built
 * ListView placed inside an inflated listview_container. If the comment list is empty, a no-data
 * panel is shown instead. When the result code is -100, the screen logs in with the stored mobile
 * and password and repeats the fetch after a successful login; the back image closes the screen.
 */
package com.example.perfectlmc.culturecloud.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.model.CommentListItem;
import com.example.perfectlmc.culturecloud.model.CommentResult;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.ui.adapter.CommentListAdapter;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论界面
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_hv_left_image;
	private LinearLayout ll_comment_list;
	private ViewGroup groupComment;
	private LinearLayout failViewComment;
	private ListView listView;
	private CommentListAdapter adapter;
	/**
	 * Replaced by each usable fetch; it is the same list object handed to the adapter.
	 */
	private List<CommentListItem> mCommentList = new ArrayList<CommentListItem>();

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycomment);
		setupViews();
		// The fetch happens only here, so returning to the screen does not reload comments.
		startGetCommentList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only redraws the adapter's current data; no new request is made on resume.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hv_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	private void setupViews() {

		iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
		listView = new ListView(context);
		ll_comment_list = (LinearLayout) findViewById(R.id.ll_comment_list);
		listView.setDividerHeight(0);

		// Inflated without a parent, then added to ll_comment_list. It provides the container that
		// holds the ListView and an ll_nodata panel whose text is set to "no comments".
		View viewcomment = getLayoutInflater().inflate(
				R.layout.listview_container, null, false);
		groupComment = (ViewGroup) viewcomment.findViewById(R.id.container);

		groupComment.addView(listView);
		failViewComment = (LinearLayout) viewcomment.findViewById(R.id.ll_nodata);
		TextView tvFail = (TextView) viewcomment.findViewById(R.id.tv_fail);// 为失败提示控件设置文字
		tvFail.setText("暂无评论");
		ll_comment_list.addView(viewcomment);

		adapter = new CommentListAdapter(context);

		iv_hv_left_image.setOnClickListener(this);

	}

	/**
	 * 获取我的评论列表
	 */
	public void startGetCommentList() {
		showProgressDialog();
		commentsService
				.getMyCommentsList(new HttpNetUtils.HttpJsonRequest<CommentResult>() {

					@Override
					public void onSuccess(CommentResult commentResult) {
						if (isGetDataSuccess(commentResult)) {
							mCommentList = commentResult.getData();
							// Non-empty data is attached and shown. Null or empty data sets the
							// adapter's list to null and shows the no-data panel in place of the
							// list.
							if (mCommentList != null && mCommentList.size() > 0) {
								adapter.setmList(mCommentList);
								listView.setAdapter(adapter);
								failViewComment.setVisibility(View.GONE);
								groupComment.setVisibility(View.VISIBLE);
							} else {
								adapter.setmList(null);
								groupComment.setVisibility(View.GONE);
								failViewComment.setVisibility(View.VISIBLE);
							}

						} else {
							// Code -100 triggers a login with the stored credentials, and only a
							// successful login reruns startGetCommentList, which also reopens the
							// progress dialog. Other failing codes change nothing on screen.
							if (commentResult.getCode() == -100) {
								accountsService.login(
										sharedPreferencesManager.getMobile(),
										sharedPreferencesManager.getPwd(),
										new HttpNetUtils.HttpJsonRequest<LoginResult>() {
											@Override
											public void onSuccess(
													LoginResult result) {
												if (isGetDataSuccess(result)) {
													startGetCommentList();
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
						// Closes the progress dialog opened at the start of this request.
						dismissProgressDialog();
					}
				});
	}
}
