/*
 * Binds ActFilterItem entries into single-line popup filter rows using the
 * popup_single_filter_item layout. Each row shows the item's title with no compound icon. The
 * item's id is kept as the TextView's tag, so whoever handles a row click can read which filter
 * was chosen without going back to the list.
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

public class ActFilterAdapter<T> extends CommonAdapter<ActFilterItem, ActFilterAdapter.ViewHolder> {

    public ActFilterAdapter(Context context) {
        super(context);
    }

    public ActFilterAdapter(Context context, ActFilterItem[] objects) {
        super(context, objects);
    }

    public ActFilterAdapter(Context context, List<ActFilterItem> objects) {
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
        // All four zeros remove any compound drawable, so these rows stay text-only even though
        // the same layout gets a left icon in ActFilterHartAdapter.
        viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewHolder.text.setTag(item.getId());
    }

    /**
     * Holds the row's single TextView, which carries the text, the icon slots and the id tag.
     */
    public static class ViewHolder extends CommonViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            this.text = (TextView) findViewById(R.id.tv_filter_item_text);
        }
    }
}
