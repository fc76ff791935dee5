/*
 * Checks the activity detail screen opened from the list tab: the fields it fills from the server,
 * the folding description, the picture and related-activity grids, collecting, comments and the
 * share panel. Server state is set up either through the screens or directly through
 * ManagerFactory's activity service, with a Reply that the test awaits before opening a screen.
 * Expected dates are built from today, because the shown dates move with the day the test runs.
 * Helpers read grid cells, comment rows and the detail's comment block back as plain text.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.example.perfectlmc.culturecloud.activity.mine.MySettingActivity;
import com.example.perfectlmc.culturecloud.activity.photo.PhotoViewActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.ui.view.RefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity detail from the app's start: what it shows, collect, comments, share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class DetailJobsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void detailShowsTheActivityAndOpensItsPictureAndRelatedActivities() {
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "江南书画精品展");

        assertEquals("江南书画精品展", text(detail, R.id.tv_detail_name));
        // LocalDate prints as yyyy-MM-dd. The activity runs from today to 30 days on, with fixed
        // daily hours.
        assertEquals(LocalDate.now() + " 至 " + LocalDate.now().plusDays(30) + " 09:00-17:00", text(detail, R.id.tv_time));
        assertEquals("城市博物馆", text(detail, R.id.tv_venue));
        assertEquals("黄浦区人民大道201号", text(detail, R.id.tv_address));
        assertEquals("免费预约", text(detail, R.id.tv_cost));
        // These starting counts are what the collect tests move by one.
        assertEquals("320人收藏", text(detail, R.id.tv_collection_person));
        assertEquals("80人预订", text(detail, R.id.tv_reserve_person));
        // With no comments the link invites one; once a comment exists it reads 查看更多评论.
        assertEquals("我要去评论", text(detail, R.id.tv_comment_all));
        assertEquals(Arrays.asList("青铜器珍品展", "城市记忆摄影展", "当代油画邀请展", "陶瓷艺术展"), cells(detail, R.id.gv_similar));
        assertEquals(Arrays.asList("话剧《茶馆》", "舞剧《朱鹮》", "昆曲《牡丹亭》", "京剧名家名段"), cells(detail, R.id.gv_other));

        // the long description folds to three lines; 更多 unfolds it, 收起 folds it again
        TextView description = (TextView) detail.findViewById(R.id.tv_detail);
        TextView expand = (TextView) detail.findViewById(R.id.tv_expand);
        assertEquals(View.VISIBLE, expand.getVisibility());
        // Folded means at most 3 lines, and unfolded lifts the limit to Integer.MAX_VALUE.
        assertEquals(3, description.getMaxLines());
        expand.performClick();
        assertEquals("收起", expand.getText().toString());
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        expand.performClick();
        assertEquals("更多", expand.getText().toString());
        assertEquals(3, description.getMaxLines());

        detail.findViewById(R.id.iv_adapter_item_photo).performClick();
        PhotoViewActivity photo = Screens.next(detail, PhotoViewActivity.class);
        // The photo viewer gets the activity's image address, built on the test server's url.
        assertEquals(rule.server.url() + "/img/act-1.png", photo.getIntent().getStringExtra(PhotoViewActivity.IMAGE_URL));

        // A cell is picked by its title and opens that activity's own detail.
        ActTab.pick((GridView) detail.findViewById(R.id.gv_similar), "陶瓷艺术展");
        CommonActDetailActivity similar = Screens.next(detail, CommonActDetailActivity.class);
        Idle.settle();
        assertEquals("陶瓷艺术展", text(similar, R.id.tv_detail_name));
        // a short description shows whole, with no 更多
        assertEquals(View.GONE, similar.findViewById(R.id.tv_expand).getVisibility());
    }

    @Test
    public void collectTogglesAndTheCountChangesByOne() {
        TestUser.logIn(rule.server);
        MainActivity main = ActTab.start();
        CommonActDetailActivity detail = ActTab.openDetail(main, "江南书画精品展");
        ImageButton collect = (ImageButton) detail.findViewById(R.id.ib_collection);
        // The drawable is identified by the resource it was created from, which tells collected
        // from uncollected.
        assertEquals(R.drawable.detail_btn_uncollected, shadowOf(collect.getDrawable()).getCreatedFromResId());

        collect.performClick();
        Idle.settle();
        assertEquals(R.drawable.detail_btn_collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // The count goes from 320 to 321.
        assertEquals("321人收藏", text(detail, R.id.tv_collection_person));

        // back on the list, which reloads for the changed collection
        detail.findViewById(R.id.ib_hv_left_image).performClick();
        // The detail's result goes back to MainActivity, which reloads the list.
        Screens.returnResult(detail, main);
        Idle.settle();
        ListView list = ActTab.list(main);
        // The row's position adds the header count to the title's index among the data rows.
        int row = list.getHeaderViewsCount() + ActTab.titles(list).indexOf("江南书画精品展");
        // The row line joins the venue, the start and end dates as MM.dd from day(), and the
        // collect count, now 321.
        assertTrue(ActTab.shows(list.getAdapter().getView(row, null, list), "城市博物馆 | " + day(0) + "-" + day(30) + " | 321人感兴趣"));

        detail = ActTab.openDetail(main, "江南书画精品展");
        collect = (ImageButton) detail.findViewById(R.id.ib_collection);
        assertEquals(R.drawable.detail_btn_collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // Collecting again uncollects: the drawable turns back and the count drops by one to 320.
        collect.performClick();
        Idle.settle();
        assertEquals(R.drawable.detail_btn_uncollected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals("320人收藏", text(detail, R.id.tv_collection_person));
    }

    @Test
    public void loggedOutCollectLogsInFirstAndTheDetailReloadsForTheUser() {
        // the user collected the activity earlier, then logged out
        TestUser.logIn(rule.server);
        Reply<BaseBean> collected = new Reply<BaseBean>();
        // The collect is sent through the service directly while logged in, and the test waits for
        // its reply; code 0 is what it expects.
        ManagerFactory.getInstance().getActivityService().collectionActivity(1, 1, collected);
        assertEquals(0, collected.await().getCode());
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // Logging out from the settings screen means the detail opens without a user.
        setting.findViewById(R.id.btn_logout).performClick();
        Idle.settle();

        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "江南书画精品展");
        ImageButton collect = (ImageButton) detail.findViewById(R.id.ib_collection);
        // Logged out, the detail shows uncollected although the server holds this user's
        // collection.
        assertEquals(R.drawable.detail_btn_uncollected, shadowOf(collect.getDrawable()).getCreatedFromResId());

        collect.performClick();
        // A logged-out collect starts login for a result.
        assertEquals(IConstants.RequestCode.REQUEST_LOGIN, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
        LoginActivity login = Screens.next(detail, LoginActivity.class);
        TestUser.logIn(login);
        Screens.returnResult(login, detail);
        Idle.settle();

        // collect is the same button found before login. The detail updates it for the user and
        // shows the earlier collection.
        assertEquals(R.drawable.detail_btn_collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPostedCommentShowsInTheListAndTheDetailAndBlankTextSendsNothing() {
        TestUser.logIn(rule.server);
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "江南书画精品展");
        detail.findViewById(R.id.ll_comment_title).performClick();
        assertEquals(IConstants.RequestCode.REQUEST_COMMENT_LIST, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
        CommentActivity comments = Screens.next(detail, CommentActivity.class);
        Idle.settle();
        TextView input = (TextView) comments.findViewById(R.id.ev_comment_content);

        // The toast count is taken before the blank send. If it is unchanged afterwards,
        // whitespace-only text got neither a success nor an error toast.
        int toasts = ShadowToast.shownToastCount();
        input.setText("   ");
        comments.findViewById(R.id.btn_comment_submit).performClick();
        Idle.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        input.setText("字写得真好");
        comments.findViewById(R.id.btn_comment_submit).performClick();
        Idle.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The list reloads with the new comment as its only row.
        assertEquals(Arrays.asList("字写得真好"), commentTexts(comments));

        comments.findViewById(R.id.ib_hv_left_image).performClick();
        Screens.returnResult(comments, detail);
        Idle.settle();
        // The detail refreshes from the returned result: the count, the link text and its comment
        // block all change.
        assertEquals("评论(1)", text(detail, R.id.tv_comment_num));
        assertEquals("查看更多评论", text(detail, R.id.tv_comment_all));
        assertEquals(Arrays.asList("字写得真好"), detailComments(detail));
    }

    @Test
    public void detailShowsTheNewestTwoCommentsAndTheCommentsPageIn15s() {
        TestUser.logIn(rule.server);
        // Sixteen comments, one more than a page, are posted in order, so 评论16 is the newest.
        for (int i = 1; i <= 16; i++) {
            Reply<BaseBean> posted = new Reply<BaseBean>();
            ManagerFactory.getInstance().getActivityService().comment(1, "评论" + i, posted);
            assertEquals(0, posted.await().getCode());
        }
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "江南书画精品展");
        assertEquals("评论(16)", text(detail, R.id.tv_comment_num));
        // The detail shows only the newest two, newest first.
        assertEquals(Arrays.asList("评论16", "评论15"), detailComments(detail));

        detail.findViewById(R.id.ll_comment_title).performClick();
        CommentActivity comments = Screens.next(detail, CommentActivity.class);
        Idle.settle();
        List<String> page = commentTexts(comments);
        // The comments page loads 15, newest first.
        assertEquals(15, page.size());
        assertEquals("评论16", page.get(0));
        RefreshListView list = (RefreshListView) comments.findViewById(R.id.lv_comment);
        ActTab.pullUp(list);
        Idle.settle();
        // The pull-up appends the 16th and oldest comment, 评论1, at index 15.
        assertEquals("评论1", commentTexts(comments).get(15));
        // Another pull-up finds nothing more: the count stays at 16 and the footer says all is
        // loaded.
        ActTab.pullUp(list);
        Idle.settle();
        assertEquals(16, commentTexts(comments).size());
        assertEquals("已加载全部数据", ((TextView) comments.findViewById(R.id.lvFooterTipsTv)).getText().toString());
    }

    @Test
    public void shareOpensThePanelWithTheTitleAndTheEventUrl() {
        CommonActDetailActivity detail = ActTab.openDetail(ActTab.start(), "江南书画精品展");
        detail.findViewById(R.id.ib_share).performClick();
        Idle.settle();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The panel title is the activity title, a newline, and the event share url with eventId
        // 1.
        assertEquals("江南书画精品展\n" + rule.server.url() + "/share/event?eventId=1", shadowOf(panel).getTitle().toString());
    }

    private static List<String> cells(Activity activity, int gridId) {
        // Each cell is built through the adapter, so cells that are not laid out are counted too.
        GridView grid = (GridView) activity.findViewById(gridId);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_item_act)).getText().toString());
        }
        return titles;
    }

    private static List<String> commentTexts(CommentActivity comments) {
        // Rows are built through the adapter from the header count up to the footers, giving only
        // comments.
        RefreshListView list = (RefreshListView) comments.findViewById(R.id.lv_comment);
        List<String> texts = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_comment_content)).getText().toString());
        }
        return texts;
    }

    private static List<String> detailComments(CommonActDetailActivity detail) {
        // The detail's comment block holds one child per comment it shows.
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.ll_comment);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_comment_content)).getText().toString());
        }
        return texts;
    }

    private static String day(int fromToday) {
        // MM.dd is the form the list rows show dates in.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("MM.dd"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
