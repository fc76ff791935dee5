/*
 * Shows the detail screen for a derivative-product activity. setupViews looks up and wires every
 * view, and all taps go through the single onClick switch on view id. Screen state lives mostly in
 * view visibility: isExpanded swaps the short and full description, and the exhibit and derivative
 * tabs swap their panels, underlines and text colours. The exhibit list is filled with three
 * copies of the stored head picture, and a delayed click selects the exhibit tab at start. Tapping
 * the video cover hides it and streams a fixed remote video, while commenting first checks the
 * login state in shared preferences.
 */
package com.example.perfectlmc.culturecloud.activity.actdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.CommentActivity;
import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.activity.WhatIsAmbassadorActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.mymaster.MasterListItem;
import com.example.perfectlmc.culturecloud.ui.adapter.MyListViewAdapter;
import com.example.perfectlmc.culturecloud.ui.view.MyListView;
import com.example.perfectlmc.culturecloud.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 衍生品活动详情页面
 */

public class DerivativeActDetailActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Holds the activity itself; the tab handlers use it to read colour resources.
   */
  private Context mContext = this;
  private ImageView iv_hv_left_image;
  private ImageView iv_collection;
  private ImageView iv_share;
  private TextView tv_adapter_item_name;
  private TextView tv_collection_person;
  private ImageView iv_adapter_item_photo;
  private TextView tv_venue;
  private TextView tv_time;
  private TextView tv_detail_short;
  private TextView tv_detail_full;
  private TextView tv_expand;
  private LinearLayout ll_ambassador;
  private TextView exhibit_tab;
  private TextView derivative_tab;
  private MyListView exhibit_list;
  private TextView tv_line_bottom1;
  private TextView tv_line_bottom2;
  private MyListView derivate_list;
  private ImageView iv_arrow_change1;
  private ImageView iv_arrow_change2;
  private LinearLayout ll_comment_all;
  private LinearLayout ll_item_comment;
  private TextView tv_item_comment_lefttext;
  private ListView lv_comment;
  private LinearLayout exhibit_layout;
  private LinearLayout derivative_layout;
  private LinearLayout ll_exhibit;
  private LinearLayout ll_derivative;
  private LinearLayout ll_video;
  private FrameLayout fl_video_origin;
  private ImageView iv_video_img;
  private ImageView iv_video_switch;
  private VideoView video_gallery;
  CommentListAdapter adapter_comment;
  MyListViewAdapter myListViewAdapter;
  /**
   * Tracks which description is visible: false while the short text is meant to show, true for the
   * full text. Each tap on tv_expand flips it together with both views' visibility.
   */
  Boolean isExpanded = false;

  @Override
  protected void doOnCreate(Bundle savedInstanceState) {
    // The layout must be inflated before setupViews, because every findViewById there searches the
    // content view set here.
    setContentView(R.layout.derivative_act_detail);
    setupViews();
    startGetData();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public void startGetData() {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {

    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_hv_left_image:
        finish();
        break;
      case R.id.ll_item_comment:
        // A logged-in user goes straight to CommentActivity; anyone else is sent to LoginActivity
        // instead.
        if (sharedPreferencesManager.isLogin()) {
          Intent intent = new Intent(this, CommentActivity.class);
          startActivity(intent);
        } else {
          // Login is started for result with REQUEST_LOGIN, but onActivityResult handles no
          // codes. Returning from login therefore does not open the comment screen, and the user
          // has to tap again.
          startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
        }
        break;

      case R.id.tv_expand:
        // Toggles the description. Starting from false, a first tap hides the short text, shows
        // the full text and sets true; a second tap restores the short text and sets false.
        if (isExpanded) {
          tv_detail_short.setVisibility(View.VISIBLE);
          tv_detail_full.setVisibility(View.GONE);
          isExpanded = false;
        } else {
          tv_detail_short.setVisibility(View.GONE);
          tv_detail_full.setVisibility(View.VISIBLE);
          isExpanded = true;
        }
        break;
      case R.id.ll_ambassador:
        Intent itent = new Intent(this, WhatIsAmbassadorActivity.class);
        startActivity(itent);
        break;
      case R.id.exhibit_tab:
        // Selecting the exhibit tab shows its panel, colours its label with act_detail_sub_title,
        // dims the other label with text_color_tab and moves the underline to tv_line_bottom1.
        ll_derivative.setVisibility(View.GONE);
        ll_exhibit.setVisibility(View.VISIBLE);

        exhibit_tab.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
        derivative_tab.setTextColor(mContext.getResources().getColor(R.color.text_color_tab));

        tv_line_bottom1.setVisibility(View.VISIBLE);
        tv_line_bottom2.setVisibility(View.GONE);
        break;

      case R.id.derivative_tab:
        // Mirror of the exhibit case: the derivative panel, its label colour and tv_line_bottom2
        // become the active set.
        ll_exhibit.setVisibility(View.GONE);
        ll_derivative.setVisibility(View.VISIBLE);

        derivative_tab.setTextColor(mContext.getResources().getColor(R.color.act_detail_sub_title));
        exhibit_tab.setTextColor(mContext.getResources().getColor(R.color.text_color_tab));
        tv_line_bottom1.setVisibility(View.GONE);
        tv_line_bottom2.setVisibility(View.VISIBLE);
        break;

      case R.id.fl_video_origin:
        // The cover frame is hidden first so the VideoView beneath becomes visible; the URI must
        // be set before start() so playback has a source.
        fl_video_origin.setVisibility(View.GONE);
        video_gallery.setVisibility(View.VISIBLE);
        String url = "http://static.tripbe.com/videofiles/20121214/9533522808.f4v.mp4";
        Uri uri = Uri.parse(url);
        video_gallery.setVideoURI(uri);
        video_gallery.start();
        break;
    }
  }

  /**
   * Looks up every view from the inflated layout, fills the exhibit list, schedules the initial
   * tab selection and registers this activity as click listener for the tappable views.
   */
  private void setupViews() {
    iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
    iv_collection = (ImageView) findViewById(R.id.iv_collection);
    iv_share = (ImageView) findViewById(R.id.iv_share);
    tv_adapter_item_name = (TextView) findViewById(R.id.tv_adapter_item_name);
    tv_collection_person = (TextView) findViewById(R.id.tv_collection_person);
    iv_adapter_item_photo = (ImageView) findViewById(R.id.iv_adapter_item_photo);
    tv_venue = (TextView) findViewById(R.id.tv_venue);
    tv_time = (TextView) findViewById(R.id.tv_time);
    tv_detail_short = (TextView) findViewById(R.id.tv_detail_short);
    tv_detail_full = (TextView) findViewById(R.id.tv_detail_full);
    tv_expand = (TextView) findViewById(R.id.tv_expand);
    ll_ambassador = (LinearLayout) findViewById(R.id.ll_ambassador);
    exhibit_layout = (LinearLayout) findViewById(R.id.exhibit_layout);
    exhibit_tab = (TextView) findViewById(R.id.exhibit_tab);
    tv_line_bottom1 = (TextView) findViewById(R.id.tv_line_bottom1);
    ll_exhibit = (LinearLayout) findViewById(R.id.ll_exhibit);
    exhibit_list = (MyListView) findViewById(R.id.exhibit_list);
    // A divider height of zero makes the exhibit rows sit flush against each other; the derivative
    // list below gets the same treatment.
    exhibit_list.setDividerHeight(0);
    iv_arrow_change1 = (ImageView) findViewById(R.id.iv_arrow_change1);
    derivative_layout = (LinearLayout) findViewById(R.id.derivative_layout);
    derivative_tab = (TextView) findViewById(R.id.derivative_tab);
    tv_line_bottom2 = (TextView) findViewById(R.id.tv_line_bottom2);
    ll_derivative = (LinearLayout) findViewById(R.id.ll_derivative);
    derivate_list = (MyListView) findViewById(R.id.derivate_list);
    derivate_list.setDividerHeight(0);
    iv_arrow_change2 = (ImageView) findViewById(R.id.iv_arrow_change2);
    ll_comment_all = (LinearLayout) findViewById(R.id.ll_comment_all);
    ll_item_comment = (LinearLayout) findViewById(R.id.ll_item_comment);
    tv_item_comment_lefttext = (TextView) findViewById(R.id.tv_item_comment_lefttext);
    lv_comment = (ListView) findViewById(R.id.lv_comment);
    // ListView divider height is given in pixels, so comment rows are separated by 10 px
    // regardless of screen density.
    lv_comment.setDividerHeight(10);
    ll_video = (LinearLayout) findViewById(R.id.ll_video);
    fl_video_origin = (FrameLayout) findViewById(R.id.fl_video_origin);
    iv_video_img = (ImageView) findViewById(R.id.iv_video_img);
    iv_video_switch = (ImageView) findViewById(R.id.iv_video_switch);
    video_gallery = (VideoView) findViewById(R.id.video_gallery);
    adapter_comment = new CommentListAdapter(context);
    myListViewAdapter = new MyListViewAdapter(context);
    //演出列表
    List<String> list = new ArrayList<String>();
    // All three entries are the same head-picture value from shared preferences, so the exhibit
    // list shows three identical rows.
    list.add(sharedPreferencesManager.getHeadpic());
    list.add(sharedPreferencesManager.getHeadpic());
    list.add(sharedPreferencesManager.getHeadpic());
    myListViewAdapter.setmList(list);
    exhibit_list.setInScrollViewLong(true);
    exhibit_list.setAdapter(myListViewAdapter);
    // The Handler is created on the UI thread, so the click runs there about 500 ms later.
    // performClick goes through onClick's exhibit_tab case and applies the exhibit panel, colours
    // and underline as the starting state.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        exhibit_tab.performClick();
      }
    }, 500);
    exhibit_list.setFocusable(false);
    derivate_list.setFocusable(false);
    iv_hv_left_image.setOnClickListener(this);
    iv_collection.setOnClickListener(this);
    iv_share.setOnClickListener(this);
    ll_ambassador.setOnClickListener(this);
    tv_expand.setOnClickListener(this);
    exhibit_tab.setOnClickListener(this);
    derivative_tab.setOnClickListener(this);
    ll_item_comment.setOnClickListener(this);
    fl_video_origin.setOnClickListener(this);
  }

  protected void showContents() {

  }

  /**
   * Inflates one imagetextview item and sets its text to 13 dp. With a null parent, the root's
   * layout_ attributes from XML are not applied until a caller adds the view to a container.
   */
  private View getFunctionItemView() {
    //获得新的view
    View view = LayoutInflater.from(context).inflate(R.layout.imagetextview, null);
    LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_act);
    ImageView itemIcon = (ImageView) view.findViewById(R.id.iv_item_act);
    TextView itemText = (TextView) view.findViewById(R.id.tv_item_act);
    itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    return view;
  }

  /**
   * Binds MasterListItem entries to comment rows. setmList must be called before the adapter is
   * queried, since getCount reads mList.size() directly; the list is kept by reference, so later
   * changes to it show after notifyDataSetChanged.
   */
  public class CommentListAdapter extends BaseAdapter {

    private List<MasterListItem> mList;
    private Context mContext;
    private LayoutInflater mInflater;


    public CommentListAdapter(Context context) {
      mContext = context;
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setmList(List<MasterListItem> mList) {
      this.mList = mList;
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    @Override
    public Object getItem(int position) {
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The row position doubles as its id, so ids are not stable when the list changes.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups run
      // only when a new row is inflated.
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.adapter_comment_detail_item, parent, false);
        viewHolder.photo = (RoundImageView) convertView.findViewById(R.id.user_head);
        viewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_item_comment_nickname);
        viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_comment_time);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      // Options are rebuilt on every bind, with memory and disk caching off, so each row reloads
      // its image. The head drawable covers both failed loads and empty URIs, and RGB_565 uses two
      // bytes per pixel.
      DisplayImageOptions options = new DisplayImageOptions.Builder()
          .cacheInMemory(false)
          .cacheOnDisk(false)
          .showImageOnFail(mContext.getResources().getDrawable(R.drawable.head))
          .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.head))
          .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .considerExifParams(true)
          .build();
      // 加载图片
      ImageLoader.getInstance().displayImage(mList.get(position).getMasterimage(),
          viewHolder.photo, options);
      return convertView;
    }

    /**
     * Caches the row's child views and is stored as the row's tag, so getView can reuse them.
     */
    private class ViewHolder {
      TextView nickName;
      TextView time;
      RoundImageView photo;
    }
  }

}
