/*
 * Shows a booking screen where the user picks a time slot, a ticket type and a count for one
 * activity. It then either opens the paid order screen or submits a free booking. Time slots come
 * from the launching intent or, when none were passed, from activityService, and setupDatas fills
 * both grids from them. The time adapter holds the chosen position and ticket item, and the ticket
 * adapter holds the chosen ticket id and which tickets are enabled; onItemClick keeps the two in
 * step and sets the pay button. A -100 code from either request starts a silent login with stored
 * credentials and then retries.
 */
package com.example.perfectlmc.culturecloud.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.LoginActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.act.ActDetailItem;
import com.example.perfectlmc.culturecloud.model.act.ActTimeItem;
import com.example.perfectlmc.culturecloud.model.act.ActTimeResult;
import com.example.perfectlmc.culturecloud.model.act.ActTimeTicketItem;
import com.example.perfectlmc.culturecloud.model.order.OrderFreeResult;
import com.example.perfectlmc.culturecloud.model.order.OrderOkVO;
import com.example.perfectlmc.culturecloud.ui.adapter.ActTicketAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.ActTimeAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.view.MyGridView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 预订页面
 */
@SuppressWarnings("deprecation")
public class ReserveActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = ReserveActivity.class.getSimpleName();

    /**
     * Stays 0 when the intent carried no activity; doOnCreate reads 0 as the signal to skip all
     * view and data setup.
     */
    private long actId;
    private List<ActTimeItem> timeItems;
    private ActDetailItem actItem;
    public static final String ACT_TIME_ITEM = "actTimeItem";
    public static final String ACT_ITEM = "actItem";


    private MyGridView gvTime, gvType;
    private LinearLayout llNum;
    private ImageButton ibMinusNum, ibAddNum;
    private TextView tvNum;
    private Button btnPay;
    private ActTimeAdapter timeAdapter;
    private ActTicketAdapter ticketAdapter;
    /**
     * Merges the tickets of every time slot, so each ticket type appears once, in first-seen
     * order, by ActTimeTicketItem's equals and hashCode. Because it is a set, adding the same
     * tickets again on a later reload adds no duplicates.
     */
    private Set<ActTimeTicketItem> tickets = new LinkedHashSet<>();

    /**
     * The caller must be an Activity, because the context is cast to one to start this screen for
     * a result.
     */
    public static void startActivityForResult(Context context, ActDetailItem actItem, List<ActTimeItem> timeItems,
                                              int requestCode) {
        Intent intent = new Intent(context, ReserveActivity.class);
        intent.putExtra(ACT_ITEM, actItem);
        // The cast picks the Serializable overload of putExtra, so the list's runtime class must
        // implement Serializable or the cast throws ClassCastException.
        intent.putExtra(ACT_TIME_ITEM, (Serializable) timeItems);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reserve_main);
        initIntent();
        // initIntent has already called finish when actId is 0, so the views are never bound and
        // no request is sent.
        if (actId != 0) {
            setupViews();
            startGetData();
        }
    }

    private void setupDatas() {
        // The time grid shows every slot, while the ticket grid shows the union of all slots'
        // tickets. onItemClick later marks only the chosen slot's tickets as enabled.
        timeAdapter.setList(timeItems);
        timeAdapter.notifyDataSetChanged();
        for (ActTimeItem item : timeItems) {
            tickets.addAll(item.getTickets());
        }
        ticketAdapter.setList(new ArrayList<>(tickets));
        ticketAdapter.notifyDataSetChanged();
    }

    private void startGetData() {
        // A null list means the caller passed no time slots, so they are fetched by actId;
        // otherwise the passed list is shown with no request.
        if (timeItems == null) {
            activityService.getActivityTime(actId, new HttpNetUtils.HttpJsonRequest<ActTimeResult>() {

                @Override
                public void onSuccess(ActTimeResult actTimeResult) {
                    if (isGetDataSuccess(actTimeResult)) {
                        timeItems = actTimeResult.getData();
                        setupDatas();
                    } else if (actTimeResult.getCode() == -100) {
                        accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                                if (isGetDataSuccess(result)) {
                                    startGetData();
                                } else {
                                    ToastUtils.showShort(context, result.getMsg());
                                    // The silent login failed, so the user must log in by hand.
                                    // REQUEST_LOGIN is what onActivityResult uses to reload
                                    // afterwards.
                                    startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                                }
                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else {
                        ToastUtils.showShort(context, actTimeResult.getMsg());
                    }
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            setupDatas();
        }
    }

    private void initIntent() {
        actItem = (ActDetailItem) getIntent().getSerializableExtra(ACT_ITEM);
        // This unchecked cast relies on startActivityForResult having stored a List of ActTimeItem
        // under ACT_TIME_ITEM; it may be null.
        timeItems = (List<ActTimeItem>) getIntent().getSerializableExtra(ACT_TIME_ITEM);
        if (actItem == null) {
            actId = 0;
            ToastUtils.showShort(context, "参数错误");
            finish();
        } else {
            actId = actItem.getId();
        }
    }

    private void setupViews() {
        findViewById(R.id.ib_hv_left_image).setOnClickListener(this);
        gvTime = (MyGridView) findViewById(R.id.gv_time);
        gvTime.setOnItemClickListener(this);

        gvType = (MyGridView) findViewById(R.id.gv_type);
        gvType.setOnItemClickListener(this);

        llNum = (LinearLayout) findViewById(R.id.ll_num);
        ibMinusNum = (ImageButton) findViewById(R.id.ib_minus_num);
        ibMinusNum.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ibAddNum = (ImageButton) findViewById(R.id.ib_add_num);
        ibAddNum.setOnClickListener(this);

        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);

        // The count's lower bound is enforced by disabling this button. onClick re-enables it only
        // after an increase.
        ibMinusNum.setEnabled(false);

        timeAdapter = new ActTimeAdapter(context);
        ticketAdapter = new ActTicketAdapter(context);
        gvTime.setAdapter(timeAdapter);
        gvType.setAdapter(ticketAdapter);
    }

    @Override
    public void onClick(View v) {
        // The ticket count lives only in tvNum's text, so each click reads it back. The add and
        // minus cases keep it within 1 to 10 and turn the matching button off at each end.
        int num = Integer.parseInt(tvNum.getText().toString());
        switch (v.getId()) {
            case R.id.btn_pay: {
                // A positive price goes to the paid flow, which needs a login. A price of zero or
                // less goes to submitFreeOrder, which only submits when the price is exactly 0.
                if (timeAdapter.getSelectedTicketItem().getPriceNum() > 0) {
                    if (sharedPreferencesManager.isLogin()) {
                        // Both a time slot and a ticket must be chosen; otherwise the click does
                        // nothing. The pay button is normally disabled in that state by
                        // onItemClick.
                        if (timeAdapter.getSelectedPosition() != -1 && ticketAdapter.getSelectedId() != -1) {
                            // Hands the chosen slot, ticket, count and activity to the order
                            // screen. The count is parsed again from tvNum.
                            OrderMainActivity.startActivity(context, timeAdapter.getItem(timeAdapter.getSelectedPosition()),
                                    timeAdapter.getSelectedTicketItem(), Integer.valueOf(tvNum.getText().toString()), actItem);
                        }
                    } else {
                        startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                    }
                } else {
                    submitFreeOrder();
                }

                break;
            }
            case R.id.ib_hv_left_image: {
                // Reports cancellation to the screen that opened this one before closing.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            }
            case R.id.ib_minus_num: {
                if (num > 1) {
                    tvNum.setText(String.valueOf(num - 1));
                    ibAddNum.setEnabled(true);
                    if (num - 1 == 1) {
                        ibMinusNum.setEnabled(false);
                    }
                }
                break;
            }
            case R.id.ib_add_num: {
                // Example: at 9, a click sets 10 and disables add; at 10 the click is ignored
                // because num < 10 fails.
                if (num < 10) {
                    tvNum.setText(String.valueOf(num + 1));
                    ibMinusNum.setEnabled(true);
                    if (num + 1 == 10) {
                        ibAddNum.setEnabled(false);
                    }
                }
                break;
            }
        }
    }

    private void submitFreeOrder() {
        // The price is checked again here because this method is also called again after a silent
        // relogin. Negative prices send nothing.
        if (timeAdapter.getSelectedTicketItem().getPriceNum() == 0) {
            orderService.submitFreeOrder(actId, timeAdapter.getItem(timeAdapter.getSelectedPosition()).getScheduleId(),
                    timeAdapter.getSelectedTicketItem().getTicketId(), new HttpNetUtils.HttpJsonRequest<OrderFreeResult>() {
                        @Override
                        public void onSuccess(final OrderFreeResult orderFreeResult) {
                            // The view object is built before the result code is checked, so both
                            // the success and the error screens get it. The booking code is null
                            // when the response has no data.
                            final OrderOkVO orderVO = new OrderOkVO(orderFreeResult.getData() == null ? null : orderFreeResult.getData().getBookingCode(),
                                    null, "", actItem.getTitle(), actItem.getVenuesName(), null);
                            if (isGetDataSuccess(orderFreeResult)) {
                                dismissProgressDialog();
                                OrderPayOkActivity.startActivityForResult(context, orderVO, 13);
                            } else if (orderFreeResult.getCode() == -100) {
                                // Same relogin-and-retry pattern as startGetData, but a successful
                                // login resubmits the free order instead of reloading times.
                                accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                                    @Override
                                    public void onSuccess(LoginResult result) {
                                        if (isGetDataSuccess(result)) {
                                            submitFreeOrder();
                                        } else {
                                            ToastUtils.showShort(context, result.getMsg());
                                            startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                                        }
                                    }

                                    @Override
                                    public void onFailed() {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            } else {
                                ToastUtils.showShort(context, orderFreeResult.getMsg());
                                // Any other code shows the server message and opens the error
                                // screen with the same order details.
                                OrderPayErrorActivity.startActivityForResult(context, null, orderVO, 13);
                            }
                        }

                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onFinished() {
                            // The progress dialog is dismissed here whatever the outcome, so every
                            // path clears it, including onFailed, which does nothing else.
                            dismissProgressDialog();
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items whose content view is disabled ignore taps; the adapters decide that state, for
        // example which tickets belong to the chosen slot.
        if (view.findViewById(R.id.ll_content_item).isEnabled()) {
            @SuppressWarnings("rawtypes")
            CommonAdapter adapter = (CommonAdapter) parent.getAdapter();
            if (adapter instanceof ActTimeAdapter) {
                // Tapping a different slot selects it, and tapping the chosen slot again clears it
                // to -1. In both cases the ticket grid's selection is copied from the time
                // adapter's selected ticket item, or set to -1 when there is none.
                if (timeAdapter.getSelectedPosition() != position) {
                    timeAdapter.setSelectedPosition(position);
                    timeAdapter.notifyDataSetChanged();
                    if (timeAdapter.getSelectedTicketItem() != null) {
                        ticketAdapter.setSelectedId(timeAdapter.getSelectedTicketItem().getTicketId());
                    } else {
                        ticketAdapter.setSelectedId(-1);
                    }
                    // Only tickets offered by the tapped slot stay enabled; after a deselect, null
                    // is passed instead.
                    ticketAdapter.setEnabled(timeAdapter.getItem(position).getTickets());
                    ticketAdapter.notifyDataSetChanged();
                } else {
                    timeAdapter.setSelectedPosition(-1);
                    timeAdapter.notifyDataSetChanged();
                    if (timeAdapter.getSelectedTicketItem() != null) {
                        ticketAdapter.setSelectedId(timeAdapter.getSelectedTicketItem().getTicketId());
                    } else {
                        ticketAdapter.setSelectedId(-1);
                    }
                    ticketAdapter.setEnabled(null);
                    ticketAdapter.notifyDataSetChanged();
                }
            } else if (adapter instanceof ActTicketAdapter) {
                ActTimeTicketItem selectedItem = ticketAdapter.getItem(position);
                // Tickets toggle the same way: a new ticket is stored in both adapters, and a
                // repeat tap clears both. The time adapter therefore always holds the same ticket
                // the grid shows.
                if (ticketAdapter.getSelectedId() != selectedItem.getTicketId()) {
                    ticketAdapter.setSelectedId(selectedItem.getTicketId());
                    ticketAdapter.notifyDataSetChanged();
                    timeAdapter.setSelectedTicketItem(selectedItem);
                    timeAdapter.notifyDataSetChanged();
                } else {
                    ticketAdapter.setSelectedId(-1);
                    ticketAdapter.notifyDataSetChanged();
                    timeAdapter.setSelectedTicketItem(null);
                    timeAdapter.notifyDataSetChanged();
                }
                // A free ticket hides the count row because free orders carry no count. No ticket,
                // or a priced one, shows the row.
                if (timeAdapter.getSelectedTicketItem() != null && timeAdapter.getSelectedTicketItem().getPriceNum() == 0) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                }
            }
            // The button is enabled only when both a slot and a ticket are chosen. Its label then
            // depends on the count row: visible means a paid order, so the label is the next-step
            // text; hidden means free, so the label is the booking text.
            if (timeAdapter.getSelectedPosition() == -1 || ticketAdapter.getSelectedId() == -1) {
                btnPay.setEnabled(false);
                btnPay.setText("请完整选择预订时间及类型");
            } else {
                btnPay.setEnabled(true);
                btnPay.setText(llNum.getVisibility() == View.VISIBLE ? "下一步" : "预订");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // REQUEST_LOGIN is the manual login started from this page. On success the times are
                // loaded again.
                case IConstants.RequestCode.REQUEST_LOGIN: {
                    // If the time slots are already loaded, this only rebuilds the grids through
                    // setupDatas rather than fetching again.
                    startGetData();
                    break;
                }
            }
        }
    }
}
