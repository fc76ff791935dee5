/*
 * Lists the ticket options for one session in the shared reserve-item layout, showing price and an
 * optional ticket name. Two pieces of caller-set state drive each bind. selectedId marks the
 * chosen ticket by its ticket id, and the optional enabled list narrows which tickets can be
 * picked. A row is usable only when its order status is 0 and it passes that list, and
 * ViewUtils.changeEnabled applies the result to the whole row.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.act.ActTimeTicketItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ViewUtils;

import java.util.List;

public class ActTicketAdapter extends CommonAdapter<ActTimeTicketItem,ActTicketAdapter.ViewHolder> {

    /**
     * A value of -1 means no ticket is selected at first. It is compared with each item's ticket
     * id during binding.
     */
    private long selectedId = -1;

    /**
     * An optional whitelist. Null places no restriction, and otherwise only tickets it contains
     * can be enabled.
     */
    private List<ActTimeTicketItem> enabled;

    public ActTicketAdapter(Context context) {
        super(context);
    }

    public ActTicketAdapter(Context context, List<ActTimeTicketItem> objects) {
        super(context, objects);
    }

    public ActTicketAdapter(Context context, ActTimeTicketItem[] objects) {
        super(context, objects);
    }

    public long getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public List<ActTimeTicketItem> getEnabled() {
        return enabled;
    }

    public void setEnabled(List<ActTimeTicketItem> enabled) {
        this.enabled = enabled;
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.adapter_reserve_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ViewHolder viewHolder, int position) {
        ActTimeTicketItem item = getItem(position);
        // contains relies on ActTimeTicketItem's equals. Example: order status 0 with enabled null
        // is enabled, status 0 but absent from a non-null list is disabled, and any other status
        // is disabled.
        if(item.getOrderStatus() == 0 && (enabled == null || enabled.contains(item))) {
            ViewUtils.changeEnabled(viewHolder.item, true);
        } else {
            ViewUtils.changeEnabled(viewHolder.item, false);
        }
        // Both branches run, so a reused row drops a selection left over from an earlier item.
        if (selectedId == item.getTicketId()) {
            viewHolder.item.setSelected(true);
        } else {
            viewHolder.item.setSelected(false);
        }
        viewHolder.content.setText(item.getPrice());

        // The description line is GONE when the ticket name is empty, so it takes no space.
        if (StringUtils.isNotEmpty(item.getTicketName())) {
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(item.getTicketName());
        } else {
            viewHolder.desc.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends CommonViewHolder {
        LinearLayout item;
        TextView content;
        TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            this.item = (LinearLayout) findViewById(R.id.ll_content_item);
            this.content = (TextView) findViewById(R.id.tv_content);
            this.desc = (TextView) findViewById(R.id.tv_desc);
        }
    }
}
