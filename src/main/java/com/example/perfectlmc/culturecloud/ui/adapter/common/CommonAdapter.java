/*
 * Base adapter for list and grid views. Subclasses supply the row layout, the holder and the data
 * binding. getView inflates a row once, stores its holder under tag_view_holder and reuses it,
 * then calls preBindView, onBindView and postBindView in that order. A null list becomes an empty
 * list. When a subclass enables isShowEmptyView, an empty list yields one row holding an empty
 * view sized to fill the area below the headers. Load-more on a RefreshListView is then switched
 * off while empty and back on when data arrives.
 */
package com.example.perfectlmc.culturecloud.ui.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.ui.view.RefreshListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * List/GridView使用的适配器.
 */
public abstract class CommonAdapter<Item, ViewHolder extends CommonViewHolder>
        extends BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<Item> mList;

    /**
     * Holds the container from the latest getView call so notifyDataSetChanged can reach the
     * RefreshListView.
     */
    protected ViewGroup parent;

    public CommonAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both array and list constructors set up the inflater first, then the data.
     */
    public CommonAdapter(Context context, List<Item> list) {
        this(context);
        setList(list);
    }

    public CommonAdapter(Context context, Item[] list) {
        this(context);
        setList(list);
    }

    public void setList(List<Item> list) {
        // The shared empty list cannot be modified, so callers wanting to add items must pass a
        // new list.
        if (list == null) {
            // 用空列表代替 null
            mList = Collections.emptyList();
        } else {
            mList = list;
        }
    }

    public List<Item> getList() {
        if (mList == null) {
            mList = Collections.emptyList();
        }

        return mList;
    }

    public void setList(Item[] list) {
        List<Item> tmpList;
        if (list == null) {
            // 用空列表代替 null
            tmpList = Collections.emptyList();
        } else {
            // Arrays.asList wraps the array without copying, so writes to the array show through
            // and the list cannot grow or shrink.
            tmpList = Arrays.asList(list);
        }
        setList(tmpList);
    }

    @Override
    public int getCount() {
        if (mList == null) {
            // 避免在 setList前调用该方法而导致空指针
            mList = Collections.emptyList();
        }

        // With the empty view on, 0 items gives 1 (the empty row) and 3 items gives 3; with it
        // off, the size is returned as is.
        return isShowEmptyView() ? mList.size() == 0 ? 1 : mList.size() :
                mList.size();
    }

    @Override
    public Item getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Measures from the top of the first header to the bottom of the second-to-last one. With
     * three headers it returns header 1's bottom minus header 0's top; with fewer than two it
     * returns 0. It also disables load-more as a side effect.
     */
    private int getHeaderBottom(ViewGroup parent) {
        int headBottom = 0;
        if (parent instanceof RefreshListView) {
            RefreshListView refreshListView = (RefreshListView) parent;
            refreshListView.setIsLoadMoreEnable(false);
            // 计算第一个到倒数第二个头部视图所占的高度
            if (refreshListView.getHeaderViewsCount() > 1) {

                List<ListView.FixedViewInfo> headers = refreshListView.getHeaderViewInfos();

                View firstHeader = headers.get(0).view;
                View lastHeader =
                        headers.get(refreshListView.getHeaderViewsCount() - 2).view;
                headBottom = lastHeader.getBottom() - firstHeader.getTop();
            }

        }
        return headBottom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.parent = parent;
        // The empty view is inflated fresh each time and ignores convertView. Inflating against
        // the parent gives it layout params, whose height becomes the parent height minus the
        // header span, e.g. 1000 - 200 = 800.
        if (isShowEmptyView() && mList.size() == 0) {
            View emptyView = getEmptyView(mInflater, parent);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            lp.height = parent.getHeight() - getHeaderBottom(parent);
            return emptyView;
        } else {
            ViewHolder viewHolder;
            // A convertView without a holder tag, such as a previously returned empty view, is not
            // reused and a new row is inflated.
            if (convertView != null && convertView.getTag(R.id
                    .tag_view_holder)
                    != null) {
                viewHolder = (ViewHolder) convertView.getTag(R.id
                        .tag_view_holder);
            } else {
                convertView = getConvertView(mInflater, parent);

                viewHolder = createViewHolder(convertView);
                convertView.setTag(R.id.tag_view_holder, viewHolder);
            }

            // The two hooks run immediately before and after the subclass binding and default to
            // doing nothing.
            preBindView(viewHolder, position, convertView, parent);
            onBindView(viewHolder, position);
            postBindView(viewHolder, position, convertView, parent);

            return convertView;
        }
    }

    /**
     * 绑定数据之前的操作，例如子类需要设置ListView的最小高度，使得ListView填满全屏
     */
    public void preBindView(ViewHolder viewHolder, int position,
            View convertView, ViewGroup parent) {
    }

    public void postBindView(ViewHolder viewHolder, int position,
            View convertView, ViewGroup parent) {

    }

    /**
     * Off by default; subclasses return true to get the single empty row.
     */
    public boolean isShowEmptyView() {
        return false;
    }

    public abstract View getConvertView(LayoutInflater layoutInflater,
            ViewGroup parent);

    public abstract ViewHolder createViewHolder(View convertView);

    public abstract void onBindView(ViewHolder viewHolder, int position);

    /**
     * Subclasses may override this to supply their own empty layout.
     */
    protected View getEmptyView(LayoutInflater layoutInflater,
            ViewGroup parent) {
        return layoutInflater.inflate(R.layout.lv_empty_view, parent, false);
    }

    @Override
    public void notifyDataSetChanged() {
        // Turns load-more back on only when items exist, undoing the switch-off made while the
        // empty view was shown.
        if (isShowEmptyView()) {
            if (parent instanceof RefreshListView) {
                RefreshListView refreshListView = (RefreshListView) parent;
                refreshListView.setIsLoadMoreEnable(mList.size() > 0);
            }
        }
        super.notifyDataSetChanged();
    }
}
