/*
 * Shows activity comments as list rows, each with a round avatar loaded through Universal Image
 * Loader and the commenter's nickname, publish time and text. The three constructors differ only
 * in the initial data they pass up, and each then builds the image options, so options are set
 * before any row is bound. getConvertView inflates a row, createViewHolder caches its child views
 * in a ViewHolder, and onBindView copies one ActCommentItem into those views by position.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.act.ActCommentItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;
import com.example.perfectlmc.culturecloud.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 活动评论适配器
 */
public class ActCommentAdapter extends CommonAdapter<ActCommentItem, ActCommentAdapter.ViewHolder> {
    /**
     * Built once per adapter in initOptions and reused for every avatar request instead of being
     * rebuilt on each bind.
     */
    private DisplayImageOptions options;

    public ActCommentAdapter(Context context) {
        super(context);
        initOptions();
    }

    public ActCommentAdapter(Context context, ActCommentItem[] objects) {
        super(context, objects);
        initOptions();
    }

    public ActCommentAdapter(Context context, List<ActCommentItem> objects) {
        super(context, objects);
        initOptions();
    }

    /**
     * The head drawable shows while loading, when the URL is empty and when loading fails, so an
     * avatar slot is never left blank. Results are cached in memory and on disk, and EXIF
     * orientation is honoured.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head)
                .showImageForEmptyUri(R.drawable.head)
                .showImageOnFail(R.drawable.head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();// 创建配置过得DisplayImageOption对象
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout params while attaching the row is
        // left to the list.
        return layoutInflater.inflate(R.layout.act_comment_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ViewHolder viewHolder, int position) {
        ActCommentItem item = getItem(position);
        // Loads asynchronously with this adapter's options, and the head placeholder stays until
        // the bitmap arrives.
        ImageLoader.getInstance().displayImage(item.getHeadUrl(), viewHolder.ivCommentAvatar, options);
        viewHolder.tvCommentName.setText(item.getNickname());
        viewHolder.tvCommentTime.setText(item.getPublishDate());
        viewHolder.tvCommentContent.setText(item.getContent());
    }

    @Override
    public boolean isShowEmptyView() {
        // Answers true to the base adapter's empty-view query for this comment list.
        return true;
    }

    public static class ViewHolder extends CommonViewHolder {
        RoundImageView ivCommentAvatar; //评论用户头像
        TextView tvCommentName; //评论用户昵称
        TextView tvCommentTime; //评论时间
        TextView tvCommentContent;  //评论内容


        /**
         * Looks up the four child views once per inflated row, so binding only touches these
         * fields.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.ivCommentAvatar = (RoundImageView) findViewById(R.id.iv_comment_avatar);
            this.tvCommentTime = (TextView) findViewById(R.id.tv_comment_time);
            this.tvCommentName = (TextView) findViewById(R.id.tv_comment_name);
            this.tvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
        }
    }
}
