/*
 * Robolectric tests for 我的订单's three tabs (activity, appointment, art), the detail screen each row
 * opens, and cancelling and paying an unpaid booking. Orders are placed straight through
 * ManagerFactory's services before the screens open, and the OrderSteps helpers open the order
 * screen and reach each tab's list. opens chains a row click, the screen it starts and a read of
 * one view once the detail's reply is in. Each test has its own server and user, so order counts
 * start from what that user already has.
 */
package com.example.perfectlmc.culturecloud.activity;

import static com.example.perfectlmc.culturecloud.activity.OrderSteps.click;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.myOrders;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.next;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.tab;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.tabList;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Reply;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.TestUser;
import com.example.perfectlmc.culturecloud.activity.mine.MyOrderActivity;
import com.example.perfectlmc.culturecloud.activity.order.OrderPayErrorActivity;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityListItem;
import com.example.perfectlmc.culturecloud.model.order.OrderFreeResult;
import com.example.perfectlmc.culturecloud.model.order.OrderPayResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 我的订单 and its order details, and an unpaid booking's cancel and pay,
 * from the start (我的 → 我的订单) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobsTest {

    /**
     * A fresh server per test keeps each user's orders separate between tests.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The three tabs list the user's orders (the bookings made, and the kinds the seed hands
     * this user); each row opens its detail screen, which shows the server's detail.
     */
    @Test
    public void eachOrderRowOpensItsDetail() {
        TestUser.logIn(rule.server);
        // A free booking through the order service; reply code 0 means it was accepted.
        Reply<OrderFreeResult> free = new Reply<OrderFreeResult>();
        ManagerFactory.getInstance().getOrderService().submitFreeOrder(1, 1001, 1, free);
        assertEquals(0, free.await().getCode());
        ticketOrder(2, 2001, 21, 80);
        // The same ticket order is placed twice, and the second is cancelled, so the list holds
        // one unpaid and one cancelled booking.
        cancel(ticketOrder(2, 2001, 21, 80));

        MyOrderActivity orders = myOrders();
        ListView activities = tabList(orders, 0);
        // Five rows: the three bookings above plus the sign-up and art-education orders the server
        // already has for this user.
        assertEquals(5, activities.getAdapter().getCount());
        // The rows run newest first: the cancelled order placed last is row 0, the ¥80 unpaid one
        // row 1, the free booking row 2.
        assertEquals("预订取消", opens(orders, activities, 0, MyActPaidOrCancelActivity.class, R.id.tv_order_status));
        assertEquals("¥80.00", opens(orders, activities, 1, MyActUnPaidActivity.class, R.id.tv_order_sum));
        assertEquals("预订成功", opens(orders, activities, 2, MyActAppointedActivity.class, R.id.tv_order_desc));
        assertEquals("王小明", opens(orders, activities, 3, MySignUpDetailActivity.class, R.id.tv_signup_name));
        assertEquals("审核通过", opens(orders, activities, 4, MyArtEducationActivity.class, R.id.tv_order_status_title));

        orders.findViewById(R.id.btn_appointment_tab).performClick();
        Idle.settle();
        ListView appointments = tabList(orders, 1);
        // Switching tabs hides the activity tab's container.
        assertEquals(View.GONE, tab(orders, 0).findViewById(R.id.container).getVisibility());
        assertEquals("预约成功", opens(orders, appointments, 0, MyAppoitmentDetailActivity.class, R.id.tv_order_desc));
        // Row 1 is an appointment already marked 已到现场; its 购买 link opens the art order
        // confirmation.
        click(appointments, 1);
        MyAppoitmentDetailActivity arrived = Screens.next(orders, MyAppoitmentDetailActivity.class);
        Idle.settle();
        assertEquals("已到现场", text(arrived, R.id.tv_order_desc));
        arrived.findViewById(R.id.ll_goto_buy).performClick();
        Screens.next(arrived, ArtConfirmOrderActivity.class);

        orders.findViewById(R.id.btn_art_tab).performClick();
        Idle.settle();
        ListView arts = tabList(orders, 2);
        // Art orders open one of two detail screens depending on the row: row 0 the artwork
        // detail, row 1 the derivative detail with its consignee.
        assertEquals("2026-11-05 15:22", opens(orders, arts, 0, MyArtDetailActivity.class, R.id.tv_order_time));
        assertEquals("王大明", opens(orders, arts, 1, MyArtDerivativeDetailActivity.class, R.id.tv_consignee));
    }

    /** A user with no orders sees each tab's 暂无 text. */
    @Test
    public void aUserWithoutOrdersSeesTheEmptyTexts() {
        // A new user with no orders at all.
        rule.server.addUser("13900000005", "secret5");
        TestUser.logIn("13900000005", "secret5");
        MyOrderActivity orders = myOrders();
        // Each tab shows its 暂无 text only after it has been selected and settled.
        assertEquals("暂无活动订单", emptyText(orders, 0));
        orders.findViewById(R.id.btn_appointment_tab).performClick();
        Idle.settle();
        assertEquals("暂无预约订单", emptyText(orders, 1));
        orders.findViewById(R.id.btn_art_tab).performClick();
        Idle.settle();
        assertEquals("暂无艺术品订单", emptyText(orders, 2));
    }

    /**
     * A row scrolled into view shows its own order (an empty price; a cancelled
     * appointment in grey without 购买). That one's detail comes as an empty array: the request
     * fails and its progress dialog closes.
     */
    @Test
    public void rowsScrolledIntoViewShowTheirOwnOrder() {
        // This user's orders include a row with no price and a cancelled appointment.
        rule.server.addUser("13800000003", "secret3");
        TestUser.logIn("13800000003", "secret3");
        MyOrderActivity orders = myOrders();
        // Scrolling reuses row views, so the last row must still show its own order number and an
        // empty price.
        View order = lastRow(tabList(orders, 0));
        assertEquals("订单号：E202612020001", rowText(order, R.id.tv_order_number));
        assertEquals("", rowText(order, R.id.tv_adapter_item_money));

        orders.findViewById(R.id.btn_appointment_tab).performClick();
        Idle.settle();
        ListView appointments = tabList(orders, 1);
        View cancelled = lastRow(appointments);
        assertEquals("已取消", rowText(cancelled, R.id.tv_appointment_status));
        // The cancelled status is drawn in the act_detail_sub_title colour, and its 购买 link is
        // hidden.
        assertEquals(orders.getResources().getColor(R.color.act_detail_sub_title),
                ((TextView) cancelled.findViewById(R.id.tv_appointment_status)).getCurrentTextColor());
        assertEquals(View.GONE, cancelled.findViewById(R.id.tv_purchase).getVisibility());

        // Row 3's detail comes back as an empty array, so the request fails.
        opens(orders, appointments, 3, MyAppoitmentDetailActivity.class, R.id.tv_order_desc);
        // Advancing one second runs the delayed work after the failed request before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 取消 asks in LmcDialog, cancels, shows 预订取消, and the list shows it so. */
    @Test
    public void unpaidBookingIsCancelled() {
        TestUser.logIn(rule.server);
        // A 120 booking placed just now is row 0 of the activity tab.
        ticketOrder(3, 3001, 31, 120);
        MyOrderActivity orders = myOrders();
        click(tabList(orders, 0), 0);
        MyActUnPaidActivity unpaid = Screens.next(orders, MyActUnPaidActivity.class);
        Idle.settle();

        // 取消 first asks in a dialog; nothing is cancelled until its positive button is clicked.
        unpaid.findViewById(R.id.btn_cancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认取消吗？", ((TextView) dialog.getWindow().findViewById(R.id.dialog_message)).getText().toString());
        dialog.getWindow().findViewById(R.id.positive_button).performClick();
        // Confirming the cancel opens the paid-or-cancelled detail showing the new status.
        MyActPaidOrCancelActivity cancelled = next(unpaid, MyActPaidOrCancelActivity.class);
        Idle.settle();
        assertEquals("预订取消", text(cancelled, R.id.tv_order_status));
        assertEquals("订单已取消", text(cancelled, R.id.tv_order_status_title));
        // 1500 ms lets the unpaid screen's delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(unpaid.isFinishing());

        // Reselecting the tab reloads the list, so its first item now carries the cancelled
        // status.
        orders.findViewById(R.id.btn_activity_tab).performClick();
        Idle.settle();
        assertEquals("预订取消", ((ActivityListItem) tabList(orders, 0).getItemAtPosition(0)).getOrderstatusdesc());
    }

    /** 支付 with Alipay goes through PayTask, which answers unpaid: the error page can pay again. */
    @Test
    public void unpaidBookingIsPaidWithAlipay() {
        TestUser.logIn(rule.server);
        ticketOrder(3, 3001, 31, 120);
        MyOrderActivity orders = myOrders();
        click(tabList(orders, 0), 0);
        MyActUnPaidActivity unpaid = Screens.next(orders, MyActUnPaidActivity.class);
        Idle.settle();
        // The order code from the list is what the Alipay pay info must carry.
        String code = ((ActivityListItem) tabList(orders, 0).getItemAtPosition(0)).getOrdercode();

        // WeChat pay starts nothing here, and leaves no progress dialog up
        unpaid.findViewById(R.id.btn_wechat_pay).performClick();
        // With WeChat pay selected, 支付 opens no screen.
        unpaid.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        unpaid.findViewById(R.id.btn_alipay).performClick();

        // With Alipay selected, PayTask answers unpaid, which opens the pay error page.
        unpaid.findViewById(R.id.btn_pay).performClick();
        OrderPayErrorActivity error = next(unpaid, OrderPayErrorActivity.class);
        String payInfo = error.getIntent().getStringExtra(OrderPayErrorActivity.PAY_INFO);
        // The pay info quotes the order code as out_trade_no and the price with two decimals, 120
        // as 120.00.
        assertTrue(payInfo, payInfo.contains("out_trade_no=\"" + code + "\"") && payInfo.contains("total_fee=\"120.00\""));
        assertEquals("重新支付", text(error, R.id.btn_repay));
        // Leaving for the error page finishes both the unpaid detail and the order list.
        assertTrue(unpaid.isFinishing());
        assertTrue(orders.isFinishing());
    }

    /** Places a paid ticket order through the app's order service (a precondition; OrderJobsTest covers the screens). */
    private long ticketOrder(long eventId, long scheduleId, long ticketId, double price) {
        Reply<OrderPayResult> reply = new Reply<OrderPayResult>();
        // Event, schedule, ticket and price come from the caller; the contact name and mobile are
        // fixed.
        ManagerFactory.getInstance().getOrderService().submitPayOrder(eventId, scheduleId, ticketId, price, "", "",
                "张三", "13900000009", 1, 0, "", null, reply);
        // isPay must be 1 before the order's id is taken from the reply.
        assertEquals(1, reply.await().getData().getIsPay());
        return reply.result.getData().getId();
    }

    private void cancel(long id) {
        Reply<BaseBean> reply = new Reply<BaseBean>();
        // The service takes an int, so the long order id is narrowed; the ids here fit.
        ManagerFactory.getInstance().getActivityService().sendToCancel((int) id, reply);
        assertEquals(0, reply.await().getCode());
    }

    /** Clicks the row, opens the detail screen it starts and returns the text the server's detail put in the view. */
    private <T extends Activity> String opens(MyOrderActivity orders, ListView list, int row, Class<T> screen, int view) {
        // The row's click starts the screen, Screens.next takes it, and settling lets its detail
        // reply fill the view.
        click(list, row);
        T detail = Screens.next(orders, screen);
        Idle.settle();
        return text(detail, view);
    }

    /** Scrolls the list by its height, as a finger does; answers the row at its bottom. */
    private static View lastRow(ListView list) {
        // Scrolling by one full height brings the rows below into view, and the last laid-out
        // child is the bottom row.
        list.scrollListBy(list.getHeight());
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String emptyText(MyOrderActivity orders, int tab) {
        // The no-data block must be visible before its text is read.
        assertEquals(View.VISIBLE, tab(orders, tab).findViewById(R.id.ll_nodata).getVisibility());
        return ((TextView) tab(orders, tab).findViewById(R.id.tv_fail)).getText().toString();
    }
}
