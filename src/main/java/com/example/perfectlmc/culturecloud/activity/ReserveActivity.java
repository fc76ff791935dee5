/*
 * Lets the user pick a time slot, a ticket type and a count for one activity, then opens
 * OrderMainActivity. The activity passed in the intent supplies actId, and startGetData loads that
 * activity's time slots into timeAdapter and every slot's tickets into ticketAdapter. When the
 * server answers with code -100, it logs in again with the stored mobile and password and retries.
 * If that login fails, it opens LoginActivity, and a RESULT_OK return reloads the data.
 * onItemClick keeps the two adapters' selections in sync, and the pay button is enabled only when
 * both a slot and a ticket are chosen.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.order.OrderMainActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.act.ActDetailItem;
import com.example.perfectlmc.culturecloud.model.act.ActTimeItem;
import com.example.perfectlmc.culturecloud.model.act.ActTimeResult;
import com.example.perfectlmc.culturecloud.model.act.ActTimeTicketItem;
import com.example.perfectlmc.culturecloud.ui.adapter.ActTicketAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.ActTimeAdapter;
import com.example.perfectlmc.culturecloud.ui.adapter.common.CommonAdapter;
import com.example.perfectlmc.culturecloud.ui.view.MyGridView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ReserveActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the serialized ActDetailItem that initIntent reads back.
     */
    public static final String ACT_ITEM = "actItem";
    private static final String LOG_TAG = ReserveActivity.class.getSimpleName();

    private ImageButton ibAddNum, ibMinusNum;
    private TextView tvNum;
    private MyGridView gvTime, gvType;
    private Button btnPay;

    private long actId;
    private ActDetailItem actItem;

    private ActTimeAdapter timeAdapter;
    private ActTicketAdapter ticketAdapter;

    /**
     * Collects the tickets of every time slot. The set keeps each ticket once, as judged by
     * ActTimeTicketItem's equals and hashCode, and keeps first-seen order, so the type grid lists
     * each ticket type once. It is never cleared, so reloads add to the same set.
     */
    private Set<ActTimeTicketItem> tickets = new LinkedHashSet<>();

    /**
     * The context must be an Activity because of the cast; the result comes back to that
     * Activity's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Context context, ActDetailItem item, int requestCode) {
        Intent intent = new Intent(context, ReserveActivity.class);
        intent.putExtra(ACT_ITEM, item);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_reserve_main);
        initIntent();
        // initIntent sets actId to 0 when the extra is missing and calls finish(), but finish()
        // does not end this method, so this check skips view setup and loading.
        if (actId != 0) {
            setupViews();
            startGetData();
        }
    }

    private void startGetData() {
        activityService.getActivityTime(actId, new HttpNetUtils.HttpJsonRequest<ActTimeResult>() {
            @Override
            public void onSuccess(ActTimeResult actTimeResult) {
                if (isGetDataSuccess(actTimeResult)) {
                    timeAdapter.setList(actTimeResult.getData());
                    timeAdapter.notifyDataSetChanged();
                    // Gathers the tickets of every slot so the type grid can show them all;
                    // onItemClick later enables only the selected slot's tickets.
                    for (ActTimeItem item : actTimeResult.getData()) {
                        tickets.addAll(item.getTickets());
                    }
                    ticketAdapter.setList(new ArrayList<>(tickets));
                    ticketAdapter.notifyDataSetChanged();
                } else {
                    // For -100, the stored credentials are tried again, and a successful login
                    // calls startGetData to repeat this request.
                    if (actTimeResult.getCode() == -100) {
                        accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(),
                                new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                                    @Override
                                    public void onSuccess(LoginResult result) {
                                        if (isGetDataSuccess(result)) {
                                            startGetData();
                                        } else {
                                            ToastUtils.showShort(context, result.getMsg());
                                            // The result comes back through onActivityResult,
                                            // where RESULT_OK reloads the data.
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
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void initIntent() {
        actItem = (ActDetailItem) getIntent().getSerializableExtra(ACT_ITEM);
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
        ibMinusNum = (ImageButton) findViewById(R.id.ib_minus_num);
        ibMinusNum.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ibAddNum = (ImageButton) findViewById(R.id.ib_add_num);
        ibAddNum.setOnClickListener(this);
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);

        // The minus button stays disabled until add is pressed; onClick disables it again whenever
        // the count returns to 1.
        ibMinusNum.setEnabled(false);

        timeAdapter = new ActTimeAdapter(context);
        ticketAdapter = new ActTicketAdapter(context);

        gvTime.setAdapter(timeAdapter);
        gvType.setAdapter(ticketAdapter);
    }

    @Override
    public void onClick(View view) {
        // Parsed on every click, so tvNum must always hold integer text; the minus and add cases
        // keep it at 1 or more.
        int num = Integer.valueOf(tvNum.getText().toString());
        switch (view.getId()) {

            case R.id.ib_hv_left_image:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.ib_minus_num:
                // For example, num 2 shows 1 and disables minus, while num 1 changes nothing.
                if (num > 1) {
                    tvNum.setText(String.valueOf(num - 1));
                    if (num - 1 == 1) {
                        ibMinusNum.setEnabled(false);
                    }
                }
                break;

            case R.id.ib_add_num:
                tvNum.setText(String.valueOf(num + 1));
                ibMinusNum.setEnabled(true);
                break;

            case R.id.btn_pay:
                // A user who is not logged in is sent to login; after RESULT_OK the data reloads,
                // and the user must press pay again.
                if (!sharedPreferencesManager.isLogin()) {
                    startActivityForResult(new Intent(context, LoginActivity.class), IConstants.RequestCode.REQUEST_LOGIN);
                    return;
                }
                // -1 in either adapter means nothing is selected, and in that case the tap does
                // nothing.
                if (timeAdapter.getSelectedPosition() != -1 && ticketAdapter.getSelectedId() != -1) {
                    OrderMainActivity.startActivityForResult(context, timeAdapter.getItem(timeAdapter.getSelectedPosition()),
                            timeAdapter.getSelectedTicketItem(), Integer.valueOf(tvNum.getText().toString()), actItem, IConstants.RequestCode.REQUEST_ACT_SUBMIT_ORDER);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items whose content view is disabled, such as tickets the selected slot does not offer,
        // ignore taps.
        if (!view.findViewById(R.id.ll_content_item).isEnabled()) {
            return;
        }

        CommonAdapter adapter = (CommonAdapter) parent.getAdapter();

        if (adapter instanceof ActTimeAdapter) {
            // Picking a new slot brings the ticket grid's selection in line with the ticket this
            // slot remembers, or clears it when there is none. It also enables only this slot's
            // tickets.
            if (timeAdapter.getSelectedPosition() != position) {

                timeAdapter.setSelectedPosition(position);
                timeAdapter.notifyDataSetChanged();

                if (timeAdapter.getSelectedTicketItem() != null) {
                    ticketAdapter.setSelectedId(timeAdapter.getSelectedTicketItem().getTicketId());
                } else {
                    ticketAdapter.setSelectedId(-1);
                }
                ticketAdapter.setEnabled(timeAdapter.getItem(position).getTickets());
                ticketAdapter.notifyDataSetChanged();
            }
        } else if (adapter instanceof ActTicketAdapter) {
            ActTimeTicketItem selectedItem = ticketAdapter.getItem(position);
            // The chosen ticket is recorded both as ticketAdapter's id and as timeAdapter's ticket
            // for the current slot, so switching slots can restore it.
            if (ticketAdapter.getSelectedId() != selectedItem.getTicketId()) {
                ticketAdapter.setSelectedId(selectedItem.getTicketId());
                ticketAdapter.notifyDataSetChanged();

                timeAdapter.setSelectedTicketItem(selectedItem);
                timeAdapter.notifyDataSetChanged();
            }

        }
        // Runs after every accepted tap, so the button text always shows whether both choices have
        // been made.
        if (timeAdapter.getSelectedPosition() != -1 && ticketAdapter.getSelectedId() != -1) {
            btnPay.setEnabled(true);
            btnPay.setText("下一步");
        } else {
            btnPay.setEnabled(false);
            btnPay.setText("请完整选择预订时间及类型");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result triggers a reload; other request codes and cancelled
        // results are ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IConstants.RequestCode.REQUEST_LOGIN:
                    startGetData();
                    break;
            }
        }
    }
}
