/*
 * Fills popup filter rows from ActHartFilterVO values, using the same single-item layout as the
 * other filter adapters. Unlike them, each row gets a left drawable from the value's img resource.
 * The tag carries sortImg rather than an id, so a click handler reading the tag receives that
 * value. The value object's fields are read directly, not through getters.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.act.ActHartFilterVO;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class ActFilterHartAdapter extends CommonAdapter<ActHartFilterVO,ActFilterHartAdapter.ViewHolder>{

    public ActFilterHartAdapter(Context context) {
        super(context);
    }

    public ActFilterHartAdapter(Context context, ActHartFilterVO[] objects) {
        super(context, objects);
    }

    public ActFilterHartAdapter(Context context, List<ActHartFilterVO> objects) {
        super(context, objects);
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.popup_single_filter_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ViewHolder viewHolder, int position) {
        ActHartFilterVO item = getItem(position);
        viewHolder.text.setText(item.text);
        // img goes in the left slot at its intrinsic size, and an img of 0 means no icon.
        viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(item.img, 0, 0, 0);
        // Setting the tag on every bind replaces whatever a reused view held, so it always belongs
        // to the item bound last.
        viewHolder.text.setTag(item.sortImg);
    }

    public static class ViewHolder extends CommonViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            this.text = (TextView) findViewById(R.id.tv_filter_item_text);
        }
    }
}
