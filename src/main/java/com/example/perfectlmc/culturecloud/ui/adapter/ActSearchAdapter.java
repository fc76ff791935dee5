/*
 * Shows activity search results in the same row layout as the main activity list, with a photo, a
 * title and a date range. ActSearchItem fields carry an event prefix, and its id comes as a
 * string, so getItemId parses it into a long. Recommended events get the same heat icon as the
 * main list.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.act.ActSearchItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;
import com.example.perfectlmc.culturecloud.ui.view.RatioImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActSearchAdapter extends CommonAdapter<ActSearchItem,ActSearchAdapter.ViewHolder> {

    public ActSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Long.parseLong throws NumberFormatException when the id is null or not a decimal long.
        // Example: "42" gives 42, while "12a" throws.
        return Long.parseLong(getItem(position).getId());
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.act_fragment_list_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        ActSearchItem item = getItem(position);
        ImageLoader.getInstance().displayImage(item.getEventFirstPic(), holder.photo);
        // An event recommend flag of 1 adds the heat icon. Any other value clears it, so recycled
        // rows do not keep the icon.
        if (item.getEventIsRecommend() == 1) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_act_heat, 0);
        } else {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.tvTitle.setText(item.getEventTitle());
        // Start and end are joined with a hyphen exactly as given, so a start of A and an end of B
        // show as A-B. No date formatting happens here.
        holder.tvDesc.setText(item.getEventStartDatetime() + "-" + item.getEventEndDatetime());
    }

    @Override
    public boolean isShowEmptyView() {
        return true;
    }

    public static class ViewHolder extends CommonViewHolder {
        RatioImageView photo;
        TextView tvTitle;
        TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = (RatioImageView) findViewById(R.id.iv_adapter_item_photo);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            tvDesc = (TextView) findViewById(R.id.tv_desc);
        }
    }
}
