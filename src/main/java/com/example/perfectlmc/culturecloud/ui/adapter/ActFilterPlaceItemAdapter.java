/*
 * Binds ActFilterItem entries into plain popup filter rows with title text, no compound icon and
 * the item id stored as the view tag. It mirrors ActFilterPlaceAdapter but tracks no selection,
 * and this adapter never sets the activated state.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.act.ActFilterItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class ActFilterPlaceItemAdapter extends CommonAdapter<ActFilterItem,ActFilterPlaceItemAdapter.ViewHolder> {

    public ActFilterPlaceItemAdapter(Context context) {
        super(context);
    }

    public ActFilterPlaceItemAdapter(Context context, ActFilterItem[] objects) {
        super(context, objects);
    }

    public ActFilterPlaceItemAdapter(Context context, List<ActFilterItem> objects) {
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
        ActFilterItem item = getItem(position);
        viewHolder.text.setText(item.getTitle());
        // Zeros remove any compound drawable, so the row shows text only.
        viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Code handling a click can recover the filter id from the view's tag.
        viewHolder.text.setTag(item.getId());
    }

    public static class ViewHolder extends CommonViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            this.text = (TextView) findViewById(R.id.tv_filter_item_text);
        }
    }
}
