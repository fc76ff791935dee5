/*
 * Exercises coupon campaigns. The 发现 tab's three coupon banners open CouponActivity at a campaign
 * page, a page's button draws through CouponResultActivity, and going back returns a result so the
 * page shows the chances left. The helpers chain that path: openCampaign launches the app and
 * picks a banner, filled waits for the pager to reach its page, draw presses the current page's
 * button and waits for the reply, and back returns and checks the count. The current page is found
 * by layout position rather than pager index, because neighbouring pages are children too. The
 * campaigns used here start with two chances.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.TestUser;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.coupon.CouponActivity;
import com.example.perfectlmc.culturecloud.activity.coupon.CouponResultActivity;
import com.example.perfectlmc.culturecloud.activity.coupon.CouponRulesActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCouponActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Coupon campaigns from the 发现 tab's coupon banners and the activity detail's
 * coupon button, drawing, sharing for a chance, and 我的优惠券.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void aCouponBannerOpensThePagerAtItsCampaign() {
        CouponActivity coupons = openCampaign(1);

        ViewPager pager = (ViewPager) coupons.findViewById(R.id.vp_coupon);
        // Opening banner 1 puts the pager on index 1, and that page shows the campaign's activity
        // and coupon.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("话剧《茶馆》", pageText(coupons, R.id.tv_title));
        assertEquals("话剧门票8折", pageText(coupons, R.id.tv_coupon_title));
        assertEquals("剩余2次机会", pageText(coupons, R.id.tv_coupon_times));
        // The indicator has one dot per campaign.
        assertEquals(3, ((ViewGroup) coupons.findViewById(R.id.indicator)).getChildCount());

        coupons.findViewById(R.id.btn_coupon_rules).performClick();
        // The rules button opens the rules screen.
        Screens.next(coupons, CouponRulesActivity.class);
    }

    /**
     * The detail's coupon button opens its activity's campaign; once the user has won that
     * campaign's coupon, the detail's button opens 我的优惠券 instead.
     */
    @Test
    public void theDetailsCouponButtonOpensItsCampaignOrTheCouponsWon() {
        TestUser.logIn(rule.server);
        MainActivity main = ActTab.start();
        CommonActDetailActivity detail = ActTab.openDetail(main, "青年交响音乐会");
        detail.findViewById(R.id.btn_coupon).performClick();
        CouponActivity coupons = filled(Screens.next(detail, CouponActivity.class));
        // The detail passes its activity's campaign id, 1 here, as COUPON_ID. The default of 0
        // would show up if the extra were missing.
        assertEquals(1L, coupons.getIntent().getLongExtra(CouponActivity.COUPON_ID, 0));
        assertEquals("青年交响音乐会", pageText(coupons, R.id.tv_title));
        assertEquals("音乐会立减20元", pageText(coupons, R.id.tv_coupon_title));
        // The first draw uses one of two chances, and the second draw returns the campaign's
        // coupon.
        back(draw(coupons), coupons, "剩余1次机会");
        assertEquals("音乐会立减20元", text(draw(coupons), R.id.tv_coupon_title));

        // Reopened after the win, the detail's button changes both its text and its target to the
        // coupons already won.
        detail = ActTab.openDetail(main, "青年交响音乐会");
        assertEquals("点击此处查看已领取优惠券", text(detail, R.id.btn_coupon));
        detail.findViewById(R.id.btn_coupon).performClick();
        Screens.next(detail, MyCouponActivity.class);
    }

    @Test
    public void eachDrawUsesAChanceUntilTheServerRefuses() {
        // The account exists on the server, but the app is not logged in.
        rule.server.addUser(TestUser.MOBILE, TestUser.PASSWORD);
        CouponActivity coupons = openCampaign(0);

        // logged out, the result screen asks for a login first and draws once it comes back
        page(coupons).findViewById(R.id.btn_open_coupon).performClick();
        CouponResultActivity first = Screens.next(coupons, CouponResultActivity.class);
        // Instead of drawing, the result screen starts login for a result.
        assertEquals(IConstants.RequestCode.REQUEST_LOGIN, shadowOf(first).peekNextStartedActivityForResult().requestCode);
        LoginActivity login = Screens.next(first, LoginActivity.class);
        TestUser.logIn(login);
        // Returning login's result to this result screen makes it draw. The wait is for its
        // content to become visible.
        Screens.returnResult(login, first);
        Idle.until(() -> first.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        CouponResultActivity result = first;
        // This campaign's first draw gives nothing and hides the code field, yet it still uses a
        // chance: 2 becomes 1.
        assertEquals("很遗憾，这次没有抽中", text(result, R.id.tv_coupon_title));
        assertEquals(View.GONE, result.findViewById(R.id.tv_coupon_code).getVisibility());
        back(result, coupons, "剩余1次机会");

        // The second draw wins a coupon with a numeric code and uses the last chance.
        result = draw(coupons);
        assertEquals("音乐会立减20元", text(result, R.id.tv_coupon_title));
        assertTrue(text(result, R.id.tv_coupon_code).matches("券号：\\d+"));
        back(result, coupons, "剩余0次机会");

        // With no chances left, the title thanks the user and a toast points to sharing for one
        // more chance.
        result = draw(coupons);
        assertEquals("谢谢参与", text(result, R.id.tv_coupon_title));
        assertEquals("抽奖机会已用完，分享活动可增加一次机会", ShadowToast.getTextOfLatestToast());

        // with no connection the draw says so instead of leaving a blank page
        rule.stopServing();
        page(coupons).findViewById(R.id.btn_open_coupon).performClick();
        Screens.next(coupons, CouponResultActivity.class);
        // The toast only comes once the request has failed, so the test waits for it rather than
        // reading it at once.
        Idle.until(() -> "未能连接上服务器,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharingTheResultAddsAChance() {
        TestUser.logIn(rule.server);
        CouponActivity coupons = openCampaign(0);
        // The draw uses one of the two chances.
        CouponResultActivity result = draw(coupons);

        result.findViewById(R.id.btn_share).performClick();
        Idle.settle();
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The item is found by its label, so the order of share targets does not matter.
        panel.clickOnItem(Arrays.asList(panel.getItems()).indexOf("微信朋友圈"));
        Idle.settle();
        // Sharing adds the chance back, so the count is 2 again.
        back(result, coupons, "剩余2次机会");
    }

    @Test
    public void myCouponsListsTheCouponsWon() {
        TestUser.logIn(rule.server);
        MainActivity main = AppLaunchTest.launch();
        main.findViewById(R.id.rb_activity_main_mine).performClick();
        Idle.settle();
        main.findViewById(R.id.tv_mine_coupon).performClick();
        MyCouponActivity none = Screens.next(main, MyCouponActivity.class);
        Idle.settle();
        // With no coupons won, the page shows its empty text.
        assertTrue(AppLaunchTest.texts(none.getWindow().getDecorView()).contains("暂无优惠券"));

        CouponResultActivity result = draw(openCampaign(1));
        // The code is kept without its 券号： prefix so it can be matched in the coupon list.
        String code = text(result, R.id.tv_coupon_code).substring("券号：".length());
        result.findViewById(R.id.btn_my_coupon).performClick();
        MyCouponActivity mine = Screens.next(result, MyCouponActivity.class);
        Idle.settle();
        List<String> texts = AppLaunchTest.texts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("话剧门票8折"));
        assertTrue(texts.toString(), texts.contains("购买话剧《茶馆》门票享8折"));
        assertTrue(texts.toString(), texts.contains("优惠券编号:" + code));
        // The validity date is matched by shape only, while the hours must be exactly 19:30-22:00.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("有效期：\\d{4}-\\d\\d-\\d\\d 19:30-22:00")));
    }

    /** From the start, tab 发现, the coupon banner at the position: the campaign pager, filled. */
    static CouponActivity openCampaign(int banner) {
        MainActivity main = AppLaunchTest.launch();
        main.findViewById(R.id.rb_activity_main_found).performClick();
        ListView banners = (ListView) main.findViewById(R.id.coupon_list);
        Idle.until(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        // performItemClick takes a row view, a position and an id. The adapter builds the view for
        // the position, and the id is the position too.
        banners.performItemClick(banners.getAdapter().getView(banner, null, banners), banner, banner);
        return filled(Screens.next(main, CouponActivity.class));
    }

    /** The campaign pager once its list has come and it shows the page it was asked for. */
    private static CouponActivity filled(CouponActivity coupons) {
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.vp_coupon);
        // Three pages mean the campaign list has arrived.
        Idle.until(() -> pager.getAdapter().getCount() == 3);
        // the pager scrolls to the page asked for: the frame drawn once its scroll has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll moves the scroll offset to where the pager is heading, which drawing a
        // frame does on a device.
        pager.computeScroll();
        // The wait ends once a laid-out child sits at the scroll offset.
        Idle.until(() -> page(coupons) != null);
        return coupons;
    }

    /** The page's button: the result screen, once its draw has come back. */
    private CouponResultActivity draw(CouponActivity coupons) {
        page(coupons).findViewById(R.id.btn_open_coupon).performClick();
        CouponResultActivity result = Screens.next(coupons, CouponResultActivity.class);
        // The result screen shows ll_content only after the draw's reply.
        Idle.until(() -> result.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return result;
    }

    /** The result screen's back button, then the pager's page shows the chances left. */
    private void back(CouponResultActivity result, CouponActivity coupons, String chances) {
        result.findViewById(R.id.ib_hv_left_image).performClick();
        // The result screen's result is delivered to the pager, whose page must then show the new
        // chance count.
        Screens.returnResult(result, coupons);
        Idle.settle();
        assertEquals(chances, pageText(coupons, R.id.tv_coupon_times));
    }

    /** The page on screen: the pager's child at its scroll position, once laid out. */
    private static View page(CouponActivity coupons) {
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.vp_coupon);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Width above 0 skips children not laid out yet. Their left of 0 would otherwise
            // falsely match a scroll offset of 0.
            if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        // This stays null until a page is laid out at the offset. pageText would then throw, which
        // is why filled waits on page first.
        return null;
    }

    private static String pageText(CouponActivity coupons, int id) {
        return ((TextView) page(coupons).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
