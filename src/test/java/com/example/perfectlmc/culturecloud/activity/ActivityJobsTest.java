/*
 * Drives the activity list tab end to end under Robolectric on a 360x760 dp screen. Each test
 * starts MainActivity on that tab through ActTab and talks to the server held by its own
 * ServerRule. The tests act through real clicks, popup picks and pulls, let the main looper run
 * with Idle, and then read the rows back as ActListItem objects. Popups are found as the latest
 * PopupWindow Robolectric recorded, so every pick has to follow the click that opened its popup.
 * The nearby test sets a system property, and noLocation clears it after every test.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.model.act.ActListItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The 活动 tab from the app's start: browse, filter and sort, nearby, banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ActivityJobsTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own ServerRule and starts
     * from the same server data.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void noLocation() {
        // This runs after every test, passed or failed, so the location set by the nearby test
        // cannot reach later tests that share the JVM's system properties.
        System.clearProperty("culturecloud.location");
    }

    @Test
    public void browseLoadsMoreUntilAllLoadedRefreshesAndOpensARow() {
        // The list opens with its first page of 15 rows.
        MainActivity main = ActTab.start();
        ListView list = ActTab.list(main);

        // One pull-up appends the second page. The count going from 15 to 20 shows that this page
        // holds only 5 rows, fewer than a full page.
        ActTab.pullUp(list);
        Idle.until(() -> ActTab.titles(list).size() == 20);
        // The second pull-up asks for a page that comes back empty. The count must stay at 20 and
        // the footer must switch to its all-loaded text, even with the fling below.
        ActTab.pullUp(list);
        list.fling(-2000); // a fling while the last, empty page loads
        Idle.settle();
        assertEquals(20, ActTab.titles(list).size());
        assertEquals("已加载全部数据", ((TextView) main.findViewById(R.id.lvFooterTipsTv)).getText().toString());

        // Pull-down reloads from the first page. The list drops back to 15 rows and the footer
        // resets, so loading more works again.
        ActTab.pullDown(list);
        Idle.until(() -> ActTab.titles(list).size() == 15);
        assertEquals("上拉加载更多", ((TextView) main.findViewById(R.id.lvFooterTipsTv)).getText().toString());

        // Item positions include the header views. Adding the header count picks the third data
        // row whatever headers the list has.
        int position = list.getHeaderViewsCount() + 2;
        ActListItem row = (ActListItem) list.getItemAtPosition(position);
        ActTab.pick(list, row.getTitle());
        ShadowActivity.IntentForResult opened = shadowOf(main).peekNextStartedActivityForResult();
        // Only the low 16 bits are compared. A fragment host may set bits above them when a
        // fragment starts an activity, so the full value can differ from the constant.
        assertEquals(IConstants.RequestCode.REQUEST_ACT_DETAIL, opened.requestCode & 0xffff);
        CommonActDetailActivity detail = Screens.next(main, CommonActDetailActivity.class);
        Idle.settle();
        // The detail must show the title of the clicked row, which ties what was opened to that
        // row.
        assertEquals(row.getTitle(), text(detail, R.id.tv_detail_name));
    }

    @Test
    public void filtersAndSortReloadTheListWithTheServersResult() {
        MainActivity main = ActTab.start();
        ListView list = ActTab.list(main);

        // Position 1 is the list's second header, the filter bar that scrolls with the list.
        // act_list_filter is the copy pinned at the top, and each pick must show in both.
        View header = list.getAdapter().getView(1, null, list);
        View pinned = main.findViewById(R.id.act_list_filter);
        header.findViewById(R.id.tv_filter_type).performClick();
        // The type filter keeps only the five performances, in the default order.
        ActTab.pick(popupList(), "文艺演出");
        Idle.settle();
        assertEquals(Arrays.asList("昆曲《牡丹亭》", "京剧名家名段", "评弹专场", "话剧《茶馆》", "舞剧《朱鹮》"), ActTab.titles(list));
        assertEquals("文艺演出", ((TextView) header.findViewById(R.id.tv_filter_type)).getText().toString());
        assertEquals("文艺演出", ((TextView) pinned.findViewById(R.id.tv_filter_type)).getText().toString());

        // Sorting by popularity reorders the same five rows; the type filter stays in force.
        header.findViewById(R.id.iv_filter_hart).performClick();
        ActTab.pick(popupList(), "按热门排序");
        Idle.settle();
        assertEquals(Arrays.asList("话剧《茶馆》", "舞剧《朱鹮》", "昆曲《牡丹亭》", "京剧名家名段", "评弹专场"), ActTab.titles(list));

        // The time filter applies on top of type and sort and leaves two of the five, still in
        // popularity order.
        header.findViewById(R.id.tv_filter_time).performClick();
        ActTab.pick(popupList(), "一周内");
        Idle.settle();
        assertEquals(Arrays.asList("昆曲《牡丹亭》", "京剧名家名段"), ActTab.titles(list));
        assertEquals("一周内", ((TextView) header.findViewById(R.id.tv_filter_time)).getText().toString());
    }

    @Test
    public void placePopupFiltersByRegionOrVenueTypeAndTheirVenue() {
        MainActivity main = ActTab.start();
        ListView list = ActTab.list(main);
        // This is the header's place label; it opens the place popup and later shows the venue
        // picked.
        TextView place = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_filter_place);

        // a tab looked at and left without a pick is not the one a later pick goes under
        place.performClick();
        // The venue-type tab is opened and the popup is then dismissed without a pick.
        popupContent().findViewById(R.id.btn_filter_type_tab).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        Idle.settle();
        place.performClick();
        View popup = popupContent();
        // The region pick goes to the region group list. Picking 徐汇区 makes the popup fetch that
        // region's venues.
        ActTab.pick((ListView) popup.findViewById(R.id.lv_filter_place_group), "徐汇区");
        ListView venues = (ListView) popup.findViewById(R.id.lv_filter_place_item);
        // The venue list fills only after the server replies. Waiting for its count of 2 keeps the
        // pick from hitting an empty list.
        Idle.until(() -> venues.getAdapter().getCount() == 2);
        ActTab.pick(venues, "徐汇艺术馆");
        Idle.settle();
        // Only the three activities at that venue remain, and the label shows the venue rather
        // than the region.
        assertEquals(Arrays.asList("城市记忆摄影展", "当代油画邀请展", "版画艺术展"), ActTab.titles(list));
        assertEquals("徐汇艺术馆", place.getText().toString());

        place.performClick();
        View again = popupContent();
        // This time the venue-type tab is used: 图书馆 loads two libraries, and picking one narrows
        // the list to its activities.
        again.findViewById(R.id.btn_filter_type_tab).performClick();
        ActTab.pick((ListView) again.findViewById(R.id.lv_filter_type_group), "图书馆");
        ListView typeVenues = (ListView) again.findViewById(R.id.lv_filter_type_item);
        Idle.until(() -> typeVenues.getAdapter().getCount() == 2);
        ActTab.pick(typeVenues, "静安图书馆");
        Idle.settle();
        assertEquals(Arrays.asList("儿童绘本分享会", "诗词里的中国"), ActTab.titles(list));
        assertEquals("静安图书馆", place.getText().toString());
    }

    @Test
    public void nearbySendsTheLocationAndGetsTheActivitiesWithinTheRadius() {
        // the device stands at the city museum; the theatre is 0.4 km away, the concert hall 2.4 km
        System.setProperty("culturecloud.location", "31.2304,121.4737");
        MainActivity main = ActTab.start();
        ListView list = ActTab.list(main);
        TextView place = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_filter_place);

        place.performClick();
        View popup = popupContent();
        // 附近 loads radius options instead of venues, three of them.
        ActTab.pick((ListView) popup.findViewById(R.id.lv_filter_place_group), "附近");
        ListView radii = (ListView) popup.findViewById(R.id.lv_filter_place_item);
        Idle.until(() -> radii.getAdapter().getCount() == 3);
        // 1公里 keeps venues within 1 km of the set location: the museum itself and the theatre at
        // 0.4 km, but not the concert hall at 2.4 km.
        ActTab.pick(radii, "1公里");
        Idle.settle();

        assertEquals("1公里", place.getText().toString());
        // All 8 rows must come from those two venues; the failure message names any other venue
        // that slips in.
        List<ActListItem> rows = rows(list);
        assertEquals(8, rows.size());
        for (ActListItem row : rows) {
            assertTrue(row.getVName(), Arrays.asList("城市博物馆", "城市大剧院").contains(row.getVName()));
        }
    }

    @Test
    public void bannersShowTurnAndOpenTheirActivity() {
        MainActivity main = ActTab.start();
        // Settling lets the banner data arrive before the pager is read.
        Idle.settle();
        ConvenientBanner<?> banner = (ConvenientBanner<?>) main.findViewById(R.id.convenientBanner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The pager is the banner's first child and holds three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // a frame lays the list out, and its scroll callback starts the turning
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, pager.getCurrentItem());

        // 3 s later the banner has turned once, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        // the page slides in as the screen draws
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Drawing runs the pager's computeScroll, which moves its scroll offset onto the new page.
        // Without it, scrollX would still match page 0's left edge.
        banner.draw(new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888)));
        // The pager keeps neighbouring pages laid out beside the current one. Only the child whose
        // left edge equals the scroll offset, the page on screen, is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        CommonActDetailActivity detail = Screens.next(main, CommonActDetailActivity.class);
        Idle.settle();
        // Banner page 1 opens 话剧《茶馆》.
        assertEquals("话剧《茶馆》", text(detail, R.id.tv_detail_name));
    }

    private static List<ActListItem> rows(ListView list) {
        List<ActListItem> rows = new java.util.ArrayList<ActListItem>();
        // The loop runs from the header count to the count minus the footers, so only data rows
        // meet the cast.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add((ActListItem) list.getItemAtPosition(i));
        }
        return rows;
    }

    private static View popupContent() {
        // The assert fails the test unless the latest popup is still open. Its content view's
        // first child is the popup's own layout.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return ((ViewGroup) pop.getContentView()).getChildAt(0);
    }

    /** The popup that opened last. */
    private static ListView popupList() {
        // This holds only for popups whose layout is a bare ListView, as the type, time and sort
        // popups are here.
        return (ListView) popupContent();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
