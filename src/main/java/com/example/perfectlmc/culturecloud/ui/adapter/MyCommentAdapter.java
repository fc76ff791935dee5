/*
 * Lists a user's comments as rows showing content and time. The base adapter calls getConvertView
 * to inflate a row, createViewHolder to wrap it, and onBindView to fill it for a position; the
 * holder finds its two text views once, when it is made, and binding only sets their text.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.CommentItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 我的评论: the user's comments under one commented activity (nested in CommentListAdapter's row).
 */
public class MyCommentAdapter extends CommonAdapter<CommentItem, MyCommentAdapter.ViewHolder> {

    public MyCommentAdapter(Context context, List<CommentItem> list) {
        super(context, list);
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        // With attachToRoot false the parent's layout params are applied, but the list, not the
        // inflater, adds the row.
        return layoutInflater.inflate(R.layout.adapter_my_comment_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ViewHolder viewHolder, int position) {
        // Both texts are set on every bind, so a reused row never keeps an earlier comment's text.
        CommentItem item = getItem(position);
        viewHolder.content.setText(item.getContent());
        viewHolder.time.setText(item.getTime());
    }

    public static class ViewHolder extends CommonViewHolder {
        TextView content;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            this.content = (TextView) findViewById(R.id.tv_my_comment_content);
            this.time = (TextView) findViewById(R.id.tv_my_comment_time);
        }
    }
}
