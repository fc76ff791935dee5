/*
 * Robolectric tests for 我的收藏 and 我的评论, opened from the 我的 tab, over data the user made first.
 * Collections and comments are made through the activity detail screens (ActTab helpers with
 * collect and comment), and a follow straight through the found service. openMine clicks a row on
 * the 我的 tab, and list and clickRow reach the ListView each screen puts inside a container under a
 * holder. The fixed screen size gives the lists a set height, so their rows are laid out as
 * children that getChildAt can reach.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Reply;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.TestUser;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.found.ExpertDetailActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCollectionActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyCommentActivity;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 我的收藏 and 我的评论 from the 我的 tab, over what the user collected and
 * commented on the activity detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MineListJobsTest {

    /**
     * Each test gets its own server, so collections and comments never leak between tests.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void myCollectionListsCollectedActivitiesAndFollowedExperts() {
        // Logged in first, so the detail's collect button sends its request instead of asking for
        // a login.
        TestUser.logIn(rule.server);
        MainActivity main = ActTab.start();
        CommonActDetailActivity opera = ActTab.openDetail(main, "昆曲《牡丹亭》");
        collect(opera);
        // Picking 话剧《茶馆》 from the opera's similar grid opens a second detail, which is then
        // collected.
        ActTab.pick((GridView) opera.findViewById(R.id.gv_similar), "话剧《茶馆》");
        collect(Screens.next(opera, CommonActDetailActivity.class));
        Reply<BaseBean> follow = new Reply<BaseBean>();
        // Followed directly through the service; the reply code 0 shows the server kept it, and
        // the expert later opens with id 2.
        ManagerFactory.getInstance().getFoundService().submmitAttentionOrNot(2, 1, follow);
        assertEquals(0, follow.await().getCode());

        // openMine clicks the collection row, and Screens.next takes the screen that click
        // started.
        MyCollectionActivity collection = Screens.next(openMine(main, R.id.tv_mine_collection), MyCollectionActivity.class);
        Idle.settle();
        // The activity tab lists both collected activities and 城市大剧院.
        assertTrue(texts(collection).containsAll(List.of("昆曲《牡丹亭》", "话剧《茶馆》", "城市大剧院")));
        // Row 1 of the first list opens the detail of actId 6.
        assertEquals(6L, clickRow(collection, R.id.ll_order_list, 0, 1, CommonActDetailActivity.class).getLongExtra("actId", 0));

        collection.findViewById(R.id.btn_expert_tab).performClick();
        Idle.settle();
        assertTrue(texts(collection).containsAll(List.of("李清音", "87", "1条推荐")));
        // After the tab switch, the activity title is no longer among the texts.
        assertFalse(texts(collection).contains("昆曲《牡丹亭》"));
        // The expert list is the second container (index 1); its first row opens the expert detail
        // with id 2.
        assertEquals(2, clickRow(collection, R.id.ll_order_list, 1, 0, ExpertDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void unCollectingTheLastActivityEmptiesTheListWhenComingBack() {
        TestUser.logIn(rule.server);
        MainActivity main = ActTab.start();
        collect(ActTab.openDetail(main, "昆曲《牡丹亭》"));
        // Built from the started intent with its own controller, so the test can drive the
        // collection's lifecycle by hand.
        ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class,
                shadowOf(openMine(main, R.id.tv_mine_collection)).getNextStartedActivity()).setup();
        MyCollectionActivity collection = controller.get();
        Idle.settle();
        assertTrue(texts(collection).contains("昆曲《牡丹亭》"));

        // the row's detail: un-collect there, then back
        Intent row = clickRow(collection, R.id.ll_order_list, 0, 0, CommonActDetailActivity.class);
        // Pausing and stopping the collection mirrors the detail screen covering it.
        controller.pause().stop();
        CommonActDetailActivity detail = Robolectric.buildActivity(CommonActDetailActivity.class, row).setup().get();
        // Collecting an already collected activity removes it, leaving the user with no
        // collections.
        collect(detail);
        // The title bar's back button finishes the detail.
        detail.findViewById(R.id.ib_hv_left_image).performClick();
        assertTrue(detail.isFinishing());
        // Coming back reloads the list, which is now empty and shows 暂无活动收藏.
        controller.restart().start().resume();
        Idle.settle();
        assertTrue(texts(collection).contains("暂无活动收藏"));
        assertFalse(texts(collection).contains("昆曲《牡丹亭》"));

        // A second return still shows the empty text, so the removed row does not come back.
        controller.pause().stop().restart().start().resume();
        Idle.settle();
        assertTrue(texts(collection).contains("暂无活动收藏"));
    }

    @Test
    public void myCommentsListsTheCommentedActivitiesWithTheUsersComments() {
        // another user's comment, posted while logged in as that user
        rule.server.addUser("13800000002", "secret2");
        // The other user's comment is posted while logged in as that user, so it belongs to them.
        TestUser.logIn("13800000002", "secret2");
        MainActivity main = ActTab.start();
        comment(ActTab.openDetail(main, "昆曲《牡丹亭》"), "别人的评论");

        // Back as the default user, who has commented on nothing yet.
        TestUser.logIn(rule.server);
        MyCommentActivity none = Screens.next(openMine(main, R.id.tv_mine_comment), MyCommentActivity.class);
        Idle.settle();
        // The other user's comment does not count: the list is empty.
        assertTrue(texts(none).contains("暂无评论"));

        // Two comments on one activity and one on another, so the list must group comments under
        // each activity.
        comment(ActTab.openDetail(main, "昆曲《牡丹亭》"), "唱腔很美", "还想再看一次");
        comment(ActTab.openDetail(main, "江南书画精品展"), "展品丰富");
        // The main screen is still on the 我的 tab, so the comment row can be clicked again
        // directly.
        main.findViewById(R.id.tv_mine_comment).performClick();
        MyCommentActivity comments = Screens.next(main, MyCommentActivity.class);
        Idle.settle();
        List<String> texts = texts(comments);
        assertTrue(texts.toString(), texts.containsAll(List.of("昆曲《牡丹亭》", "唱腔很美", "还想再看一次",
                "江南书画精品展", "展品丰富", "280人感兴趣")));
        // Only this user's comments show; the other user's comment on the same activity stays out.
        assertFalse(texts.contains("别人的评论"));

        ListView list = list(comments, R.id.ll_comment_list, 0);
        // Clicking the second row's comment block opens the detail of that activity, actId 1.
        list.getChildAt(1).findViewById(R.id.ll_item_comment).performClick();
        Intent opened = shadowOf(comments).getNextStartedActivity();
        assertEquals(CommonActDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1L, opened.getLongExtra("actId", 0));
    }

    /** The detail's collect button (cmd 104), once the detail has loaded, with its reply in. */
    private static void collect(CommonActDetailActivity detail) {
        // Settling first lets the detail's load finish before the button is clicked.
        Idle.settle();
        detail.findViewById(R.id.ib_collection).performClick();
        Idle.settle();
    }

    /** Posts each text on the detail's comments page (CommentActivity, cmd 107). */
    private static void comment(CommonActDetailActivity detail, String... texts) {
        detail.findViewById(R.id.ll_comment_title).performClick();
        CommentActivity comments = Screens.next(detail, CommentActivity.class);
        Idle.settle();
        for (String text : texts) {
            ((TextView) comments.findViewById(R.id.ev_comment_content)).setText(text);
            comments.findViewById(R.id.btn_comment_submit).performClick();
            Idle.settle();
            assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Tab 我的 of the app, with the row clicked. */
    private static MainActivity openMine(MainActivity main, int row) {
        // The tab is switched and settled before the row is clicked, so the row's view exists;
        // main is returned so the caller can read the started screen.
        main.findViewById(R.id.rb_activity_main_mine).performClick();
        Idle.settle();
        main.findViewById(row).performClick();
        return main;
    }

    /** The list in the index-th listview_container the screen put into the holder. */
    private static ListView list(Activity activity, int holder, int index) {
        // The holder's index-th child holds a view with id container, and the ListView is that
        // container's first child.
        View container = ((ViewGroup) activity.findViewById(holder)).getChildAt(index).findViewById(R.id.container);
        return (ListView) ((ViewGroup) container).getChildAt(0);
    }

    /** Clicks the row of that list; answers the Intent of the screen it opened. */
    private static Intent clickRow(Activity activity, int holder, int index, int row, Class<?> expected) {
        ListView list = list(activity, holder, index);
        // Only rows laid out on screen are children, so row must be a visible position; it is used
        // as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        // Reading the next started activity takes it off the queue, so each click is checked once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private static List<String> texts(Activity activity) {
        return AppLaunchTest.texts(activity.getWindow().getDecorView());
    }
}
