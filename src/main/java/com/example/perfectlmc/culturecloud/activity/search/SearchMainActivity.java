/*
 * Runs activity search: a keyword typed in, or picked from the hot-keyword labels or the local
 * history list, is sent to searchService page by page. The results fill a refreshable list that
 * replaces the history panel. currentPage is the shared paging state: each entry point that starts
 * a new search resets it to 0, search() raises it before each request and lowers it again on
 * failure, and load-more reuses it to fetch the next page. Hot keywords arrive asynchronously in
 * initDate, while history comes from CommonApplication and is rebuilt when the delete button
 * returns to the history view.
 */
package com.example.perfectlmc.culturecloud.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.CommonApplication;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.model.act.ActSearchItem;
import com.example.perfectlmc.culturecloud.model.act.ActSearchResult;
import com.example.perfectlmc.culturecloud.model.search.HotKeywordItem;
import com.example.perfectlmc.culturecloud.model.search.HotKeywordResult;
import com.example.perfectlmc.culturecloud.ui.adapter.ActSearchAdapter;
import com.example.perfectlmc.culturecloud.ui.view.AutoLineFeedLayout;
import com.example.perfectlmc.culturecloud.ui.view.RefreshListView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
    private EditText etSearchKeyword;
    private AutoLineFeedLayout alSearchHot;
    private LinearLayout llSearchHis;
    private ScrollView svSearchHis;

    private ActSearchAdapter actSearchAdapter;
    private RefreshListView lvActSearchResult;
    /**
     * Last page requested; 0 means no page has been loaded yet, so the next search() call asks for
     * page 1.
     */
    private int currentPage = 0;
    /**
     * Number of results asked for in each request.
     */
    private static final int PAGE_SIZE = 15;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_main);
        setupViews();
        // Runs after setupViews because it fills alSearchHot and llSearchHis, which are looked up
        // there.
        initDate();
    }

    private void setupViews() {

        findViewById(R.id.ib_hv_left_image).setOnClickListener(this);
        findViewById(R.id.btn_search_del).setOnClickListener(this);
        alSearchHot = (AutoLineFeedLayout) findViewById(R.id.al_search_hot);
        llSearchHis = (LinearLayout) findViewById(R.id.ll_search_his);
        findViewById(R.id.btn_search_clear).setOnClickListener(this);
        etSearchKeyword = (EditText) findViewById(R.id.et_search_keyword);
        svSearchHis = (ScrollView) findViewById(R.id.sv_search_his);

        lvActSearchResult = (RefreshListView) findViewById(R.id.lv_act_search_result);
        actSearchAdapter = new ActSearchAdapter(context);
        lvActSearchResult.setAdapter(actSearchAdapter);
        lvActSearchResult.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from page 1 with whatever is in the search box.
                currentPage = 0;
                search(etSearchKeyword.getText().toString().trim());
            }
        });
        lvActSearchResult.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Leaves currentPage as it is, so search() requests the page after the last one
                // loaded.
                search(etSearchKeyword.getText().toString().trim());
            }
        });
        lvActSearchResult.setOnItemClickListener(this);

        // 清空流标签
        alSearchHot.removeAllViews();
        llSearchHis.removeAllViews();

        // Lets the soft keyboard's search key and hardware Enter start a search through
        // onEditorAction.
        etSearchKeyword.setOnEditorActionListener(this);
    }

    private void initDate() {
        // 获取热门搜索关键字
        searchService.getHotKeyword(new HttpNetUtils.HttpJsonRequest<HotKeywordResult>() {
            @Override
            public void onSuccess(HotKeywordResult hotKeywordResult) {
                // Labels are built only from a successful result; otherwise the server's message
                // is shown. A network failure leaves the hot panel empty.
                if (isGetDataSuccess(hotKeywordResult)) {
                    List<HotKeywordItem> resultData = hotKeywordResult.getData();
                    initHotKeyword(resultData);
                } else {
                    ToastUtils.showShort(context, hotKeywordResult.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinished() {

            }
        });
        // 获取搜索历史
        initSearchHis();
    }

    private void initHotKeyword(List<HotKeywordItem> resultData) {
        if (resultData != null) {
            int bg = R.drawable.bg_act_search_label;
            int tc = this.getResources().getColor(R.color.text_black);
            int ts = 15;
            for (HotKeywordItem item: resultData) {
                TextView hotKeywordLabel = new TextView(SearchMainActivity.this);
                // Every label shares one id, so onClick can recognise any of them with a single
                // case and read the keyword from the label's text.
                hotKeywordLabel.setId(R.id.hot_keyword_label);
                hotKeywordLabel.setBackgroundResource(bg);
                hotKeywordLabel.setText(item.getHotKey());
                hotKeywordLabel.setGravity(Gravity.CENTER);
                hotKeywordLabel.setTextColor(tc);
                hotKeywordLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, ts);
                hotKeywordLabel.setOnClickListener(this);

                alSearchHot.addView(hotKeywordLabel, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void initSearchHis() {
        // Cleared first because this is called again from the delete button, which would otherwise
        // append a second copy of every row.
        llSearchHis.removeAllViews();

        List<String> keywords = CommonApplication.getInstance().getSearchHis();

        int bg = R.drawable.bg_bottom_gray_line;
        int dr = R.drawable.ic_right_arrow;
        int tc = this.getResources().getColor(R.color.text_black);
        int ts = 15;
        int ih = this.getResources().getDimensionPixelSize(R.dimen.search_his_item_height);
        // 最新的搜索记录显示在最前
        for (int i = keywords.size(); i > 0; i--) {
            TextView keywordItem = new TextView(SearchMainActivity.this);
            // Rows share one id, so onClick treats every row as a history pick.
            keywordItem.setId(R.id.search_his_item);
            keywordItem.setBackgroundResource(bg);
            keywordItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, dr, 0);
            keywordItem.setEllipsize(TextUtils.TruncateAt.END);
            keywordItem.setGravity(Gravity.CENTER_VERTICAL);
            keywordItem.setSingleLine();
            // Walking i from size down to 1 and reading index i - 1 reverses the stored order:
            // history [a, b, c] is shown as c, b, a.
            keywordItem.setText(keywords.get(i - 1));
            keywordItem.setTextColor(tc);
            keywordItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, ts);
            keywordItem.setOnClickListener(this);

            llSearchHis.addView(keywordItem, ViewGroup.LayoutParams.MATCH_PARENT, ih);
        }
    }

    /**
     * 搜索
     * @param keyword
     */
    private void search(String keyword) {
        // 关键字不为空和空字符串时才搜索
        if (!StringUtils.isBlank(keyword)) {
            // Writes the keyword back into the box. A search started from a label or history row
            // then shows it, and later refresh and load-more calls, which read the box, reuse it.
            etSearchKeyword.setText(keyword);
            // 隐藏输入法
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearchKeyword.getWindowToken(), 0);
            showProgressDialog();
            // 加入到本地搜索历史记录
            CommonApplication.getInstance().addSearchHis(keyword);

            // Pre-increment: after a reset to 0 this requests page 1, and a load-more after page 1
            // requests page 2.
            currentPage++;
            searchService.getSearchResult(currentPage, PAGE_SIZE, keyword,
                    new HttpNetUtils.HttpJsonRequest<ActSearchResult>() {
                @Override
                public void onSuccess(ActSearchResult actSearchResult) {
                    if (isGetDataSuccess(actSearchResult)) {
                        List<ActSearchItem> resultData = actSearchResult.getData();
                        // A successful result swaps the history panel for the result list.
                        svSearchHis.setVisibility(View.GONE);
                        lvActSearchResult.setVisibility(View.VISIBLE);
                        // Page 1 replaces the adapter's list, so a new keyword or a refresh drops
                        // the old rows; later pages are appended to it.
                        if (currentPage == 1) {
                            actSearchAdapter.setList(resultData);
                            actSearchAdapter.notifyDataSetChanged();
                        } else {
                            actSearchAdapter.getList().addAll(resultData);
                            actSearchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Undoing the increment keeps currentPage at the last page actually
                        // loaded, so the next load-more retries the same page. For example, if
                        // page 2 fails, currentPage returns to 1 and the next attempt asks for 2
                        // again.
                        currentPage--;
                        ToastUtils.showShort(context, actSearchResult.getMsg());
                    }
                }

                @Override
                public void onFailed() {
                    currentPage--;
                }

                @Override
                public void onFinished() {
                    // Both indicators are stopped because this request may have come from either
                    // refresh or load-more. The progress dialog opened above is closed here in
                    // every outcome.
                    lvActSearchResult.onRefreshComplete();
                    lvActSearchResult.onLoadMoreComplete();
                    dismissProgressDialog();
                }
            });
        } else {
            // A blank keyword sends no request, but a running refresh or load-more indicator must
            // still be stopped.
            lvActSearchResult.onRefreshComplete();
            lvActSearchResult.onLoadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_keyword_label: // 热门搜索
                // Hot labels and history rows start a fresh search from page 1 using the tapped
                // text.
                currentPage = 0;
                search(((TextView) v).getText().toString().trim());
                break;
            case R.id.search_his_item: // 搜索历史
                currentPage = 0;
                search(((TextView) v).getText().toString().trim());
                break;
            case R.id.ib_hv_left_image: // 左边按钮
                finish();
                break;
            case R.id.btn_search_del: // 删除按钮
                // Resets paging, clears the box and rebuilds the history so keywords searched
                // since the screen opened appear, then shows the history panel in place of the
                // results.
                currentPage = 0;
                etSearchKeyword.getText().clear();
                initSearchHis();
                svSearchHis.setVisibility(View.VISIBLE);
                lvActSearchResult.setVisibility(View.GONE);
                break;
            case R.id.btn_search_clear: // 清空搜索历史
                llSearchHis.removeAllViews();
                // Stores an empty list, so the cleared history stays empty the next time
                // initSearchHis reads it.
                CommonApplication.getInstance().setSearchHis(new ArrayList<String>());
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // Accepts either the IME search action or any key event carrying Enter. Returning true
        // marks the action as handled.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH // 软键盘的搜索键
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) { // 物理键盘的回车

            currentPage = 0;
            search(v.getText().toString().trim());
            result = true;
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the row id the list reports for the tapped position.
        CommonActDetailActivity.startActivity(context, id);
    }
}
