/*
 * Lists recommended events with a cover image, title, recommendation text in short and full forms,
 * a date, and an expand toggle. getView reuses rows through a holder kept in the view tag and
 * rebinds all content. It wires an image click that opens CommonActDetailActivity with the event
 * id, and resets each row to the collapsed state. setmList must be called before the adapter is
 * asked for its count, since every read goes straight to mList.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.model.found.RecommendItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class RecommendListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Only the inflater is prepared here; the data arrives later through setmList.
     */
    public RecommendListAdapter(Context context){
        mContext = context;
        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Held by reference, so later changes to the caller's list appear once the view refreshes.
     */
    private List<RecommendItem> mList;
    public void setmList(List<RecommendItem> recommendItemList) {
        mList=recommendItemList;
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
        // Ids are plain positions, so they follow the slot and not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views cached in a tag holder; a recycled row reuses
        // the holder it already carries.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.detail_expert_item_layout, parent, false);
            holder.act_item_img = (ImageView) convertView.findViewById(R.id.act_item_img);
            holder.act_item_name = (TextView) convertView.findViewById(R.id.act_item_name);
            holder.act_item_reason_short = (TextView) convertView.findViewById(R.id.act_item_reason_short);
            holder.act_item_reason_full = (TextView) convertView.findViewById(R.id.act_item_reason_full);
            holder.rl_expand = (RelativeLayout) convertView.findViewById(R.id.rl_expand);
            holder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            holder.tv_expand = (TextView) convertView.findViewById(R.id.tv_expand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Built on every bind: the image bypasses the memory and disk caches, falls back to the
        // head drawable on failure or an empty URI, and is stretched to the view bounds. RGB_565
        // uses two bytes per pixel instead of four, and EXIF orientation is applied.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnFail(mContext.getResources().getDrawable(R.drawable.head))
                .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.head))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(mList.get(position).getFirstpic(),holder.act_item_img,options);
        RecommendItem item = mList.get(position);
        // A null entry skips the text setup, so the row's text views keep whatever they last
        // showed.
        if (item != null) {
            holder.act_item_name.setText(item.getTitle());
            holder.act_item_reason_short.setText(item.getRecommendcontent());
            holder.act_item_reason_full.setText(item.getRecommendcontent());
            // Splits on spaces and keeps the first piece, so "day time" shows as "day", and a
            // value without spaces shows whole.
            String[] period = item.getRecommenddate().split(" ");
            holder.tv_period.setText(period[0]);
        }

        // A new listener is attached on each bind and captures this position's item, so a recycled
        // row opens the event it now displays.
        holder.act_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    Intent intent = new Intent(mContext, CommonActDetailActivity.class);
                    // The event id travels under the "actId" extra.
                    intent.putExtra("actId", item.getEventid());
                    mContext.startActivity(intent);
                }
            }
        });

        // Each bind starts collapsed, as a new row does, so a recycled row shows no earlier
        // item's expanded state.
        holder.act_item_reason_full.setVisibility(View.GONE);
        holder.act_item_reason_short.setVisibility(View.VISIBLE);
        holder.tv_expand.setText("展开");
        holder.isExpanded = false;
        // The toggle listener works through this holder, which belongs to the row view, so it
        // always acts on the item currently bound there.
        final ViewHolder finalHolder = holder;
        // Replaces any listener left from an earlier bind of this row.
        holder.rl_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between short and full reason text and swaps the button label. The flag
                // lives in the holder and is reset when the view is bound again.
                if (finalHolder.isExpanded) {
                    finalHolder.act_item_reason_full.setVisibility(View.GONE);
                    finalHolder.act_item_reason_short.setVisibility(View.VISIBLE);
                    finalHolder.tv_expand.setText("展开");
                    finalHolder.isExpanded = false;
                } else {
                    finalHolder.act_item_reason_short.setVisibility(View.GONE);
                    finalHolder.act_item_reason_full.setVisibility(View.VISIBLE);
                    finalHolder.tv_expand.setText("收起");
                    finalHolder.isExpanded = true;
                }
            }
        });
        return convertView;
    }

    /**
     * Created once per inflated row and stored as its tag. isExpanded therefore describes the row
     * view, not an item.
     */
    private static class ViewHolder {
        ImageView act_item_img;
        TextView act_item_name;
        TextView act_item_reason_short;
        TextView act_item_reason_full;
        RelativeLayout rl_expand;
        TextView tv_period;
        TextView tv_expand;
        boolean isExpanded = false;
    }
}
