/*
 * Shows a paged, pull-to-refresh list of activities under an auto-turning ad banner, with type,
 * time, place and sort filters. The filter bar exists twice, once as a list header row and once as
 * a pinned bar that appears after the banner scrolls away. Each filter popup writes the user's
 * choice as view tags on both copies (the "twin" views), and initActData reads those tags from the
 * pinned copies to build the list request. Closing a popup resets currentPage to 0 and reloads,
 * because initActData increments the page before each request. While resumed, the fragment listens
 * to the location service and sends the last fix only for one region value.
 */
package com.example.perfectlmc.culturecloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.perfectlmc.culturecloud.CommonApplication;
import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.search.SearchMainActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.act.ActBannerItem;
import com.example.perfectlmc.culturecloud.model.act.ActBannerResult;
import com.example.perfectlmc.culturecloud.model.act.ActFilterItem;
import com.example.perfectlmc.culturecloud.model.act.ActFilterResult;
import com.example.perfectlmc.culturecloud.model.act.ActHartFilterVO;
import com.example.perfectlmc.culturecloud.model.act.ActListItem;
import com.example.perfectlmc.culturecloud.model.act.ActListResult;
import com.example.perfectlmc.culturecloud.service.ActivityService;
import com.example.perfectlmc.culturecloud.ui.adapter.ActFilterAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.ActFilterHartAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.ActFilterPlaceAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.ActFilterPlaceItemAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.ActMainListAdapter;
import com.example.perfectlmc.culturecloud.ui.view.AppPopupWindow;
import com.example.perfectlmc.culturecloud.ui.view.RefreshListView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.example.perfectlmc.culturecloud.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter state lives in view tags rather than fields. Type and time views keep the chosen item id
 * as their plain tag. The sort icon keeps sortType as its plain tag and two image ids in
 * tag_data_index_0/1. The place view keeps the committed tab in index_0, group id in index_1,
 * venue id in index_2 and group title in index_4, and stages the tapped group in the plain tag,
 * index_3 and index_5.
 */
public class ActFragment extends BaseFragment implements View.OnClickListener {

    private static final String LOG_TAG = ActFragment.class.getSimpleName();

    /**
     * Rows asked for per request. Only an empty later page, not a short one, marks the list as
     * fully loaded.
     */
    private static final int PAGE_SIZE = 15;

    private ActivityService activityService;

    /**
     * Sort choices for the sort popup, with sortType 0 and 1 becoming the sort icon's plain tag.
     * showHartPopupWindow indexes entries 0 and 1 directly, so the array needs at least two
     * entries.
     */
    public static ActHartFilterVO[] FILTER_HARTS = new ActHartFilterVO[]{
            new ActHartFilterVO(R.drawable.ic_act_time_hint, R.drawable.ic_act_time_sort, R.drawable.ic_act_time_sort_selected, "按时间排序", 0),
            new ActHartFilterVO(R.drawable.ic_act_hart_hint, R.drawable.ic_act_hart_sort, R.drawable.ic_act_hart_sort_selected, "按热门排序", 1)};

    /**
     * Shared dim backdrop for every filter popup, built once in setupViews.
     */
    private ColorDrawable popBg;

    /**
     * Filter option lists stay null until their requests succeed. The popups check for null and
     * call initFilter again instead of opening.
     */
    private List<ActFilterItem> types;
    private List<ActFilterItem> times;
    private List<ActFilterItem> places;
    private List<ActFilterItem> venueTypes;
    private ConvenientBanner<ActBannerItem> banner;
    private ImageView ivHFilterHart;
    /**
     * Last location fix, null until the listener receives one, so early requests may send null
     * coordinates even when they are meant to send location.
     */
    private Double latitude;
    private Double lontitude;
    private ImageView ivFilterHart;
    private TextView tvHFilterPlace;
    private TextView tvHFilterTime;
    private TextView tvHFilterType;
    /**
     * Last page number asked for. initActData increments it before sending, so 0 means the next
     * call loads page 1. Failed loads step it back.
     */
    private int currentPage;

    private ActMainListAdapter actMainListAdapter;
    /**
     * Pinned filter bar outside the list. It is hidden while the banner row is on screen, so only
     * one filter bar shows at a time.
     */
    private LinearLayout actListFilter;
    private TextView tvFilterPlace;
    private TextView tvFilterTime;
    private TextView tvFilterType;
    private RefreshListView lvAct;
    /**
     * Banner items from the last successful banner request. Auto-turning, click handling and
     * resume/pause only act when this holds more than one item.
     */
    private List<ActBannerItem> banners;
    private LocationService locationService;

