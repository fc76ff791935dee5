/*
 * A ListView with a hidden header that is pulled down to trigger a refresh and a hidden footer
 * that is pulled up to load more, both driven by one shared state field. onScroll decides whether
 * the list sits at its top or bottom. onTouchEvent turns vertical drag distance into header or
 * footer padding and state changes, and the two change…ByState methods redraw the tips for the new
 * state. Callers get onRefresh or onLoadMore and must end each cycle with onRefreshComplete,
 * onLoadMoreComplete or onLoadedAllComplete, which return the state to DONE. Data must come
 * through a CommonAdapter.
 */
package com.example.perfectlmc.culturecloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 支持下拉刷新和上拉加载更多的ListView
 */
public class RefreshListView extends MyListView
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = RefreshListView.class.getSimpleName();

    /**
     * Drag distance is divided by this before it moves the header or footer, so a 180 px pull
     * moves it by 60 px.
     */
    private static final int RATIO = 3;

    //下拉刷新
    public static final int PULL_To_REFRESH = 1;
    //释放刷新
    public static final int RELEASE_To_REFRESH = 0;
    //正在刷新
    public static final int REFRESHING = 2;
    //刷新结束状态
    public static final int DONE = 3;
    //加载状态
    public static final int LOADING = 4;

    //加载更多释放
    public static final int RELEASE_To_LOAD_MORE = 5;

    //上拉加载更多
    public static final int PULL_To_LOAD_MORE = 6;

    private LinearLayout headerView;
    private TextView lvHeaderTipsTv;

    private LinearLayout footerView;
    private TextView lvFooterTipsTv;
    private ProgressBar pbFooter;

    /**
     * 标志是否已记录起始位置
     */
    private boolean isRecored;

    /**
     * Measured heights of the header and footer content; a padding of minus this height hides each
     * one fully.
     */
    private int headerContentHeight;
    private int footerContentHeight;
    /**
     * 起始位置
     */
    private int startY;
    /**
     * 状态
     */
    private int state;
    /**
     * 标志是否需要回滚
     */
    private boolean isBack;

    /**
     * header 是否刷新可见
     */
    private boolean isRefreshable;

    /**
     * footer是否加载更多可见
     */
    private boolean isLoadMoreAble;

    private OnRefreshListener refreshListener;

    private OnLoadMoreListener loadMoreListener;

    /**
     * 是否支持上下拉动
     */
    private boolean isRefreshEnable;
    /**
     * Switches load-more on or off; unlike isLoadMoreAble it is set only by the caller, and it
     * feeds into isLoadMoreAble on each scroll.
     */
    private boolean isLoadMoreEnable;

    /**
     * 是否 已经加载完毕所有数据
     */
    private boolean isLoadedAll;

    /**
     * Outside listeners: the list registers itself with ListView in init and forwards scroll and
     * click events to these.
     */
    private OnScrollListener scrollListener;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * The same list object that ListView keeps for its headers, so changes here change ListView's
     * header bookkeeping directly.
     */
    private List<FixedViewInfo> mHeaderViewInfos;

    /**
     * ListView的适配器，建议在ListView适配数据的时候都使用CommonAdapter 适配器
     */
    private CommonAdapter adapter;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        //通过反射获取ListView中保存headerView的列表mHeaderViewInfos
        try {
            // Two superclass steps up from the runtime class reach ListView, which declares
            // mHeaderViewInfos; if the lookup fails, the exception is only printed and the field
            // stays null.
            Field field = ((Class) ((Class) this.getClass().getGenericSuperclass()).getGenericSuperclass())
                    .getDeclaredField("mHeaderViewInfos");
            field.setAccessible(true);
            mHeaderViewInfos = (List<FixedViewInfo>) field.get(this);
            // Emptied before the refresh header is added, so that header becomes the first entry.
            mHeaderViewInfos.clear();

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        LayoutInflater inflater = LayoutInflater.from(context);
        initHeaderView(inflater);
        initFooterView(inflater);
        // super is used because this class's own setters only store an outside listener.
        super.setOnScrollListener(this);
        super.setOnItemClickListener(this);
        // The list starts idle with both gestures enabled; isRefreshable and isLoadMoreAble stay
        // false until a listener is set or the first onScroll runs.
        state = DONE;
        isRefreshEnable = true;
        isLoadMoreEnable = true;
        isRefreshable = false;
        isLoadMoreAble = false;
        isLoadedAll = false;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initHeaderView(LayoutInflater inflater) {
        headerView = (LinearLayout) inflater.inflate(R.layout.lv_header, null);
        lvHeaderTipsTv = (TextView) headerView.findViewById(R.id.lvHeaderTipsTv);
        // Measuring before layout gives a real height; for example, a height of 60 gives a top
        // padding of -60, which moves the header fully above the list.
        ViewUtils.measureView(headerView);
        //在这里才是真正的获取到headerView 的高度
        headerContentHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -1 * headerContentHeight, 0, 0);
        headerView.invalidate();
        //加入到ListView里面
        addHeaderView(headerView, null, false);
    }

    private void initFooterView(LayoutInflater inflater) {
        footerView = (LinearLayout) inflater.inflate(R.layout.lv_footer, null);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pbFooter);
        lvFooterTipsTv = (TextView) footerView.findViewById(R.id.lvFooterTipsTv);
        //进行测量footerView的高度
        ViewUtils.measureView(footerView);
        footerContentHeight = footerView.getMeasuredHeight();
        // A bottom padding of minus its height hides the footer below the last item in the same
        // way.
        footerView.setPadding(0, 0, 0, -1 * footerContentHeight);
        footerView.invalidate();
        //加入到ListView里面
        addFooterView(footerView, null, false);

    }

    /**
     * 在指定位置插入headerView，必须在setAdapter之前调用
     *
     * @see FixedViewInfo
     */
    public void addHeaderView(int index, View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        info.view = v;
        info.data = data;
        info.isSelectable = isSelectable;
        // Rejected with UnsupportedOperationException once any adapter is set; index follows
        // List.add, from 0 up to the current size.
        if (getAdapter() != null) {
            Log.e(LOG_TAG, "请在setAdapter之前调用");
            throw new UnsupportedOperationException();
        }
        //index和集合对应
        mHeaderViewInfos.add(index, info);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<FixedViewInfo> getHeaderViewInfos() {
        return this.mHeaderViewInfos;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling resets the state to DONE and hides the header, except during REFRESHING or
        // LOADING, which end with their complete call. Once everything is loaded the footer is
        // left alone, so its final text stays.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING && state != REFRESHING && state != LOADING) {
            state = DONE;
            changeHeaderViewByState();
            if (!isLoadedAll) {
                changeFooterViewByState();
            }
        }
        // Forwarded after the internal reset, so the outside listener sees the updated state.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Recomputed on every scroll. Refresh is possible only while position 0 is first and its top
     * is flush with the list top, or nothing is laid out. Load more is possible only while the
     * last position, footer included, is visible and more data remains.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isRefreshable = isRefreshEnable && (firstVisibleItem == 0) &&
                (getChildAt(0) == null ? 0 : getChildAt(0).getTop()) == 0;

        isLoadMoreAble = isLoadMoreEnable && (getLastVisiblePosition() == totalItemCount - 1 && !isLoadedAll);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }


    /**
     * Gives the bottom of the header entry second from the end of the header list, or 0 when there
     * is at most one header; a pull is only tracked when the touch began at or below this y.
     */
    private int getHeaderBottom() {
        return getHeaderViewsCount() <= 1 ? 0 :
                mHeaderViewInfos.get(getHeaderViewsCount() - 2).view.getBottom();
    }

    /**
     * Both gesture branches share startY and isRecored. DOWN or the first MOVE records the start,
     * MOVE maps the distance to a state and padding, and UP either snaps back to DONE or commits
     * to REFRESHING or LOADING and calls the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshable) {
            // A pull-down is ignored while a load-more pull or load is in progress.
            if (state != LOADING && state != RELEASE_To_LOAD_MORE && state != PULL_To_LOAD_MORE) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isRecored) {
                            isRecored = true;
                            startY = (int) ev.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing below the threshold cancels; releasing past it starts the
                        // refresh.
                        if (state != REFRESHING && state != LOADING) {
                            if (state == PULL_To_REFRESH) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                            if (state == RELEASE_To_REFRESH) {
                                state = REFRESHING;
                                changeHeaderViewByState();
                                onLvRefresh();
                            }
                        }
                        // Cleared on every release, so the next gesture records a fresh start.
                        isRecored = false;
                        isBack = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int tempY = (int) ev.getY();
                        if (!isRecored) {
                            isRecored = true;
                            startY = tempY;
                        }
                        if (startY >= getHeaderBottom()
                                && state != REFRESHING && isRecored && state != LOADING) {
                            // The checks run in the order RELEASE, PULL, DONE, so a state entered
                            // by one block is handled by the later blocks in the same event, and
                            // the padding matches the final state.
                            if (state == RELEASE_To_REFRESH) {
                                // Keeps the list scrolled to the top while the header is being
                                // pulled.
                                setSelection(0);
                                if (((tempY - startY) / RATIO < headerContentHeight)
                                        && (tempY - startY) > 0) {
                                    state = PULL_To_REFRESH;
                                    changeHeaderViewByState();
                                } else if (tempY - startY <= 0) {
                                    state = DONE;
                                    changeHeaderViewByState();
                                }
                            }
                            if (state == PULL_To_REFRESH) {
                                setSelection(0);
                                // For example, with headerContentHeight 60, a 180 px drag gives
                                // 180 / 3 = 60, enough to switch to RELEASE_To_REFRESH; at 150 px
                                // it stays PULL_To_REFRESH.
                                if ((tempY - startY) / RATIO >= headerContentHeight) {
                                    state = RELEASE_To_REFRESH;
                                    isBack = true;
                                    changeHeaderViewByState();
                                } else if (tempY - startY <= 0) {
                                    state = DONE;
                                    changeHeaderViewByState();
                                }
                            }
                            if (state == DONE) {
                                if (tempY - startY > 0) {
                                    state = PULL_To_REFRESH;
                                    changeHeaderViewByState();
                                }
                            }
                            // Top padding grows with the drag: 150 px down with height 60 gives 50
                            // - 60 = -10, so all but 10 px of the header shows; past the threshold
                            // the padding turns positive and adds space above it.
                            if (state == PULL_To_REFRESH) {
                                headerView.setPadding(0, (tempY - startY) / RATIO
                                        - headerContentHeight, 0, 0);
                            }
                            if (state == RELEASE_To_REFRESH) {
                                // state==RELEASE_To_REFRESH
                                headerView.setPadding(0, (tempY - startY) / RATIO -
                                        headerContentHeight, 0, 0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }


        }

        // Mirrors the pull-down logic for an upward drag at the bottom; it is skipped while a
        // refresh is in progress or once all data is loaded.
        if (isLoadMoreAble) {
            if ((state != PULL_To_REFRESH && state != RELEASE_To_REFRESH && state != REFRESHING
                    && !isLoadedAll)) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isRecored) {
                            isRecored = true;
                            startY = (int) ev.getY();

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (state != REFRESHING && state != LOADING) {
                            if (state == PULL_To_LOAD_MORE) {
                                state = DONE;
                                changeFooterViewByState();
                            }
                            if (state == RELEASE_To_LOAD_MORE) {
                                state = LOADING;
                                changeFooterViewByState();
                                onLvLoadMore();
                            }
                        }
                        isRecored = false;
                        isBack = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int tempY = (int) ev.getY();
                        if (!isRecored) {
                            isRecored = true;
                            startY = tempY;
                        }
                        if (state != REFRESHING && isRecored && state != LOADING) {

                            if (state == RELEASE_To_LOAD_MORE) {
                                // Keeps the list scrolled to its end, footer included, while
                                // pulling up.
                                setSelection(getCount());
                                if ((startY - tempY) / RATIO < footerContentHeight
                                        && (startY - tempY) > 0) {
                                    state = PULL_To_LOAD_MORE;
                                    changeFooterViewByState();
                                } else if (tempY - startY >= 0) {
                                    state = DONE;
                                    changeFooterViewByState();
                                }
                            }
                            if (state == PULL_To_LOAD_MORE) {
                                setSelection(getCount());
                                // Here distance is startY minus tempY, which is positive for an
                                // upward drag; with footerContentHeight 50, an upward drag of 150
                                // px switches to RELEASE_To_LOAD_MORE.
                                if ((startY - tempY) / RATIO >= footerContentHeight) {
                                    state = RELEASE_To_LOAD_MORE;
                                    isBack = true;
                                    changeFooterViewByState();
                                } else if (tempY - startY >= 0) {
                                    state = DONE;
                                    changeFooterViewByState();
                                }
                            }
                            if (state == DONE) {
                                if (tempY - startY < 0) {
                                    state = PULL_To_LOAD_MORE;
                                    changeFooterViewByState();
                                }
                            }

                            // Bottom padding follows the drag the same way the header's top
                            // padding does.
                            if (state == PULL_To_LOAD_MORE) {
                                footerView.setPadding(0, 0, 0, (startY - tempY) / RATIO -
                                        footerContentHeight);
                            }
                            if (state == RELEASE_To_LOAD_MORE) {
                                footerView.setPadding(0, 0, 0, (startY - tempY) / RATIO -
                                        footerContentHeight);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // The base ListView still receives every event, so normal scrolling and clicks carry on
        // during a pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Only REFRESHING and DONE move the header here; during a pull its padding is set by
     * onTouchEvent.
     */
    private void changeHeaderViewByState() {
        switch (state) {
            case RELEASE_To_REFRESH:
                lvHeaderTipsTv.setVisibility(View.VISIBLE);
                lvHeaderTipsTv.setText("松开立即刷新");
                break;
            case PULL_To_REFRESH:
                lvHeaderTipsTv.setVisibility(View.VISIBLE);
                if (isBack) {
                    isBack = false;
                    lvHeaderTipsTv.setText("下拉即可刷新");
                } else {
                    lvHeaderTipsTv.setText("下拉即可刷新");
                }
                break;
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                lvHeaderTipsTv.setText("努力加载中");
                break;
            // DONE also resets the gesture flags, so a fling or a completion call ends any pull in
            // progress.
            case DONE:
                isRecored = false;
                isBack = false;
                headerView.setPadding(0, -1 * headerContentHeight, 0, 0);
                lvHeaderTipsTv.setText("下拉即可刷新");
                break;
            default:
                break;
        }
    }

    private void changeFooterViewByState() {
        switch (state) {
            case RELEASE_To_LOAD_MORE:
                pbFooter.setVisibility(View.GONE);
                lvFooterTipsTv.setText("松开加载更多");
                break;
            case PULL_To_LOAD_MORE:
                pbFooter.setVisibility(View.GONE);
                if (isBack) {
                    isBack = false;
                    lvFooterTipsTv.setText("上拉加载更多");
                } else {
                    lvFooterTipsTv.setText("上拉加载更多");
                }
                break;
            case LOADING:
                pbFooter.setVisibility(View.VISIBLE);
                footerView.setPadding(0, 0, 0, 0);
                lvFooterTipsTv.setText("努力加载中");
                break;
            // When all data is loaded, the footer stays fully shown with a final message instead
            // of hiding again.
            case DONE:
                isRecored = false;
                isBack = false;
                pbFooter.setVisibility(View.GONE);
                if (!isLoadedAll) {
                    footerView.setPadding(0, 0, 0, -1 * footerContentHeight);
                    lvFooterTipsTv.setText("上拉加载更多");
                } else {
                    footerView.setPadding(0, 0, 0, 0);
                    lvFooterTipsTv.setText("已加载全部数据");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Enables pulling at once, before any onScroll has run; the next onScroll may clear it again.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        isRefreshable = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        isLoadMoreAble = true;
    }


    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 列表有数据时才把点击事件交给外部的监听器
     *
     * @see AdapterView.OnItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Needs setAdapter(CommonAdapter) to have been called; an empty list swallows the click.
        // position is forwarded unchanged, so it counts header views.
        if (adapter.getList().size() == 0) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Stores the listener instead of registering it, because the list itself stays registered and
     * forwards events.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.itemClickListener = l;
    }

    /**
     * 下拉结束，得到新数据
     */
    public void onRefreshComplete() {
        // Ignored when the state is already DONE. Clears
        // isLoadedAll so loading more works again after a refresh.
        if (state != DONE) {
            isLoadedAll = false;
            state = DONE;
            changeHeaderViewByState();
            changeFooterViewByState();
        }
    }


    /**
     * 上拉结束，得到新数据，不排除没有数据了
     */
    public void onLoadMoreComplete() {
        // Only the footer is redrawn, and nothing happens when the state is already DONE.
        if (state != DONE) {
            state = DONE;
            changeFooterViewByState();
        }
    }

    /**
     * Sets isLoadedAll only when the adapter holds at least one item, so with an empty list the
     * footer hides instead of showing the all-loaded message.
     */
    public void onLoadedAllComplete() {
        if (state != DONE) {
            isLoadedAll = adapter.getList().size() > 0;
            state = DONE;
            changeFooterViewByState();
        }
    }

    /**
     * Replaces the state without redrawing the header or footer.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    private void onLvRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }

    }

    private void onLvLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }

    }

    /**
     * Any plain ListAdapter is refused; a CommonAdapter argument resolves to the generic overload
     * below.
     */
    @Deprecated
    @Override
    public void setAdapter(ListAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    /**
     * Keeps the adapter so onItemClick and onLoadedAllComplete can read its list.
     */
    public <T extends CommonAdapter> void setAdapter(final T adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }


    /**
     * Redraws the footer for the current state; the new value reaches isLoadMoreAble on the next
     * onScroll.
     */
    public void setIsLoadMoreEnable(boolean isLoadMoreEnable) {
        this.isLoadMoreEnable = isLoadMoreEnable;
        changeFooterViewByState();
    }

    /**
     * Takes effect on the next onScroll, which recomputes isRefreshable.
     */
    public void setIsRefreshEnable(boolean isRefreshEnable) {
        this.isRefreshEnable = isRefreshEnable;
    }

}
