/*
 * Shows one expert's detail screen. On creation it reads the expert id and picture address from
 * the launching intent and builds a list whose header holds the profile views. It then requests
 * the detail and fills the header, the tag rows and the recommended-event list from the response.
 * The follow button toggles through startSubmmit, which sends 1 to follow or 0 to unfollow
 * depending on isAttentioned, and on success swaps the button styling and adjusts the shown fan
 * count. When the server answers code -100, it either logs in with stored credentials and retries,
 * or opens the login screen, whose OK result reloads the whole detail.
 */
package com.example.perfectlmc.culturecloud.activity.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.found.DetailData;
import com.example.perfectlmc.culturecloud.model.found.FoundExpertDetailResult;
import com.example.perfectlmc.culturecloud.model.found.RecommendItem;
import com.example.perfectlmc.culturecloud.ui.adapter.RecommendListAdapter;
import com.example.perfectlmc.culturecloud.utils.FilletImageView;
import com.example.perfectlmc.culturecloud.utils.HardWare;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks itself for the back image and the follow button; both listeners are registered in
 * setupViews.
 */
public class ExpertDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private ListView recommend_act_list;
    private ImageView iv_hv_left_image;
    private TextView tv_expert_name, tv_expert_type;
    private FilletImageView iv_expert;
    private TextView tv_fans_num, tv_act_num, tv_expert_desc;
    private RecommendListAdapter adapter;
    private Button btn_attention;
    private DetailData data;
    /**
     * Expert id from the intent extra "id", 0 when the extra is absent; sent with the detail
     * request and with each follow toggle.
     */
    int talentid;
    /**
     * Right margin in pixels after each tag, also subtracted from the remaining row width for
     * every placed tag in addTopic.
     */
    final int itemMargins = 8;
    /**
     * Top margin in pixels applied to each tag row after the first one.
     */
    final int lineMargins = 8;
    /**
     * Avatar address from the intent extra "pic"; the avatar is loaded from this value, not from
     * the detail response.
     */
    String pic;
    private LinearLayout lL_topic;

    /**
     * Mirrors the follow button state: set from the detail's isAttentioned flag (0 means not
     * followed) and flipped only after a toggle request is accepted. startSubmmit reads it to pick
     * the value to send.
     */
    private boolean isAttentioned = false;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_detail);
        // setupViews runs before the request so the header views and the adapter exist when the
        // success callback writes into them.
        setupViews();
        talentid = getIntent().getIntExtra("id", 0);
        pic = getIntent().getStringExtra("pic");
        startGetDetailInfo();
    }

    private void startGetDetailInfo() {
        // The dialog opened here is closed in onFinished.
        showProgressDialog();
        foundService.getExpertDetail(talentid, new HttpNetUtils.HttpJsonRequest<FoundExpertDetailResult>() {
            @Override
            public void onSuccess(FoundExpertDetailResult foundExpertDetailResult) {
                if (isGetDataSuccess(foundExpertDetailResult)) {
                    if (foundExpertDetailResult != null) {
                        data = foundExpertDetailResult.getData();
                        if (data != null) {
                            tv_expert_name.setText(data.getName());
                            tv_expert_type.setText(data.getTypename());
                            // A missing or failed avatar load falls back to the head drawable;
                            // images are cached in memory and on disk and decoded as RGB_565.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheInMemory(true).cacheOnDisk(true)
                                    .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                                    .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                                    .considerExifParams(true).build();
                            ImageLoader.getInstance().displayImage(pic, iv_expert, options);
                            // The fan count is kept only as text here; the follow callbacks later
                            // parse this text to add or remove one.
                            tv_fans_num.setText(data.getStars() + "");
                            tv_act_num.setText(data.getRecommendcount() + "");
                            // 0 means not followed and shows the outlined button with
                            // subtitle-colored text; any other value shows the filled button with
                            // white text.
                            if (data.getIsAttentioned() == 0) {
                                btn_attention
                                        .setBackgroundResource(R.drawable.bg_button_attention);
                                btn_attention
                                        .setTextColor(context.getResources().getColor(
                                                R.color.act_detail_sub_title));
                                btn_attention.setText("加关注");
                                isAttentioned = false;
                            } else {
                                btn_attention
                                        .setBackgroundResource(R.drawable.bg_btn_expert_detail_attention);
                                btn_attention
                                        .setTextColor(context.getResources().getColor(
                                                R.color.white));
                                btn_attention.setText("取消关注");
                                isAttentioned = true;
                            }

                            // Null and empty tag lists both hide the topic container; otherwise
                            // addTopic rebuilds its rows from scratch.
                            List<String> tags = data.getTags();
                            if (tags != null) {
                                if (tags.size() > 0) {
                                    lL_topic.setVisibility(View.VISIBLE);
                                    addTopic(tags);
                                } else {
                                    lL_topic.setVisibility(View.GONE);
                                }
                            }else{
                                lL_topic.setVisibility(View.GONE);
                            }
                            // An empty description hides its text view instead of showing blank
                            // text.
                            if (data.getContent().equals("")) {
                                tv_expert_desc.setVisibility(View.GONE);
                            } else {
                                tv_expert_desc.setVisibility(View.VISIBLE);
                                tv_expert_desc.setText(data.getContent());
                            }
                            // The adapter is attached only when events exist; a null or empty list
                            // leaves the list without a new adapter.
                            List<RecommendItem> events = data.getEvents();
                            if (events != null) {
                                if (events.size() > 0) {
                                    adapter.setmList(events);
                                    recommend_act_list.setAdapter(adapter);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                Log.d("mmmm", "getList onFailed");
            }


            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }


    private void setupViews(){
        iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
        tv_expert_name = (TextView) findViewById(R.id.tv_expert_name);
        tv_expert_type = (TextView) findViewById(R.id.tv_expert_type);
        recommend_act_list = (ListView) findViewById(R.id.recommend_act_list);
        // Divider height 0 removes the list's own separators between rows.
        recommend_act_list.setDividerHeight(0);

        // The header holds the avatar, counters, follow button, tag container and description, so
        // those views are looked up in the header rather than in the activity layout.
        View headerView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.headerview_found_expert_detail, null);
        // The header is added before any adapter is set, which older ListView versions require.
        recommend_act_list.addHeaderView(headerView);
        iv_expert = (FilletImageView) headerView.findViewById(R.id.iv_expert);
        tv_fans_num = (TextView) headerView.findViewById(R.id.tv_fans_num);
        tv_act_num = (TextView) headerView.findViewById(R.id.tv_act_num);
        btn_attention = (Button) headerView.findViewById(R.id.btn_attention);
        lL_topic = (LinearLayout) headerView.findViewById(R.id.lL_topic);
        tv_expert_desc = (TextView) headerView
                .findViewById(R.id.tv_expert_desc);
        // Created once here; the detail callback only replaces its items through setmList.
        adapter = new RecommendListAdapter(context);
        iv_hv_left_image.setOnClickListener(this);
        btn_attention.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // REQUEST_LOGIN is the login screen started from the follow button. Only RESULT_OK triggers a
            // reload.
            case IConstants.RequestCode.REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    startGetDetailInfo();
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hv_left_image:
                // Returns RESULT_OK to the caller whenever the back image is tapped, whether or
                // not anything changed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_attention:
                startSubmmit();
                break;
        }
    }

    /**
     * Sends 1 to follow when isAttentioned is false, else 0 to unfollow. The success branches
     * repeat the styling used in startGetDetailInfo. A -100 code starts a login path that can call
     * this method again; because the flag only changes on success, the retry sends the same
     * toggle.
     */
    private void startSubmmit() {
        if (!isAttentioned) {
            foundService.submmitAttentionOrNot(talentid, 1,
                    new HttpNetUtils.HttpJsonRequest<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            if (isGetDataSuccess(baseBean)) {
                                btn_attention
                                        .setBackgroundResource(R.drawable.bg_btn_expert_detail_attention);
                                btn_attention
                                        .setTextColor(context.getResources().getColor(R.color.white));
                                btn_attention.setText("取消关注");
                                // Example: text "12" becomes "13". The text must hold a plain
                                // integer, as written by the detail callback.
                                tv_fans_num
                                        .setText(Integer.parseInt(tv_fans_num.getText().toString())
                                                + 1 + "");
                                isAttentioned = true;
                            } else {
                                // Only code -100 triggers login handling; any other failure leaves
                                // the button and count unchanged.
                                if (baseBean.getCode() == -100) {
                                    if (sharedPreferencesManager.getMobile().equals("")) {
                                        // REQUEST_LOGIN makes a successful login reload the whole
                                        // detail, including the follow state, through
                                        // onActivityResult.
                                        startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                                    } else {
                                        // With a stored mobile number, login is retried with the
                                        // stored credentials and, once accepted, the follow
                                        // request is sent again.
                                        accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                                            @Override
                                            public void onSuccess(LoginResult result) {
                                                if (isGetDataSuccess(result)) {
                                                    startSubmmit();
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
                        }

                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        } else {
            foundService.submmitAttentionOrNot(talentid, 0,
                    new HttpNetUtils.HttpJsonRequest<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            if (isGetDataSuccess(baseBean)) {
                                btn_attention
                                        .setBackgroundResource(R.drawable.bg_button_attention);
                                btn_attention
                                        .setTextColor(context.getResources()
                                                .getColor(R.color.act_detail_sub_title));
                                btn_attention.setText("加关注");
                                // Example: text "13" becomes "12".
                                tv_fans_num
                                        .setText(Integer.parseInt(tv_fans_num.getText().toString())
                                                - 1 + "");
                                isAttentioned = false;
                            }else{
                                // Same login handling as the follow branch: an empty stored mobile
                                // opens the login screen, otherwise a background login retries
                                // this method.
                                if (baseBean.getCode() == -100) {
                                    if (sharedPreferencesManager.getMobile().equals("")) {
                                        startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                                    } else {
                                        accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                                            @Override
                                            public void onSuccess(LoginResult result) {
                                                if (isGetDataSuccess(result)) {
                                                    startSubmmit();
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


    /**
     * Lays out at most six tags in horizontal rows inside lL_topic, wrapping to a new row when a
     * tag's measured width no longer fits the remaining width. Widths are estimated with a Paint
     * using the tag layout's text size plus its left and right compound padding, so one sample
     * view is inflated only for measuring.
     */
    public void addTopic(List<String> topicList){
        // This local list shadows the field data.
        List<String> data = new ArrayList<>();
        data.clear();
        // More than six tags keeps only the first six; six or fewer uses the caller's list
        // directly.
        if(topicList.size()>6){
            data.add(topicList.get(0));
            data.add(topicList.get(1));
            data.add(topicList.get(2));
            data.add(topicList.get(3));
            data.add(topicList.get(4));
            data.add(topicList.get(5));
        }else{
            data = topicList;
        }
        lL_topic.removeAllViews();
        // Available row width is the screen width minus 30, e.g. 1080 gives 1050.
        int containerWidth = HardWare.getScreenWidth(context) - 30;
        LayoutInflater inflater = getLayoutInflater();
        Paint paint = new Paint();
        TextView textView = (TextView) inflater.inflate(R.layout.expert_tag_item, null);
        int itemPadding = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every tag, giving each an 8 pixel right margin that is
        // later removed from each row's last tag.
        tvParams.setMargins(0, 0, itemMargins, 0);
        paint.setTextSize(textView.getTextSize());
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row is added without a top margin; rows added later use params with
        // lineMargins on top.
        lL_topic.addView(layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, lineMargins, 0, 0);
        int remainWidth = containerWidth;
        for (int i = 0; i < data.size(); i++) {
            String info = data.get(i);
            // Empty tags are skipped and consume no width.
            if(!info.equals("")){
                float itemWidth = paint.measureText(info) + itemPadding;
                TextView tvItem = (TextView) inflater.inflate(R.layout.expert_tag_item, null);
                tvItem.setText(info);
                Log.e("ExpertTag", "remainWidth=" + remainWidth + "  itemWidth=" + itemWidth);
                // Strict comparison: a tag exactly as wide as the remaining space moves to the
                // next row.
                if (remainWidth > itemWidth) {
                    layout.addView(tvItem, tvParams);
                } else {
                    // Start a new row when the tag no longer fits
                    resetTextViewMarginsRight(layout);
                    // The tag that did not fit starts the new row unconditionally, even if it is
                    // wider than the whole row.
                    layout = new LinearLayout(this);
                    layout.setLayoutParams(params);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.addView(tvItem, tvParams);
                    lL_topic.addView(layout);
                    remainWidth = containerWidth;
                }
                // Deducts the tag width, rounded to nearest, plus its margin. Example: 1050
                // remaining and a 200.4 wide tag give (int)(849.6 + 0.5) - 8 = 842.
                remainWidth = (int) (remainWidth - itemWidth + 0.5F) - itemMargins;
            }
        }
        // The last row never reaches the wrap branch, so its trailing margin is cleared here.
        resetTextViewMarginsRight(layout);
    }

    /**
     * Replaces the last child's layout params with plain wrap-content params, dropping the right
     * margin so a row's final tag leaves no trailing gap.
     */
    private void resetTextViewMarginsRight(ViewGroup viewGroup) {
        TextView tempTextView = (TextView) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        // A row can still be empty: the first row when its first tag does not fit, or the only row
        // when every tag is empty.
        if (tempTextView == null) {
            return;
        }
        // New params are created rather than editing the shared tvParams, which the other tags
        // still reference.
        tempTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
