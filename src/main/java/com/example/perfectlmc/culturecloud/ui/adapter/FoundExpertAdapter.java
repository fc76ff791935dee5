/*
 * Shows found-expert entries as a rounded thumbnail above a type name by filling in the hooks of
 * the generic CommonAdapter. getConvertView inflates the row layout, createViewHolder wraps it,
 * and onBindView fills a holder for one position. The three constructors pass the context, and
 * optionally an array or list, straight to the base class. mContext and getItem are inherited from
 * CommonAdapter.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.found.FoundExpertListItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;
import com.example.perfectlmc.culturecloud.ui.view.RatioImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FoundExpertAdapter extends CommonAdapter<FoundExpertListItem, FoundExpertAdapter.ViewHolder>{

    public FoundExpertAdapter(Context context) {
        super(context);
    }

    public FoundExpertAdapter(Context context, FoundExpertListItem[] data) {
        super(context,data);
    }


    public FoundExpertAdapter(Context context, List<FoundExpertListItem> list) {
        super(context,list);
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated against the parent without attaching it, so the parent's layout params apply
        // while the adapter view adds the row itself.
        return layoutInflater.inflate(R.layout.imagetextview_found, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ViewHolder myViewHolder, int position) {
        FoundExpertListItem data=getItem(position);

        // The head_found drawable stands in when the thumbnail fails or its URI is empty.
        // RoundedBitmapDisplayer(10) draws the image with corners rounded to a 10-pixel radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(mContext.getResources().getDrawable(R.drawable.head_found))
                .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.head_found))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        ImageLoader.getInstance().displayImage(data.getThumb(), myViewHolder.img, options);

        // The text is the entry's type name.
        myViewHolder.text.setText(data.getTypename());


    }

    public static class ViewHolder extends CommonViewHolder
    {
        /**
         * These field initialisers run only after super(v) returns, so findViewById looks inside
         * whatever view the CommonViewHolder constructor has stored.
         */
        RatioImageView img = (RatioImageView) findViewById(R.id.iv_item_act);
        TextView text = (TextView) findViewById(R.id.tv_item_act);

        public ViewHolder(View v) {
            super(v);
        }
    }
}
