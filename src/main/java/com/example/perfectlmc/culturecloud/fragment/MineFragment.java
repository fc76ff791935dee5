/*
 * Fills the profile header of this tab from sharedPreferencesManager and routes each row tap.
 * refresh runs on creation, on every resume and after the info screen returns RESULT_OK, so the
 * header follows login, logout and edits made elsewhere. Every tap checks login first: logged out,
 * any row goes to LoginActivity with isFromMine set, and only logged-in taps reach the per-row
 * screens.
 */
package com.example.perfectlmc.culturecloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyBaseInfoActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCollectionActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCommentActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCouponActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyOrderActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MySettingActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The "我的" tab: the stored user (avatar, nickname or else mobile) or a login prompt, and the rows
 * that open the user's screens. Logged out, every row opens LoginActivity, which comes back here.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RoundImageView ivHead;
    private TextView tvName;

    public MineFragment() {
        super(R.layout.fragment_mine);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        ivHead = (RoundImageView) findViewById(R.id.iv_mine_head);
        tvName = (TextView) findViewById(R.id.tv_mine_name);
        // All rows share this fragment as their listener, and onClick tells them apart by view id.
        int[] rows = {R.id.ll_mine_user, R.id.tv_mine_order, R.id.tv_mine_collection,
                R.id.tv_mine_comment, R.id.tv_mine_coupon, R.id.tv_mine_setting};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
        refresh(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up a login finished in LoginActivity, which is started
        // without asking for a result.
        refresh(context);
    }

    /**
     * Redraws the user from the stored account; does nothing before the view exists.
     */
    public void refresh(Context context) {
        // view stays null until the layout exists, so a call made earlier does nothing.
        if (view == null) {
            return;
        }
        if (sharedPreferencesManager.isLogin()) {
            String nickname = sharedPreferencesManager.getNickname();
            // Expects a non-null nickname, and an empty one shows the mobile number instead.
            tvName.setText(nickname.equals("") ? sharedPreferencesManager.getMobile() : nickname);
        } else {
            tvName.setText("登录 / 注册");
        }
        // The head drawable stands in while loading, on failure and for an empty address, so a
        // logged-out user, whose address is empty, always sees it.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head)
                .showImageForEmptyUri(R.drawable.head)
                .showImageOnFail(R.drawable.head)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(sharedPreferencesManager.isLogin()
                ? sharedPreferencesManager.getHeadpic() : "", ivHead, options);
    }

    @Override
    public void onClick(View v) {
        if (!sharedPreferencesManager.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isFromMine", true);
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.ll_mine_user:
                // Only this row asks for a result, so that saved edits to the base info redraw the
                // header right away.
                startActivityForResult(new Intent(context, MyBaseInfoActivity.class),
                        IConstants.RequestCode.REQUEST_MODIFY_INFO);
                break;
            case R.id.tv_mine_order:
                startActivity(new Intent(context, MyOrderActivity.class));
                break;
            case R.id.tv_mine_collection:
                startActivity(new Intent(context, MyCollectionActivity.class));
                break;
            case R.id.tv_mine_comment:
                startActivity(new Intent(context, MyCommentActivity.class));
                break;
            case R.id.tv_mine_coupon:
                startActivity(new Intent(context, MyCouponActivity.class));
                break;
            case R.id.tv_mine_setting:
                startActivity(new Intent(context, MySettingActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results are ignored here.
        if (requestCode == IConstants.RequestCode.REQUEST_MODIFY_INFO && resultCode == Activity.RESULT_OK) {
            refresh(context);
        }
    }
}
