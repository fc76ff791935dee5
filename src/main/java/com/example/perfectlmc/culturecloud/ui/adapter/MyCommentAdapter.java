package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.CommentItem;

import java.util.List;

/**
 * 我的评论: the user's comments under one commented activity (nested in CommentListAdapter's row).
 */
public class MyCommentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CommentItem> mList;

    public MyCommentAdapter(Context context, List<CommentItem> mList) {
        this.mInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_my_comment_item, parent, false);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_my_comment_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_my_comment_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommentItem item = mList.get(position);
        viewHolder.content.setText(item.getContent());
        viewHolder.time.setText(item.getTime());
        return convertView;
    }

    private static class ViewHolder {
        TextView content;
        TextView time;
    }
}
