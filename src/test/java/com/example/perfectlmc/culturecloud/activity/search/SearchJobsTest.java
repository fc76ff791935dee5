/*
 * Exercises the search screen opened from the main screen's search icon against the test server.
 * Keywords are entered in three ways: typed into the field with the keyboard's search action,
 * taken from a hot-word chip, or taken from a history entry. Every result title is checked to
 * contain the field's current keyword. Helpers read the text children of a view group by position,
 * and click the first child whose text matches.
 */
package com.example.perfectlmc.culturecloud.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.ServerRule;
import com.example.perfectlmc.culturecloud.activity.AppLaunchTest;
import com.example.perfectlmc.culturecloud.activity.MainActivity;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search from the 活动 tab's search icon: hot words, keyword, history, results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SearchJobsTest {

    /**
     * Each test starts a new server, so its search data and history are its own.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void searchByKeywordChipOrHistoryAndOpenAResult() {
        MainActivity main = AppLaunchTest.launch();
        SearchMainActivity search = openSearch(main);
        // The hot words are shown in the order the server returns them.
        assertEquals(Arrays.asList("书画", "音乐会", "昆曲", "讲座", "摄影"), texts(search, R.id.al_search_hot));

        type(search, "音乐会");
        // Three titles, in list order, each containing 音乐会.
        assertEquals(Arrays.asList("钢琴独奏音乐会", "青年交响音乐会", "民乐新春音乐会"), results(search));

        // A chip click puts its word in the field and searches, which is why results can check
        // titles against the field.
        clickText(search, R.id.al_search_hot, "昆曲");
        Idle.settle();
        assertEquals(Arrays.asList("昆曲《牡丹亭》"), results(search));

        search.findViewById(R.id.btn_search_del).performClick();
        // History lists the two searched words with the newest first.
        assertEquals(Arrays.asList("昆曲", "音乐会"), texts(search, R.id.ll_search_his));
        clickText(search, R.id.ll_search_his, "音乐会");
        Idle.settle();
        assertEquals(3, results(search).size());

        ListView list = (ListView) search.findViewById(R.id.lv_act_search_result);
        // Skips the header rows: the second result is 青年交响音乐会.
        int position = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        CommonActDetailActivity detail = Screens.next(search, CommonActDetailActivity.class);
        Idle.settle();
        assertEquals("青年交响音乐会", ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());

        search.findViewById(R.id.btn_search_del).performClick();
        search.findViewById(R.id.btn_search_clear).performClick();
        // btn_search_clear empties the history at once.
        assertEquals(0, texts(search, R.id.ll_search_his).size());
        // A new search screen still shows no history, so the clearing outlasts the screen.
        assertEquals(0, texts(openSearch(main), R.id.ll_search_his).size());
    }

    @Test
    public void historyKeepsTheLast10KeywordsNewestFirst() {
        SearchMainActivity search = openSearch(AppLaunchTest.launch());
        // Eleven words, one more than history keeps, so 词1 falls out.
        for (int i = 1; i <= 11; i++) {
            type(search, "词" + i);
        }
        // Searching a word already in the history moves it to the front instead of adding a second
        // entry, giving 词5 then 词11 down to 词2 without 词5.
        type(search, "词5");
        search.findViewById(R.id.btn_search_del).performClick();
        assertEquals(Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"),
                texts(search, R.id.ll_search_his));
    }

    private SearchMainActivity openSearch(MainActivity main) {
        main.findViewById(R.id.iv_search).performClick();
        SearchMainActivity search = Screens.next(main, SearchMainActivity.class);
        Idle.settle();
        return search;
    }

    /** Types the keyword and presses the keyboard's search key. */
    private void type(SearchMainActivity search, String keyword) {
        EditText input = (EditText) search.findViewById(R.id.et_search_keyword);
        input.setText(keyword);
        // Plays the keyboard's search key; just setting the text starts no search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Idle.settle();
    }

    private List<String> results(SearchMainActivity search) {
        ListView list = (ListView) search.findViewById(R.id.lv_act_search_result);
        String keyword = ((EditText) search.findViewById(R.id.et_search_keyword)).getText().toString();
        List<String> titles = new ArrayList<String>();
        // Counts only the adapter rows between the headers and the footers.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            String title = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString();
            // The keyword is read from the input field, so a search started by a chip or a history
            // entry must have put its word there.
            assertTrue(title + " does not match " + keyword, title.contains(keyword));
            titles.add(title);
        }
        return titles;
    }

    private static List<String> texts(SearchMainActivity search, int groupId) {
        ViewGroup group = (ViewGroup) search.findViewById(groupId);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group is taken to be a TextView.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void clickText(SearchMainActivity search, int groupId, String text) {
        ViewGroup group = (ViewGroup) search.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        // Fails when no child shows the text, so a missing word fails here and not at a later
        // assertion.
        throw new AssertionError("nothing shows " + text);
    }
}
