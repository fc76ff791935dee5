/*
 * Supplies image-and-title tiles for related activities, inflating the imagetextview layout for
 * each row. Each ActLikeItem contributes its first picture, loaded asynchronously into a
 * RatioImageView, and its title. getItemId returns the item's own id instead of the position, so
 * listeners that receive an id get the activity id directly.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.act.ActLikeItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;
import com.example.perfectlmc.culturecloud.ui.view.RatioImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActLikeAdapter extends CommonAdapter<ActLikeItem,ActLikeAdapter.ViewHolder> {

    public ActLikeAdapter(Context context) {
        super(context);
    }

    public ActLikeAdapter(Context context, ActLikeItem[] objects) {
        super(context, objects);
    }

    public ActLikeAdapter(Context context, List<ActLikeItem> objects) {
        super(context, objects);
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.imagetextview, parent, false);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's id rather than the position, so an id passed to click listeners names
        // the activity itself.
        return getItem(position).getId();
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ViewHolder viewHolder, int position) {
        ActLikeItem item = getItem(position);
        // No options are passed, so the loader's default display options apply and this adapter
        // sets no placeholder of its own, unlike the comment avatars.
        ImageLoader.getInstance().displayImage(item.getFirstPic(),viewHolder.img);
        viewHolder.text.setText(item.getTitle());
    }

    public static class ViewHolder extends CommonViewHolder {
        RatioImageView img;
        TextView text;

        public ViewHolder(View itemView) {
            // Views are looked up once per inflated row and then reused by onBindView.
            super(itemView);
            this.img = (RatioImageView) findViewById(R.id.iv_item_act);
            this.text = (TextView) findViewById(R.id.tv_item_act);
        }
    }
}
