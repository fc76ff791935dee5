/*
 * Shows the main activity list, one row per ActListItem with a photo, a title and a one-line
 * description. The photo loads asynchronously, and recommended items get a heat icon after the
 * title. The description is built from a string resource and three item fields. getItemId exposes
 * the activity id, and the adapter answers true to the empty-view query, so an empty result is
 * treated as a state to show.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.act.ActListItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;
import com.example.perfectlmc.culturecloud.ui.view.RatioImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActMainListAdapter extends CommonAdapter<ActListItem, ActMainListAdapter.ViewHolder> {

    public ActMainListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Returns the activity id rather than the position, so item clicks can act on the id
        // directly.
        return getItem(position).getId();
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.act_fragment_list_item, parent, false);
    }

    @Override
    public ActMainListAdapter.ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ActMainListAdapter.ViewHolder holder, int position) {
        ActListItem item = getItem(position);
        ImageLoader.getInstance().displayImage(item.getFirstPic(), holder.photo);
        // A getIsRecommend() value of 1 puts the heat icon at the right end of the title, and any
        // other value clears it, so a reused row does not keep the icon. Example: 0 and 2 both
        // show no icon.
        if (item.getIsRecommend() == 1) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_act_heat, 0);
        } else {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.tvTitle.setText(item.getTitle());
        // Formats act_list_item_desc with three arguments in this order: getVName(), the time and
        // the attention count. The resource's placeholders must match that order and count.
        holder.tvDesc.setText(mContext.getResources().getString(R.string.act_list_item_desc,
                item.getVName(),
                item.getTime(),
                item.getAttentionedNum()));
    }

    @Override
    public boolean isShowEmptyView() {
        // Answers true to the base adapter's empty-view query for this list.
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
