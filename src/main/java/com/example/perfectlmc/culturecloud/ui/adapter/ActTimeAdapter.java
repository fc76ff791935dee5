/*
 * Lists an activity's schedule dates as selectable rows in the reserve-item layout shared with
 * ActTicketAdapter. Selection is by position: the caller sets selectedPosition, and the row at
 * that index is marked selected. After a ticket is chosen with setSelectedTicketItem, any date
 * whose ticket list lacks that ticket is disabled, so only dates offering it stay usable.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.act.ActTimeItem;
import com.example.perfectlmc.culturecloud.model.act.ActTimeTicketItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;
import com.example.perfectlmc.culturecloud.utils.ViewUtils;

import java.util.List;

public class ActTimeAdapter extends CommonAdapter<ActTimeItem,ActTimeAdapter.ViewHolder> {

    /**
     * A value of -1 selects no row. It is a position, not an id, so after the list changes it
     * points at whatever item sits at that index.
     */
    private int selectedPosition = -1;

    /**
     * A null value leaves every date enabled.
     */
    private ActTimeTicketItem selectedTicketItem;

    public ActTimeAdapter(Context context) {
        super(context);
    }

    public ActTimeAdapter(Context context, List<ActTimeItem> objects) {
        super(context, objects);
    }

    public ActTimeAdapter(Context context, ActTimeItem[] objects) {
        super(context, objects);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ActTimeTicketItem getSelectedTicketItem() {
        return selectedTicketItem;
    }

    public void setSelectedTicketItem(ActTimeTicketItem selectedTicketItem) {
        this.selectedTicketItem = selectedTicketItem;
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
        ActTimeItem item = getItem(position);
        if (selectedPosition == position) {
            viewHolder.item.setSelected(true);
        } else {
            viewHolder.item.setSelected(false);
        }
        // The row is enabled first and then disabled if needed, so a reused row never stays
        // disabled from an earlier item.
        ViewUtils.changeEnabled(viewHolder.item, true);
        // contains relies on ActTimeTicketItem's equals to match the chosen ticket within this
        // date's tickets.
        if (selectedTicketItem != null && !item.getTickets().contains(selectedTicketItem)) {
            ViewUtils.changeEnabled(viewHolder.item, false);
        }
        viewHolder.content.setText(item.getScheduleDate());
        // Date rows never use the description line, so it is hidden on every bind.
        viewHolder.desc.setVisibility(View.GONE);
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
