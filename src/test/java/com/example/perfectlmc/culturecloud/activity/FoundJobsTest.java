/*
 * Robolectric tests that drive MainActivity's 发现 tab against the server held by ServerRule. They
 * cover the expert grid and coupon list, an expert's detail screen with its tags and events, and
 * following an expert. openFound and openExpert reach each screen and return only once its reply
 * has been shown, so tests can chain them and read views straight away. assertFollow checks the
 * button text and the fan count together, because the two change in step. Each test gets a fresh
 * rule, so follows made in one test never carry into another.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.TestUser;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.found.ExpertDetailActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCollectionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The 发现 tab, an expert's detail, following an expert.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundJobsTest {

    /**
     * The rule's server answers every request the app makes; tests use rule.server to add users
     * and log in, and stopServing makes later requests fail.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void foundListsExpertsAndBannersAndAnExpertShowsItsDetail() {
        MainActivity main = openFound();
        // Both counts come from the server's reply: three experts in the grid and three coupon
        // banners.
        assertEquals(3, ((GridView) main.findViewById(R.id.gv_expert)).getAdapter().getCount());
        assertEquals(3, ((ListView) main.findViewById(R.id.coupon_list)).getAdapter().getCount());

        // Position 2 is the third expert in the grid; openExpert waits until its name has arrived.
        ExpertDetailActivity detail = openExpert(main, 2);
        List<String> texts = AppLaunchTest.texts(detail.getWindow().getDecorView());
        assertEquals("赵一鸣", text(detail, R.id.tv_expert_name));
        assertEquals("戏剧导演", text(detail, R.id.tv_expert_type));
        assertEquals("203", text(detail, R.id.tv_fans_num));
        assertEquals("2", text(detail, R.id.tv_act_num));
        assertTrue(texts.toString(), texts.containsAll(List.of("话剧", "昆曲", "京剧",
                "执导话剧与戏曲作品多部，热心戏剧普及。", "昆曲《牡丹亭》", "经典昆曲，唱腔醇厚。", "2026-12-03")));

        ListView events = (ListView) detail.findViewById(R.id.recommend_act_list);
        // The adapter count includes header views, so subtracting them leaves the data rows only,
        // here the expert's two events.
        assertEquals(2, events.getAdapter().getCount() - events.getHeaderViewsCount());
        // Position 2 counts the headers too; the row built there is clicked on its image, which
        // starts the activity detail carrying that event's actId.
        events.getAdapter().getView(2, null, events).findViewById(R.id.act_item_img).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonActDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(6L, opened.getLongExtra("actId", 0));

        // a tag wider than a row, after an empty one, starts the rows
        List<String> tags = AppLaunchTest.texts(openExpert(main, 1).getWindow().getDecorView());
        // Both the over-wide tag and 民乐 show, so the layout that breaks tags into rows keeps the
        // wide one and the tag after it.
        assertTrue(tags.toString(), tags.containsAll(List.of("古典音乐与民族器乐的历史源流及其在当代城市中的演绎", "民乐")));
        // every tag empty: the detail opens with one empty tag row
        LinearLayout topics = (LinearLayout) openExpert(main, 0).findViewById(R.id.lL_topic);
        // With every tag empty, the first row is still added but holds no tag views.
        assertEquals(0, ((LinearLayout) topics.getChildAt(0)).getChildCount());

        // the tab asks for the experts each time it opens; a failed request closes its progress dialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Stopping the server makes the next expert request fail.
        rule.stopServing();
        // Leaving the tab and clicking it again makes the tab send a new expert request.
        main.findViewById(R.id.rb_activity_main_act).performClick();
        main.findViewById(R.id.rb_activity_main_found).performClick();
        Idle.settle();
        // Advancing the main looper by 800 ms runs work posted with a delay before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followingAnExpertIsKeptByTheServer() {
        // Logged in before opening, so the follow request is accepted without a detour to the
        // login screen.
        TestUser.logIn(rule.server);
        MainActivity main = openFound();
        ExpertDetailActivity detail = openExpert(main, 0);
        // Before following, the button offers 加关注 and the expert has 128 fans.
        assertFollow(detail, "加关注", "128");
        detail.findViewById(R.id.btn_attention).performClick();
        Idle.settle();
        // Following flips the button and adds exactly one fan: 128 becomes 129.
        assertFollow(detail, "取消关注", "129");

        // A second detail of the same expert reads the followed state from the server, not from
        // the first screen.
        ExpertDetailActivity again = openExpert(main, 0);
        assertFollow(again, "取消关注", "129");
        main.findViewById(R.id.rb_activity_main_mine).performClick();
        Idle.settle();
        main.findViewById(R.id.tv_mine_collection).performClick();
        // The collection opened from the 我的 tab lists the followed expert with the new fan count.
        MyCollectionActivity collection = Screens.next(main, MyCollectionActivity.class);
        Idle.settle();
        collection.findViewById(R.id.btn_expert_tab).performClick();
        Idle.settle();
        List<String> texts = AppLaunchTest.texts(collection.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("王书远", "129", "2条推荐")));

        // Unfollowing on the second screen brings the count back to 128.
        again.findViewById(R.id.btn_attention).performClick();
        Idle.settle();
        assertFollow(again, "加关注", "128");
    }

    @Test
    public void loggedOutFollowingOpensLoginFirst() {
        // Nobody is logged in here, so the follow click cannot go to the server.
        ExpertDetailActivity detail = openExpert(openFound(), 0);
        detail.findViewById(R.id.btn_attention).performClick();
        Idle.settle();
        // Instead of following, the click opens the login screen.
        LoginActivity login = Screens.next(detail, LoginActivity.class);
        rule.server.addUser(TestUser.MOBILE, TestUser.PASSWORD);
        TestUser.logIn(login);
        // 1500 ms lets the login screen's delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(login.isFinishing());
        // The login result is handed back to the detail, as Android does when the login screen
        // finishes.
        Screens.returnResult(login, detail);
        Idle.settle();
        // Logging in alone does not follow: the button and count are unchanged.
        assertFollow(detail, "加关注", "128");

        detail.findViewById(R.id.btn_attention).performClick();
        Idle.settle();
        assertFollow(detail, "取消关注", "129");
    }

    /** From the start, tab 发现, once its experts and coupon banners have come. */
    private MainActivity openFound() {
        MainActivity main = AppLaunchTest.launch();
        main.findViewById(R.id.rb_activity_main_found).performClick();
        ListView banners = (ListView) main.findViewById(R.id.coupon_list);
        // The coupon list's adapter is null or empty until the reply arrives, so waiting on it
        // means the tab's data has been shown.
        Idle.until(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        return main;
    }

    private ExpertDetailActivity openExpert(MainActivity main, int position) {
        GridView experts = (GridView) main.findViewById(R.id.gv_expert);
        // A freshly built item view is clicked, with both position and id set to the position.
        experts.performItemClick(experts.getAdapter().getView(position, null, experts), position, position);
        ExpertDetailActivity detail = Screens.next(main, ExpertDetailActivity.class);
        // An empty name means the detail's request has not been answered yet.
        Idle.until(() -> text(detail, R.id.tv_expert_name).length() > 0);
        return detail;
    }

    /**
     * Button text and fan count are checked together, since following changes both.
     */
    private static void assertFollow(ExpertDetailActivity detail, String button, String fans) {
        assertEquals(button, text(detail, R.id.btn_attention));
        assertEquals(fans, text(detail, R.id.tv_fans_num));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