    /**
     * Page starts at 0 so the first initActData call from setupViews requests page 1.
     */
    public ActFragment() {
        super(R.layout.fragment_act);
        activityService = ManagerFactory.getInstance().getActivityService();
        currentPage = 0;
    }

    /**
     * Stores coordinates from each usable fix. Fixes that are null or report a server error are
     * ignored, so the previous values stay in place.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {

                latitude = location.getLatitude();
                lontitude = location.getLongitude();
            }
        }
    };

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setupViews();
    }

    private void setupViews() {
        // Black at alpha 76 of 255, about 30% opacity, gives a translucent dim behind popups.
        popBg = new ColorDrawable(Color.BLACK);
        popBg.setAlpha(76);

        lvAct = (RefreshListView) findViewById(R.id.lv_act);

        // Headers are inflated without a parent, so their root layout params come from the list
        // when added.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adHeaderView = inflater.inflate(R.layout.act_fragment_list_ad_header, null);
        View filterHeaderView = inflater.inflate(R.layout.act_fragment_list_filter, null);

        // Banner header goes in slot 0 and the header copy of the filter bar in slot 1. The scroll
        // listener relies on item 0 being the banner row.
        lvAct.addHeaderView(0, adHeaderView, null, false);
        lvAct.addHeaderView(1, filterHeaderView, null, false);

        banner = (ConvenientBanner<ActBannerItem>) adHeaderView.findViewById(R.id.convenientBanner);
        // Height keeps a 720:536 ratio to screen width; on a 1080 px wide screen it is 1080 / 720
        // × 536 = 804 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ViewUtils.getScreenWidth() / 720f * 536));

        banner.setLayoutParams(params);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.d(LOG_TAG, "------------banner item clicked, position=" + position);
                // The position comes from the banner widget. Checking it against the stored list
                // avoids an index outside banners, for example before the banner request has
                // succeeded.
                if (banners != null && banners.size() > 0 && banners.size() > position) {
                    CommonActDetailActivity.startActivity(context, banners.get(position).getId());
                }
            }
        });

        ImageView ivSearch = (ImageView) adHeaderView.findViewById(R.id.iv_search);
        actListFilter = (LinearLayout) findViewById(R.id.act_list_filter);
        actMainListAdapter = new ActMainListAdapter(context);

        lvAct.setAdapter(actMainListAdapter);
        lvAct.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1: resetting to 0 lets initActData's increment
                // produce 1, which replaces the adapter list instead of appending.
                currentPage = 0;
                initActData();
            }
        });
        lvAct.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps currentPage, so initActData asks for the next page and appends
                // its rows.
                initActData();
            }
        });
        lvAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter's item id rather than position, so the two header rows do not
                // offset the activity looked up. REQUEST_ACT_DETAIL must match the case in
                // onActivityResult.
                CommonActDetailActivity.startActivityForResult(ActFragment.this, id, IConstants.RequestCode.REQUEST_ACT_DETAIL);
            }
        });
        lvAct.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Item 0 is the banner header. While it is visible the header filter bar is on
                // screen, so the pinned bar hides and the banner turns every 3000 ms. Once it
                // scrolls off, the pinned bar shows and turning stops.
                if (firstVisibleItem < 1) {
                    actListFilter.setVisibility(View.GONE);
                    if (banners != null && banners.size() > 1) {
                        banner.startTurning(3000);
                    }
                } else {
                    actListFilter.setVisibility(View.VISIBLE);
                    if (banners != null && banners.size() > 1) {
                        banner.stopTurning();
                    }
                }
            }
        });

        // The list opens at the top, where the header copy of the filter bar is visible.
        actListFilter.setVisibility(View.GONE);
        tvFilterType = (TextView) actListFilter.findViewById(R.id.tv_filter_type);
        tvFilterTime = (TextView) actListFilter.findViewById(R.id.tv_filter_time);
        tvFilterPlace = (TextView) actListFilter.findViewById(R.id.tv_filter_place);
        ivFilterHart = (ImageView) actListFilter.findViewById(R.id.iv_filter_hart);
        // Both sort icons start selected, matching the sort icon's selected look from the start.
        ivFilterHart.setSelected(true);

        tvHFilterType = (TextView) filterHeaderView.findViewById(R.id.tv_filter_type);
        tvHFilterTime = (TextView) filterHeaderView.findViewById(R.id.tv_filter_time);
        tvHFilterPlace = (TextView) filterHeaderView.findViewById(R.id.tv_filter_place);
        ivHFilterHart = (ImageView) filterHeaderView.findViewById(R.id.iv_filter_hart);
        ivHFilterHart.setSelected(true);

        // All nine clickable views go to onClick, which tells the two copies of each filter apart
        // by comparing against the pinned fields.
        ivSearch.setOnClickListener(this);
        tvFilterType.setOnClickListener(this);
        tvFilterTime.setOnClickListener(this);
        tvFilterPlace.setOnClickListener(this);
        ivFilterHart.setOnClickListener(this);
        tvHFilterType.setOnClickListener(this);
        tvHFilterTime.setOnClickListener(this);
        tvHFilterPlace.setOnClickListener(this);
        ivHFilterHart.setOnClickListener(this);

        // The three loaders run in parallel and fill independent fields, so their callbacks may
        // finish in any order.
        initBanner();
        initFilter();
        initActData();
    }

    private void initBanner() {
        activityService.getBanner(new HttpNetUtils.HttpJsonRequest<ActBannerResult>() {
            @Override
            public void onSuccess(ActBannerResult actBannerResult) {
                // On success, banners is assigned before setPages, so later click, scroll and
                // resume checks see the same list the widget pages through.
                if (isGetDataSuccess(actBannerResult)) {
                    banners = actBannerResult.getData().getBanners();
                    banner.setPages(new CBViewHolderCreator<RemoteImageHolderView>() {
                        @Override
                        public RemoteImageHolderView createHolder() {
                            return new RemoteImageHolderView();
                        }
                    }, actBannerResult.getData().getBanners())
                            .setPageIndicator(new int[]{R.drawable.indicator_unselected, R.drawable.indicator_selected});
                } else {
                    // A response the server marks as unsuccessful shows its message. Transport
                    // failures end in the empty onFailed and show nothing.
                    ToastUtils.showShort(context, actBannerResult.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fires four independent requests for type, time, place and venue-type options. Each success
     * replaces one list field, and each refused response shows the server message and leaves that
     * field as it was.
     */
    private void initFilter() {
        activityService.getActFilterType(new HttpNetUtils.HttpJsonRequest<ActFilterResult>() {
            @Override
            public void onSuccess(ActFilterResult actFilterResult) {
                if (isGetDataSuccess(actFilterResult)) {
                    types = actFilterResult.getData();
                } else {
                    ToastUtils.showShort(context, actFilterResult.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
        activityService.getActFilterTime(new HttpNetUtils.HttpJsonRequest<ActFilterResult>() {
            @Override
            public void onSuccess(ActFilterResult actFilterResult) {
                if (isGetDataSuccess(actFilterResult)) {
                    times = actFilterResult.getData();
                } else {
                    ToastUtils.showShort(context, actFilterResult.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
        activityService.getActFilterPlace(new HttpNetUtils.HttpJsonRequest<ActFilterResult>() {
            @Override
            public void onSuccess(ActFilterResult actFilterResult) {
                if (isGetDataSuccess(actFilterResult)) {
                    // The place list gets a leading all entry with id 0. The place popup loads
                    // venues for entry 0 on opening, and its dismiss logic treats id 0 as no
                    // selection.
                    places = new ArrayList<ActFilterItem>();
                    ActFilterItem allItem = new ActFilterItem();
                    allItem.setId(0L);
                    allItem.setTitle("全部");
                    places.add(allItem);
                    places.addAll(actFilterResult.getData());
                } else {
                    ToastUtils.showShort(context, actFilterResult.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
        activityService.getActFilterVenueType(new HttpNetUtils.HttpJsonRequest<ActFilterResult>() {
            @Override
            public void onSuccess(ActFilterResult actFilterResult) {
                if (isGetDataSuccess(actFilterResult)) {
                    venueTypes = actFilterResult.getData();
                } else {
                    ToastUtils.showShort(context, actFilterResult.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the venues of one place group into the right-hand list of the place popup. The adapter
     * is emptied and redrawn first, so venues of the previously tapped group are not shown while
     * the request runs.
     */
    private void getActVenue(long placeId, final ActFilterPlaceItemAdapter itemAdapter) {
        itemAdapter.setList(new ArrayList<ActFilterItem>());
        itemAdapter.notifyDataSetChanged();
        activityService.getActFilterPlaceVenue(placeId, new HttpNetUtils.HttpJsonRequest<ActFilterResult>() {
            @Override
            public void onSuccess(ActFilterResult actFilterResult) {
                if (isGetDataSuccess(actFilterResult)) {
                    itemAdapter.setList(actFilterResult.getData());
                    itemAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(context, actFilterResult.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same as getActVenue, but loads the venues of a venue type into the venue-type tab's
     * right-hand list.
     */
    private void getActVenueType(long venueTypeId, final ActFilterPlaceItemAdapter itemAdapter) {
        itemAdapter.setList(new ArrayList<ActFilterItem>());
        itemAdapter.notifyDataSetChanged();
        activityService.getActFilterVenueTypeVenue(venueTypeId, new HttpNetUtils.HttpJsonRequest<ActFilterResult>() {
            @Override
            public void onSuccess(ActFilterResult actFilterResult) {
                if (isGetDataSuccess(actFilterResult)) {
                    itemAdapter.setList(actFilterResult.getData());
                    itemAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(context, actFilterResult.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the list request from the pinned filter views' tags and the current page. Page 1
     * replaces the adapter contents and later pages append. The progress dialog and both list
     * spinners are closed in onFinished.
     */
    private void initActData() {
        showProgressDialog();
        // Incremented before sending, so callers reset currentPage to 0 to start over. onSuccess
        // and onFailed read and adjust the same field.
        currentPage++;

        Long regionId = null;
        Long venueCategoryId = null;
        // Committed place tab: null or 1 puts the group id in regionId, other values put it in
        // venueCategoryId. Example: tab 2, group 7, venue 12 gives venueCategoryId = 7, venuesId =
        // 12 and regionId = null.
        Integer paramType = (Integer) tvFilterPlace.getTag(R.id.tag_data_index_0);
        if (paramType != null && paramType != 1) {
            venueCategoryId = (Long) tvFilterPlace.getTag(R.id.tag_data_index_1);
        } else {
            regionId = (Long) tvFilterPlace.getTag(R.id.tag_data_index_1);
        }
        // The type and time tags are Long item ids and the sort tag is the Integer sortType. Any
        // of them may be null when the user has not chosen one yet.
        Long venuesId = (Long) tvFilterPlace.getTag(R.id.tag_data_index_2);
        Long categoryId = (Long) tvFilterType.getTag();
        Long timeId = (Long) tvFilterTime.getTag();
        Integer paramOrderType = (Integer) ivFilterHart.getTag();
        // Location is sent only when regionId is non-null and equals -1. A null regionId or any
        // other value sends null latitude and longitude.
        boolean sendLocFLg = (regionId == null || regionId != -1) ? false : true;
        // The null argument is a parameter this screen never filters by. Page number and PAGE_SIZE
        // together choose the slice of results.
        activityService.getActivitiesList(sendLocFLg ? latitude : null, sendLocFLg ? lontitude : null, regionId, categoryId, venueCategoryId, venuesId, timeId, null, currentPage, PAGE_SIZE, paramOrderType, new HttpNetUtils.HttpJsonRequest<ActListResult>() {
            @Override
            public void onSuccess(ActListResult actListResult) {
                if (isGetDataSuccess(actListResult)) {
                    List<ActListItem> resultData = actListResult.getData();
                    // Page 1 replaces the whole adapter list, so a refresh or filter change drops
                    // old rows. Later pages append.
                    if (currentPage == 1) {
                        actMainListAdapter.setList(resultData);
                        actMainListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page leaves the rows as they are and tells the list that
                        // everything is loaded, so load-more stops being offered.
                        if (resultData.size() > 0) {
                            actMainListAdapter.getList().addAll(resultData);
                            actMainListAdapter.notifyDataSetChanged();
                        } else {
                            lvAct.onLoadedAllComplete();
                        }
                    }
                } else {
                    // Stepping back means the next load-more asks for the same page again.
                    // Example: a refused request for page 3 returns currentPage to 2.
                    currentPage--;
                    ToastUtils.showShort(context, actListResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
                // Same rollback as a refused response, so a network failure does not skip a page.
                currentPage--;
            }

            @Override
            public void onFinished() {
                // Runs after both success and failure, ending whichever spinner started the load
                // together with the progress dialog.
                dismissProgressDialog();
                lvAct.onRefreshComplete();
                lvAct.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes turning only when there is more than one banner, mirroring the scroll listener's
        // rule.
        if (banners != null && banners.size() > 1) {
            banner.startTurning(3000);
        }
        // The location service is looked up on every resume, and the listener is registered before
        // start so the first fix is not missed. onPause uses the field set here.
        locationService = CommonApplication.getInstance().getLocationService();
        locationService.registerListener(mListener);//注册监听函数
        locationService.start();// 定位SDK
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banners != null && banners.size() > 1) {
            banner.stopTurning();
        }
        // Unregistering and stopping on pause means coordinates only update while the fragment is
        // visible.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the detail screen (REQUEST_ACT_DETAIL) reloads from page 1. Other
        // results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IConstants.RequestCode.REQUEST_ACT_DETAIL:
                    currentPage = 0;
                    initActData();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The header and pinned copies share view ids, so one case serves both. The v.equals test
        // picks the other copy as the twin that receives the same selection.
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(context, SearchMainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_filter_type:
                // Type and time use the single-column popup. A null options list makes the popup
                // reload options and open nothing.
                showSinglePopupWindow((TextView) v, v.equals(tvFilterType) ? tvHFilterType : tvFilterType, types);
                break;
            case R.id.tv_filter_time:
                showSinglePopupWindow((TextView) v, v.equals(tvFilterTime) ? tvHFilterTime : tvFilterTime, times);
                break;
            case R.id.tv_filter_place:
                showPlacePopupWindow((TextView) v, v.equals(tvFilterPlace) ? tvHFilterPlace : tvFilterPlace, places, venueTypes);
                break;
            case R.id.iv_filter_hart:
                showHartPopupWindow((ImageView) v, v.equals(ivFilterHart) ? ivHFilterHart : ivFilterHart, FILTER_HARTS);
                break;
        }
    }

    /**
     * Opens a one-column list of options under the tapped filter. Tapping an option writes its
     * title and id to both copies and closes the popup. Tapping the dim area also closes it.
     * Dismissal decides whether the list must reload.
     */
    private void showSinglePopupWindow(final TextView view, final TextView twinView, List<ActFilterItem> items) {
        // Options not loaded yet: refetch them. The user has to tap again once they arrive.
        if (items == null) {
            initFilter();
        } else {
            final ListView list = (ListView) LayoutInflater.from(context).inflate(R.layout.popup_single_filter, null);
            int height = view.getHeight();
            // Shows at most five rows. Example: 8 options on a 40 px tall filter view give a 5 ×
            // 40 = 200 px list, and the rest scroll.
            int len = items.size() <= 5 ? items.size() : 5;
            list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, len * height));

            ActFilterAdapter<Long> mAdapter = new ActFilterAdapter<>(context, items);
            // Captured before the popup opens, so onDismiss can compare the old choice with the
            // new one.
            final Long selectedTag = (Long) view.getTag();

            list.setAdapter(mAdapter);

            final AppPopupWindow pop = new AppPopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            pop.getPopupWindow().setBackgroundDrawable(popBg);
            pop.getPopupWindow().getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    ActFilterItem item = (ActFilterItem) parent.getAdapter().getItem(position);

                    // Text, id tag and selected state are set on both copies, so the pinned and
                    // header bars always show the same filter.
                    view.setText(item.getTitle());
                    view.setTag(item.getId());
                    view.setSelected(true);

                    // The twin gets the identical id, so initActData, which reads only the pinned
                    // copy, sees the choice whichever copy was tapped.
                    twinView.setText(item.getTitle());
                    twinView.setTag(item.getId());
                    twinView.setSelected(true);

                    pop.dismiss();
                }
            });
            pop.addView(list);
            pop.openPopWindow(view);
            view.setActivated(true);
            // The activated state marks the open popup, so it is cleared on every dismissal,
            // whether by item tap or by touching outside.
            pop.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setActivated(false);
                    Long tmpSelectedTag = (Long) view.getTag();
                    // An id of null or 0 counts as no filter, so both copies lose their selected
                    // look.
                    if (tmpSelectedTag == null || tmpSelectedTag.longValue() == 0) {
                        view.setSelected(false);
                        twinView.setSelected(false);
                    }
                    // Reloads from page 1 when the id changed, and also whenever no id had been
                    // chosen before opening, even if the popup closed without a choice.
                    if (selectedTag == null || !selectedTag.equals(tmpSelectedTag)) {
                        currentPage = 0;
                        initActData();
                    }
                }
            });
        }
    }

    /**
     * Two-tab place popup. One tab lists place groups and the other venue types, each with a
     * right-hand venue list. Tapping a group only stages it in tags; tapping a venue commits
     * group, venue, title and tab to both copies and closes. Every dismissal reloads from page 1.
     */
    private void showPlacePopupWindow(final TextView view, final TextView twinView, final List<ActFilterItem> places, final List<ActFilterItem> venueTypes) {
        // Both lists are needed to fill the two tabs. If either is missing, options are refetched
        // and nothing opens.
        if (places == null || venueTypes == null) {
            initFilter();
        } else {
            // Committed tab from the last venue pick, null before any pick. It decides which tab
            // opens first.
            Integer lastSelectedType = (Integer) view.getTag(R.id.tag_data_index_0);
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_multi_filter, null);
            int height = view.getHeight();
            // The content is five filter-bar heights tall, the same cap as the single popup.
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5 * height));

            final LinearLayout llActFilterPlace = (LinearLayout) contentView.findViewById(R.id.ll_act_filter_place);
            final ListView lvFilterPlaceGroup = (ListView) contentView.findViewById(R.id.lv_filter_place_group);
            final ListView lvFilterPlaceItem = (ListView) contentView.findViewById(R.id.lv_filter_place_item);

            final LinearLayout llActFilterType = (LinearLayout) contentView.findViewById(R.id.ll_act_filter_type);
            final ListView lvFilterTypeGroup = (ListView) contentView.findViewById(R.id.lv_filter_type_group);
            final ListView lvFilterTypeItem = (ListView) contentView.findViewById(R.id.lv_filter_type_item);

            final Button btnFilterPlaceTab = (Button) contentView.findViewById(R.id.btn_filter_place_tab);
            // Tab tags 1 and 2 are the values that end up in tag_data_index_0. initActData treats
            // 1 as region and anything else as venue category.
            btnFilterPlaceTab.setTag(1);
            final Button btnFilterTypeTab = (Button) contentView.findViewById(R.id.btn_filter_type_tab);
            btnFilterTypeTab.setTag(2);
            btnFilterPlaceTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tab only stages it in index_5 on both copies. It is committed to
                    // index_0 only when a venue is picked.
                    view.setTag(R.id.tag_data_index_5, v.getTag());
                    twinView.setTag(R.id.tag_data_index_5, v.getTag());
                    btnFilterPlaceTab.setSelected(true);
                    btnFilterTypeTab.setSelected(false);
                    llActFilterPlace.setVisibility(View.VISIBLE);
                    llActFilterType.setVisibility(View.GONE);
                }
            });
            btnFilterTypeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setTag(R.id.tag_data_index_5, v.getTag());
                    twinView.setTag(R.id.tag_data_index_5, v.getTag());
                    btnFilterTypeTab.setSelected(true);
                    btnFilterPlaceTab.setSelected(false);
                    llActFilterPlace.setVisibility(View.GONE);
                    llActFilterType.setVisibility(View.VISIBLE);
                }
            });

            final ActFilterPlaceAdapter placeAdapter = new ActFilterPlaceAdapter(context);
            placeAdapter.setList(places);
            lvFilterPlaceGroup.setAdapter(placeAdapter);

            final ActFilterPlaceItemAdapter placeItemAdapter = new ActFilterPlaceItemAdapter(context);
            // Opens with the venues of the first place entry, which is the added all entry with id
            // 0.
            getActVenue(places.get(0).getId(), placeItemAdapter);
            lvFilterPlaceItem.setAdapter(placeItemAdapter);

            final ActFilterPlaceAdapter venueTypeAdapter = new ActFilterPlaceAdapter(context);
            venueTypeAdapter.setList(venueTypes);
            lvFilterTypeGroup.setAdapter(venueTypeAdapter);

            final ActFilterPlaceItemAdapter venueTypeItemAdapter = new ActFilterPlaceItemAdapter(context);
            // Opens with the venues of the first venue type, so venueTypes must hold at least one
            // entry.
            getActVenueType(venueTypes.get(0).getId(), venueTypeItemAdapter);
            lvFilterTypeItem.setAdapter(venueTypeItemAdapter);

            // The tab shown on opening is the staged tab until another one is tapped.
            view.setTag(R.id.tag_data_index_5, lastSelectedType);
            twinView.setTag(R.id.tag_data_index_5, lastSelectedType);
            // Committed tab 2 opens the venue-type panel. Null or 1 opens the place panel with its
            // tab button selected.
            if (lastSelectedType != null && lastSelectedType != 1) {
                btnFilterTypeTab.setSelected(true);
                llActFilterPlace.setVisibility(View.GONE);
                llActFilterType.setVisibility(View.VISIBLE);
            } else {
                btnFilterPlaceTab.setSelected(true);
                llActFilterPlace.setVisibility(View.VISIBLE);
                llActFilterType.setVisibility(View.GONE);
            }

            final AppPopupWindow pop = new AppPopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            pop.getPopupWindow().setBackgroundDrawable(popBg);

            lvFilterPlaceGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // Highlights the tapped group in its adapter and loads its venues. The group
                    // id goes to the plain tag and its title to index_3 on both copies, as a
                    // staged choice that is not yet committed.
                    ActFilterPlaceAdapter adapter = (ActFilterPlaceAdapter) parent.getAdapter();
                    ActFilterItem item = adapter.getItem(position);
                    adapter.setSelectTag(item.getId());
                    adapter.notifyDataSetChanged();
                    getActVenue(item.getId(), placeItemAdapter);
                    // A staged group is not used for loading until a venue is picked, because
                    // initActData reads the group id from index_1, not the plain tag.
                    view.setTag(item.getId());
                    twinView.setTag(item.getId());
                    view.setTag(R.id.tag_data_index_3, item.getTitle());
                    twinView.setTag(R.id.tag_data_index_3, item.getTitle());
                }
            });
            lvFilterTypeGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    ActFilterPlaceAdapter adapter = (ActFilterPlaceAdapter) parent.getAdapter();
                    ActFilterItem item = adapter.getItem(position);
                    adapter.setSelectTag(item.getId());
                    adapter.notifyDataSetChanged();
                    getActVenueType(item.getId(), venueTypeItemAdapter);
                    view.setTag(item.getId());
                    twinView.setTag(item.getId());
                    view.setTag(R.id.tag_data_index_3, item.getTitle());
                    twinView.setTag(R.id.tag_data_index_3, item.getTitle());
                }
            });
            lvFilterPlaceItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    ActFilterItem item = (ActFilterItem) parent.getAdapter().getItem(position);
                    // Commit step: the staged group id moves into index_1 and the venue id into
                    // index_2, on both copies.
                    view.setTag(R.id.tag_data_index_1, view.getTag());
                    view.setTag(R.id.tag_data_index_2, item.getId());
                    view.setText(item.getTitle());
                    view.setSelected(true);

                    twinView.setTag(R.id.tag_data_index_1, twinView.getTag());
                    twinView.setTag(R.id.tag_data_index_2, item.getId());
                    twinView.setText(item.getTitle());
                    twinView.setSelected(true);

                    // The staged group title is committed to index_4. onDismiss shows it as the
                    // label when the venue id is 0 or missing.
                    view.setTag(R.id.tag_data_index_4, view.getTag(R.id.tag_data_index_3));
                    twinView.setTag(R.id.tag_data_index_4, twinView.getTag(R.id.tag_data_index_3));

                    // The staged tab becomes the committed tab, so initActData knows whether
                    // index_1 is a region or a venue category.
                    view.setTag(R.id.tag_data_index_0, view.getTag(R.id.tag_data_index_5));
                    twinView.setTag(R.id.tag_data_index_0, twinView.getTag(R.id.tag_data_index_5));

                    pop.dismiss();
                }
            });
            // Same commit sequence as the place venue list, applied to a pick in the venue-type
            // tab.
            lvFilterTypeItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    ActFilterItem item = (ActFilterItem) parent.getAdapter().getItem(position);
                    view.setTag(R.id.tag_data_index_1, view.getTag());
                    view.setTag(R.id.tag_data_index_2, item.getId());
                    view.setText(item.getTitle());
                    view.setSelected(true);

                    twinView.setTag(R.id.tag_data_index_1, twinView.getTag());
                    twinView.setTag(R.id.tag_data_index_2, item.getId());
                    twinView.setText(item.getTitle());
                    twinView.setSelected(true);

                    view.setTag(R.id.tag_data_index_4, view.getTag(R.id.tag_data_index_3));
                    twinView.setTag(R.id.tag_data_index_4, twinView.getTag(R.id.tag_data_index_3));

                    view.setTag(R.id.tag_data_index_0, view.getTag(R.id.tag_data_index_5));
                    twinView.setTag(R.id.tag_data_index_0, twinView.getTag(R.id.tag_data_index_5));

                    pop.dismiss();
                }
            });

            pop.addView(contentView);
            pop.openPopWindow(view);
            view.setActivated(true);
            // On every dismissal the label is fixed from the committed tags, then the list reloads
            // from page 1 whether or not anything changed.
            pop.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setActivated(false);
                    Long tmpSelectedGroup = (Long) view.getTag(R.id.tag_data_index_1);
                    Long tmpSelectedItem = (Long) view.getTag(R.id.tag_data_index_2);
                    // No committed group and no committed venue, each null or 0: both copies reset
                    // to the all-venues label and lose their selected look.
                    if ((tmpSelectedGroup == null || tmpSelectedGroup.longValue() == 0) && (tmpSelectedItem == null || tmpSelectedItem.longValue() == 0)) {
                        view.setSelected(false);
                        twinView.setSelected(false);
                        view.setText("全部场馆");
                        twinView.setText("全部场馆");
                    } else if (tmpSelectedItem == null || tmpSelectedItem.longValue() == 0) {
                        view.setText((String) view.getTag(R.id.tag_data_index_4));
                        twinView.setText((String) twinView.getTag(R.id.tag_data_index_4));
                    }
                    currentPage = 0;
                    initActData();
                }
            });
        }
    }

    /**
     * Sort popup. It lists FILTER_HARTS right-aligned beside the sort icon and swaps the icon
     * between its selected and sort images while open. On dismiss it reloads when the sort type
     * changed.
     */
    private void showHartPopupWindow(final ImageView view, final ImageView twinView, ActHartFilterVO[] filterHarts) {
        final ListView list = (ListView) LayoutInflater.from(context).inflate(R.layout.popup_single_filter, null);
        ActFilterHartAdapter mAdapter = new ActFilterHartAdapter(context, filterHarts);
        // Plain tag is the current sortType as an Integer, null before any choice. It is captured
        // for the comparison in onDismiss.
        final Integer selectedTag = (Integer) view.getTag();

        // Null or 0 uses entry 0's images and anything else uses entry 1's, so both image tags are
        // set before the popup opens and the casts below find values.
        if (selectedTag == null || selectedTag == 0) {
            view.setTag(R.id.tag_data_index_0, filterHarts[0].selectedImg);
            view.setTag(R.id.tag_data_index_1, filterHarts[0].sortImg);
            twinView.setTag(R.id.tag_data_index_0, filterHarts[0].selectedImg);
            twinView.setTag(R.id.tag_data_index_1, filterHarts[0].sortImg);
        } else {
            view.setTag(R.id.tag_data_index_0, filterHarts[1].selectedImg);
            view.setTag(R.id.tag_data_index_1, filterHarts[1].sortImg);
            twinView.setTag(R.id.tag_data_index_0, filterHarts[1].selectedImg);
            twinView.setTag(R.id.tag_data_index_1, filterHarts[1].sortImg);
        }

        list.setAdapter(mAdapter);

        final AppPopupWindow pop = new AppPopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pop.getPopupWindow().setBackgroundDrawable(popBg);

        LinearLayout contentView = (LinearLayout) pop.getPopupWindow().getContentView();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        contentView.setGravity(Gravity.RIGHT);
        // The list is 2.5 times the icon's width. Example: a 48 px icon gives a 48 × 5 / 2 = 120
        // px list, on the right because of the gravity above.
        contentView.addView(list, view.getWidth() * 5 / 2, ViewGroup.LayoutParams.WRAP_CONTENT);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                ActHartFilterVO item = (ActHartFilterVO) parent.getAdapter().getItem(position);

                // Stores the chosen sortType and its two images on both copies, so onDismiss can
                // draw the new icon on each.
                view.setTag(item.sortType);
                view.setTag(R.id.tag_data_index_0, item.selectedImg);
                view.setTag(R.id.tag_data_index_1, item.sortImg);

                twinView.setTag(item.sortType);
                twinView.setTag(R.id.tag_data_index_0, item.selectedImg);
                twinView.setTag(R.id.tag_data_index_1, item.sortImg);

                pop.dismiss();
            }
        });
        pop.openPopWindow(view);
        view.setActivated(true);
        // Shows the selected image while the popup is open. index_1 is restored on dismiss.
        view.setImageDrawable(getResources().getDrawable((int) view.getTag(R.id.tag_data_index_0)));
        pop.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Both copies get the chosen entry's sort image, or the pre-open entry's image
                // when nothing was tapped.
                view.setImageDrawable(getResources().getDrawable((int) view.getTag(R.id.tag_data_index_1)));
                twinView.setImageDrawable(getResources().getDrawable((int) twinView.getTag(R.id.tag_data_index_1)));
                view.setActivated(false);
                // Reloads when the sort type changed, or when none had been chosen before opening,
                // even if the popup closed without a choice.
                if (selectedTag == null || !selectedTag.equals(view.getTag())) {
                    currentPage = 0;
                    initActData();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Banner page holder. createView builds one full-size image view and keeps it, and UpdateUI
     * loads that page's image URL into it. createHolder returns a new holder for each page, so
     * each keeps its own view.
     */
    public class RemoteImageHolderView implements Holder<ActBannerItem> {
        private ImageView imageView;

        /**
         * The image stretches to fill the page with FIT_XY, so the banner's 720:536 size decides
         * its shape.
         */
        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ActBannerItem data) {
            // Loads the banner image asynchronously into the view made by createView, which must
            // run first for this holder.
            ImageLoader.getInstance().displayImage(data.getBannerImg(), imageView);
        }
    }
}
