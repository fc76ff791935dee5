/*
 * Lists place filters in a popup and marks the chosen one. The caller stores the chosen id with
 * setSelectTag, and each later bind compares it with the row's item id and sets the TextView's
 * activated state, which the row's selectors can react to. The tag is read only during binding, so
 * rows already on screen keep their old state until they are bound again.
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

public class ActFilterPlaceAdapter extends CommonAdapter<ActFilterItem,ActFilterPlaceAdapter.ViewHolder> {
    /**
     * Id of the selected place. It is null until set, and while null every row is deactivated.
     */
    private Long mSelectTag;

    public ActFilterPlaceAdapter(Context context) {
        super(context);
    }

    public ActFilterPlaceAdapter(Context context, ActFilterItem[] objects) {
        super(context, objects);
    }

    public ActFilterPlaceAdapter(Context context, List<ActFilterItem> objects) {
        super(context, objects);
    }

    public void setSelectTag(Long selectTag) {
        mSelectTag = selectTag;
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
        viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewHolder.text.setTag(item.getId());
        // Both branches set the state, so a reused row never keeps the activation of the item it
        // showed before. Example: with tag 5, only the row whose item id is 5 is activated.
        if (mSelectTag != null && mSelectTag == item.getId()) {
            viewHolder.text.setActivated(true);
        } else {
            viewHolder.text.setActivated(false);
        }
    }

    public static class ViewHolder extends CommonViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            this.text = (TextView) findViewById(R.id.tv_filter_item_text);
        }
    }
}
