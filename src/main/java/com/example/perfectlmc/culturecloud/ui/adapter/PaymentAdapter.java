/*
 * Turns payment items into selectable rows. CommonAdapter handles inflation and holder reuse, and
 * calls this class for the layout, the holder and the binding of each row. Each row shows a local
 * drawable through ImageLoader, the item's name and description, and a checkbox. The checkbox is
 * ticked only on the row whose position equals the single stored selection index.
 */
package com.example.perfectlmc.culturecloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.PaymentItem;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonViewHolder;
import com.example.perfectlmc.culturecloud.ui.view.RatioImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PaymentAdapter extends CommonAdapter<PaymentItem,PaymentAdapter.ViewHolder> {

    /**
     * -1 matches no row position, so no checkbox is ticked until a selection is set.
     */
    private int selectedPosition = -1;//选中的位置

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index, so rows show the new tick only after the list rebinds them, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public PaymentAdapter(Context context) {
        super(context);
    }

    public PaymentAdapter(Context context, List<PaymentItem> list) {
        super(context, list);
    }

    public PaymentAdapter(Context context, PaymentItem[] list) {
        super(context, list);
    }

    @Override
    public View getConvertView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.adapter_payment_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindView(ViewHolder viewHolder, int position) {
        PaymentItem item = getItem(position);
        ImageLoader.getInstance().displayImage("drawable://"+item.getImgRes(),viewHolder.ivImg);
        viewHolder.tvName.setText(item.getName());
        viewHolder.tvDesc.setText(item.getDesc());
        // Both branches set the state because a recycled row may still carry the previous item's
        // tick.
        if (selectedPosition == position) {
            viewHolder.cbCheck.setChecked(true);
        } else {
            viewHolder.cbCheck.setChecked(false);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id instead of the inherited position, so an id follows its item
        // rather than its slot.
        return getItem(position).getId();
    }

    public static class ViewHolder extends CommonViewHolder {

        RatioImageView ivImg;
        TextView tvName;
        TextView tvDesc;
        CheckBox cbCheck;

        /**
         * Child views are looked up once per inflated row, and CommonAdapter reuses this holder
         * through the view tag.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = findViewById(R.id.iv_img);
            tvName = findViewById(R.id.tv_name);
            tvDesc = findViewById(R.id.tv_desc);
            cbCheck = findViewById(R.id.cb_check);
        }
    }
}
