/*
 * Drives the app's booking and payment screens end to end against the test server that ServerRule
 * starts. Each test logs in, then walks from the activity detail page through ReserveActivity,
 * OrderMainActivity, the coupon list and the pay result pages, checking each screen's texts and
 * which screen opens next. OrderSteps supplies the shared clicks and waits. The static PayTask
 * answer is shared across tests: a test sets it before paying, and the @After method puts it back.
 * Coupons are won beforehand through the coupon service, so the order page has one to offer.
 */
package com.example.perfectlmc.culturecloud.activity;

import static com.example.perfectlmc.culturecloud.activity.OrderSteps.click;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.next;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.pick;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.reserve;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.text;
import static com.example.perfectlmc.culturecloud.activity.OrderSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Reply;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.TestUser;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyOrderActivity;
import com.example.perfectlmc.culturecloud.activity.order.ChoiceCouponActivity;
import com.example.perfectlmc.culturecloud.activity.order.OrderMainActivity;
import com.example.perfectlmc.culturecloud.activity.order.OrderPayErrorActivity;
import com.example.perfectlmc.culturecloud.activity.order.OrderPayOkActivity;
import com.example.perfectlmc.culturecloud.activity.order.ReserveActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.act.ActDetailResult;
import com.example.perfectlmc.culturecloud.model.coupon.CouponResultResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityListItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Booking, ordering and paying, from the start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Gives every test its own server, so users, orders and tickets left by one test are not seen
     * by the next.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void payTaskAnswersUnpaidAgain() {
        // The PayTask answer is static and outlives a test, so a test that switched it to paid
        // would otherwise make the next test's first payment succeed.
        PayTask.answerPaid(false);
    }

    /** Logged out, 预订 asks for a login first; a free ticket is booked and its code shown. */
    @Test
    public void freeBookingShowsItsCodeAndListsIt() {
        // The user exists on the server but is not logged in, so 预订 first has to go through the
        // login screen.
        rule.server.addUser(TestUser.MOBILE, TestUser.PASSWORD);
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "江南书画精品展");
        detail.findViewById(R.id.btn_pay).performClick();
        // While logged out, the detail screen starts the login screen for REQUEST_LOGIN instead of
        // the reserve screen.
        assertEquals(IConstants.RequestCode.REQUEST_LOGIN, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        LoginActivity login = Screens.next(detail, LoginActivity.class);
        TestUser.logIn(login);
        // Hands the login screen's result back to the detail screen's onActivityResult, where the
        // booking carries on.
        Screens.returnResult(login, detail);
        Idle.settle();

        ReserveActivity reserve = reserve(detail);
        View pay = reserve.findViewById(R.id.btn_pay);
        // 预订 stays disabled until both a time and a ticket are picked.
        assertFalse(pay.isEnabled());
        pick(reserve, 0, 0);
        assertTrue(pay.isEnabled());
        // A free ticket is booked straight away, so the button reads 预订 and not 下一步 as it does for
        // paid tickets.
        assertEquals("预订", text(reserve, R.id.btn_pay));
        pay.performClick();
        OrderPayOkActivity ok = next(reserve, OrderPayOkActivity.class);
        String code = text(ok, R.id.tv_order_code);
        assertFalse(code.isEmpty());
        assertEquals("免费", text(ok, R.id.tv_payment));
        assertEquals("江南书画精品展", text(ok, R.id.tv_title));

        ok.findViewById(R.id.btn_my_order).performClick();
        MyOrderActivity orders = Screens.next(ok, MyOrderActivity.class);
        Idle.settle();
        ListView list = OrderSteps.tabList(orders, 0);
        // The first row of the activity tab in 我的订单 carries the code that the OK page showed, so
        // the booking was stored on the server.
        assertEquals(code, ((ActivityListItem) list.getItemAtPosition(0)).getOrdercode());
    }

    /**
     * Each booking lowers what is left; once none is left the booking is refused,
     * the error page offers 重新预订 back to the reserve screen, and the ticket shows as gone.
     */
    @Test
    public void refusedBookingOffersToBookAgain() {
        TestUser.logIn(rule.server);
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "江南书画精品展");
        ReserveActivity reserve = reserve(detail);
        // Time 1, ticket 0: all 50 bookings below and the refused one use this pair.
        pick(reserve, 1, 0);
        for (int booked = 0; booked < 50; booked++) {
            reserve.findViewById(R.id.btn_pay).performClick();
            // getNextStartedActivity removes the started screen from the queue, so on the next
            // pass the wait lasts until a new booking has opened its own page.
            Idle.until(() -> shadowOf(reserve).getNextStartedActivity() != null);
        }
        // The 51st booking is refused, so the server holds exactly 50 of this ticket at this time.
        reserve.findViewById(R.id.btn_pay).performClick();
        OrderPayErrorActivity error = next(reserve, OrderPayErrorActivity.class);
        assertEquals("余票不足，预订失败", ShadowToast.getTextOfLatestToast());
        assertEquals("预订失败", text(error, R.id.tv_msg));
        assertEquals("重新预订", text(error, R.id.btn_repay));
        error.findViewById(R.id.btn_repay).performClick();
        // 重新预订 only closes the error page, leaving the reserve screen open underneath it.
        assertTrue(error.isFinishing());
        assertFalse(reserve.isFinishing());

        // A new detail and reserve screen load the ticket counts afresh from the server.
        ReserveActivity again = reserve(ActTab.openDetail(ActTab.start(), "江南书画精品展"));
        AdapterView<?> tickets = (AdapterView<?>) again.findViewById(R.id.gv_type);
        // The first ticket's row is built without a layout pass, and its content view comes out
        // disabled once no tickets are left.
        assertFalse(tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.ll_content_item).isEnabled());
    }

    /** Opened with no times (the detail's own cmd 133 had not answered), ReserveActivity fetches them. */
    @Test
    public void reserveFetchesTheTimesItWasNotGiven() {
        TestUser.logIn(rule.server);
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "江南书画精品展");
        Reply<ActDetailResult> reply = new Reply<ActDetailResult>();
        // Fetches the detail directly through the service and waits for it, so the screen can be
        // started with only that detail.
        ManagerFactory.getInstance().getActivityService().getActivityDetail(1, reply);
        // The times argument is null, so ReserveActivity has to load the times itself.
        ReserveActivity.startActivityForResult(detail, reply.await().getData(), null, IConstants.RequestCode.REQUEST_ACT_RESERVE);
        ReserveActivity reserve = Screens.next(detail, ReserveActivity.class);
        Idle.settle();
        // Both counts come from the screen's own requests: 3 times and 1 ticket type.
        assertEquals(3, ((AdapterView<?>) reserve.findViewById(R.id.gv_time)).getAdapter().getCount());
        assertEquals(1, ((AdapterView<?>) reserve.findViewById(R.id.gv_type)).getAdapter().getCount());
    }

    /**
     * A paid ticket and a count open the order page; a coupon takes its amount off; 确认订单
     * goes to Alipay, which answers unpaid; 重新支付 pays again, and paid shows 支付成功.
     */
    @Test
    public void paidTicketOrderGoesThroughAlipay() {
        TestUser.logIn(rule.server);
        // Each draw goes through winCoupon, which allows up to two.
        winCoupon(2001); // 音乐会立减20元 (campaign 1, won on its second draw)
        ReserveActivity reserve = reserve(ActTab.openDetail(ActTab.start(), "青年交响音乐会"));
        pick(reserve, 0, 0);
        // A paid ticket needs the order page first, so the button reads 下一步.
        assertEquals("下一步", text(reserve, R.id.btn_pay));
        // Raises the count from 1 to 2.
        reserve.findViewById(R.id.ib_add_num).performClick();
        reserve.findViewById(R.id.btn_pay).performClick();
        OrderMainActivity order = Screens.next(reserve, OrderMainActivity.class);
        Idle.settle();
        assertEquals("青年交响音乐会", text(order, R.id.tv_title));
        assertTrue(text(order, R.id.tv_time).endsWith("19:30-21:30"));
        assertEquals("静安音乐厅", text(order, R.id.tv_venue));
        assertEquals("¥80.00(普通票)", text(order, R.id.tv_price));
        assertEquals("2", text(order, R.id.tv_num));
        // Two tickets at ¥80.00 give ¥160.00.
        assertEquals("¥160.00", text(order, R.id.tv_total_price));
        assertEquals("1张可用", text(order, R.id.tv_coupon_num));

        chooseCoupon(order);
        // ¥160.00 less the ¥20.00 coupon leaves ¥140.00 to pay.
        assertEquals("¥140.00", text(order, R.id.tv_detail_pay));
        assertEquals("¥-20.00", text(order, R.id.tv_detail_coupon));
        type(order, R.id.et_name, "张三");
        // Row 0 of the payment list is the Alipay method that PayTask answers for.
        click((ListView) order.findViewById(R.id.lv_payment_list), 0);
        order.findViewById(R.id.btn_submit).performClick();
        // PayTask still answers unpaid here, so submitting leads to the error page.
        OrderPayErrorActivity error = next(order, OrderPayErrorActivity.class);
        assertEquals("支付失败", text(error, R.id.tv_msg));
        assertEquals("重新支付", text(error, R.id.btn_repay));
        // The order string handed to Alipay carries the amount after the coupon, 140.00, not the
        // 160.00 total.
        assertTrue(error.getIntent().getStringExtra(OrderPayErrorActivity.PAY_INFO).contains("total_fee=\"140.00\""));

        // Switched to paid only now, so the retry from the error page is the payment that
        // succeeds.
        PayTask.answerPaid(true);
        error.findViewById(R.id.btn_repay).performClick();
        OrderPayOkActivity ok = next(error, OrderPayOkActivity.class);
        assertEquals("支付成功", text(ok, R.id.tv_pay_title));
        assertEquals("¥140.00", text(ok, R.id.tv_payment));
    }

    /** The count stays within 1 to 10, and the form checks each field in turn. */
    @Test
    public void countAndFormAreChecked() {
        TestUser.logIn(rule.server);
        ReserveActivity reserve = reserve(ActTab.openDetail(ActTab.start(), "青年交响音乐会"));
        // Picks time 0 and the second ticket type, whose price the total below checks.
        pick(reserve, 0, 1);
        // Twelve presses from a count of 1 would pass 10, so the count has to stop at the upper
        // limit.
        for (int i = 0; i < 12; i++) {
            reserve.findViewById(R.id.ib_add_num).performClick();
        }
        assertEquals("10", text(reserve, R.id.tv_num));
        // At 10 the add button turns off rather than keep taking presses.
        assertFalse(reserve.findViewById(R.id.ib_add_num).isEnabled());
        reserve.findViewById(R.id.btn_pay).performClick();
        OrderMainActivity order = Screens.next(reserve, OrderMainActivity.class);
        Idle.settle();
        // Ten tickets at ¥180.00 each give ¥1800.00.
        assertEquals("¥1800.00", text(order, R.id.tv_total_price));

        View submit = order.findViewById(R.id.btn_submit);
        // With every field empty, the first check to fail is the name.
        submit.performClick();
        assertEquals("请输入预订人姓名", ShadowToast.getTextOfLatestToast());
        type(order, R.id.et_name, "张三");
        // A number of the right length that still fails the format check.
        type(order, R.id.et_mobile, "12800000000");
        submit.performClick();
        assertEquals("预订人手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(order, R.id.et_mobile, "13900000009");
        submit.performClick();
        // Name and mobile now pass, so the next check is the payment method.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click((ListView) order.findViewById(R.id.lv_payment_list), 0);
        // Turning the invoice on adds the company name as a required field.
        order.findViewById(R.id.rl_invoice).performClick();
        submit.performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        Idle.settle();
        // Not one of the refused submits opened a screen, even after pending work has run.
        assertNull(shadowOf(order).peekNextStartedActivity());
    }

    /** A rate coupon multiplies the price, and that price is what Alipay is asked for. */
    @Test
    public void rateCouponLowersWhatIsPaid() {
        TestUser.logIn(rule.server);
        winCoupon(6001); // 话剧门票8折 (campaign 2)
        // 话剧《茶馆》 is past the list's first page: opened with the starter its banner uses
        MainActivity main = AppLaunchTest.launch();
        // Opens the detail by id 6 directly, the way the banner does.
        CommonActDetailActivity.startActivity(main, 6);
        CommonActDetailActivity detail = Screens.next(main, CommonActDetailActivity.class);
        Idle.settle();
        ReserveActivity reserve = reserve(detail);
        pick(reserve, 0, 0);
        reserve.findViewById(R.id.btn_pay).performClick();
        OrderMainActivity order = Screens.next(reserve, OrderMainActivity.class);
        Idle.settle();
        chooseCoupon(order);
        // The rate coupon on one ticket leaves ¥48.00.
        assertEquals("¥48.00", text(order, R.id.tv_detail_pay));
        type(order, R.id.et_name, "张三");
        click((ListView) order.findViewById(R.id.lv_payment_list), 0);
        order.findViewById(R.id.btn_submit).performClick();
        OrderPayErrorActivity error = next(order, OrderPayErrorActivity.class);
        // Alipay is asked for the price after the rate, not the ticket's own price.
        assertTrue(error.getIntent().getStringExtra(OrderPayErrorActivity.PAY_INFO).contains("total_fee=\"48.00\""));
    }

    /** When a coupon leaves nothing to pay, the order is placed and shown at once. */
    @Test
    public void nothingLeftToPayOpensTheOkPageDirectly() {
        TestUser.logIn(rule.server);
        winCoupon(3001); // 昆曲体验券 (campaign 3)
        ReserveActivity reserve = reserve(ActTab.openDetail(ActTab.start(), "昆曲《牡丹亭》"));
        pick(reserve, 0, 0);
        reserve.findViewById(R.id.btn_pay).performClick();
        OrderMainActivity order = Screens.next(reserve, OrderMainActivity.class);
        Idle.settle();
        chooseCoupon(order);
        // With nothing to pay, the submit button switches from 确认订单 to 预订.
        assertEquals("预订", text(order, R.id.btn_submit));
        // The payment choices are hidden, and the submit below works without one being picked.
        assertEquals(View.GONE, order.findViewById(R.id.ll_payment).getVisibility());
        type(order, R.id.et_name, "张三");
        order.findViewById(R.id.btn_submit).performClick();
        OrderPayOkActivity ok = next(order, OrderPayOkActivity.class);
        // The order page closes itself as it opens the OK page.
        assertTrue(order.isFinishing());
        assertEquals("¥0.00", text(ok, R.id.tv_payment));
    }

    /**
     * 预订 on a web booking loads the server's page; its result (a paid course) opens the
     * order page in course mode, whose 确认订单 sends cmd 198 and goes to Alipay.
     */
    @Test
    public void courseBookedOnTheWebIsOrderedAndPaid() throws Exception {
        TestUser.logIn(rule.server);
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "儿童绘本分享会");
        // This activity books on the web, so 预订 opens the web screen and not ReserveActivity.
        CommonWebViewActivity web = openWeb(detail);
        // Lesson type 1 is a paid course, and num 2 asks for two places.
        OrderSteps.submitReservation(web, Map.of("lessontype", "1", "name", "王小红", "tel", "13900000002",
                "birth", "2019-03-08", "num", "2"));
        // Once the result page has gone through HtmlViewer, the web screen finishes on its own.
        assertTrue(web.isFinishing());
        Screens.returnResult(web, detail);
        // The detail screen takes the web result and opens the order page itself.
        OrderMainActivity order = Screens.next(detail, OrderMainActivity.class);
        Idle.settle();
        assertEquals("儿童绘本分享会", text(order, R.id.tv_title));
        assertEquals("王小红", text(order, R.id.et_name));
        // In course mode the name comes from the web form, and the field is locked.
        assertFalse(order.findViewById(R.id.et_name).isEnabled());
        // Two places give ¥400.00, that is 200.00 each.
        assertEquals("¥400.00", text(order, R.id.tv_total_price));
        click((ListView) order.findViewById(R.id.lv_payment_list), 0);
        order.findViewById(R.id.btn_submit).performClick();
        OrderPayErrorActivity error = next(order, OrderPayErrorActivity.class);
        // In course mode too, the full total is what Alipay is asked for.
        assertTrue(error.getIntent().getStringExtra(OrderPayErrorActivity.PAY_INFO).contains("total_fee=\"400.00\""));
    }

    /**
     * A free course is booked on the page (type 0) and shown as 预约成功; a refused
     * form (no name) opens the error page.
     */
    @Test
    public void webResultIsBookedOrRefused() throws Exception {
        TestUser.logIn(rule.server);
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "儿童绘本分享会");
        CommonWebViewActivity web = openWeb(detail);
        // Lesson type 2 with num 1 is booked on the spot, with no order page between.
        OrderSteps.submitReservation(web, Map.of("lessontype", "2", "name", "王小红", "tel", "13900000002",
                "birth", "2019-03-08", "num", "1"));
        Screens.returnResult(web, detail);
        // A booked free course goes from the detail screen straight to the OK page.
        OrderPayOkActivity ok = Screens.next(detail, OrderPayOkActivity.class);
        assertEquals("预约成功", text(ok, R.id.tv_pay_title));
        assertEquals("绘本创作（2课时）", text(ok, R.id.tv_courses));
        assertFalse(text(ok, R.id.tv_order_code).isEmpty());

        // A second web screen is opened from the same detail screen, which is still open.
        web = openWeb(detail);
        // Name and birth are left empty, so the server refuses the form.
        OrderSteps.submitReservation(web, Map.of("lessontype", "2", "name", "", "tel", "13900000002",
                "birth", "", "num", "1"));
        Screens.returnResult(web, detail);
        OrderPayErrorActivity error = Screens.next(detail, OrderPayErrorActivity.class);
        // The server's message reaches the user as a toast before the error page shows.
        assertEquals("请填写学员姓名和联系电话", ShadowToast.getTextOfLatestToast());
        assertEquals("预订失败", text(error, R.id.tv_msg));
    }

    /**
     * Opens the reservation web screen from a detail screen of a web-booking activity.
     */
    private CommonWebViewActivity openWeb(CommonActDetailActivity detail) {
        detail.findViewById(R.id.btn_pay).performClick();
        // The web screen is started only after the detail screen's own work has run, so this waits
        // without taking the started screen off the queue.
        Idle.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // REQUEST_ACT_RESERVE_HTML, not REQUEST_ACT_RESERVE, tells the web flow apart from the
        // native reserve screen.
        assertEquals(IConstants.RequestCode.REQUEST_ACT_RESERVE_HTML, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        return Screens.next(detail, CommonWebViewActivity.class);
    }

    /** Wins the coupon of that schedule's campaign: the app's own draws (cmd 163) until one wins. */
    private static void winCoupon(long scheduleId) {
        // At most two draws: a flag of 1 on either one counts as won and stops the loop.
        for (int draws = 0; draws < 2; draws++) {
            Reply<CouponResultResult> draw = new Reply<CouponResultResult>();
            ManagerFactory.getInstance().getCouponService().getCouponResult(scheduleId, draw);
            // await blocks until the service calls back, so the flag is read from a finished draw.
            if (draw.await().getData().getFlag() == 1) {
                return;
            }
        }
        // Two draws without a win fail the test here, before any screen is opened.
        fail("no coupon won on schedule " + scheduleId);
    }

    /** Opens the coupon list from the order page, takes the first coupon and returns with it. */
    private void chooseCoupon(OrderMainActivity order) {
        // Opens ChoiceCouponActivity from the order page's coupon row.
        order.findViewById(R.id.ll_choice_coupon).performClick();
        ChoiceCouponActivity coupons = Screens.next(order, ChoiceCouponActivity.class);
        // Picks the first coupon; the tests each win exactly one before ordering.
        click((ListView) coupons.findViewById(R.id.lv_coupon), 0);
        coupons.findViewById(R.id.btn_submit).performClick();
        // The chosen coupon goes back through the order page's onActivityResult, which recomputes
        // the amounts shown.
        Screens.returnResult(coupons, order);
    }
}
