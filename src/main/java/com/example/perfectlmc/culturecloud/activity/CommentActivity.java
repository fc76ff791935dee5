/*
 * Shows the comments for one exhibition, whose id comes from the launching intent, and lets the
 * user post new ones. Comments are fetched page by page into a pull-to-refresh list. The shared
 * currentPage counter is reset by refresh and by a successful post, and advanced by load-more.
 * startGetData bumps the counter before each request and rolls it back when the request fails. A
 * successful post switches the returned result to RESULT_OK, which both the header back button and
 * the hardware back key report to the caller.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.act.ActCommentItem;
import com.example.perfectlmc.culturecloud.model.act.ActCommentResult;
import com.example.perfectlmc.culturecloud.ui.adapter.ActCommentAdapter;
import com.example.perfectlmc.culturecloud.ui.view.RefreshListView;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.example.perfectlmc.culturecloud.utils.ViewUtils;

import java.util.List;

/**
 * 展览评论
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key for the exhibition id; both starter methods write it and initIntent reads
     * it.
     */
    public static final String ACT_ID = "actId";
    private static final String LOG_TAG = CommentActivity.class.getSimpleName();

    /**
     * Number of comments asked for per request.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Zero means the extra was missing, and in that case no views are set up and nothing is
     * loaded.
     */
    private long actId;
    // 查询请求的当前页
    private int currentPage = 0;

    private RefreshListView lvComment;
    private ActCommentAdapter adapter;

    private EditText evCommentContent;

    /**
     * 如果有评论，返回RESULT_OK ；如果没有评论，返回RESULT_CANCELED
     */
    private int resultCode = RESULT_CANCELED;

    public static void startActivity(Context context, long actId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(ACT_ID, actId);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity because of the cast below, and the caller gets resultCode
     * back through onActivityResult.
     */
    public static void startActivityForResult(Context context,  long actId, int requestCode) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(ACT_ID, actId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        initIntent();
        // finish() in initIntent does not stop this method, so the id is checked again before any
        // view or request is touched.
        if (actId != 0) {
            setupViews();
            startGetData();
        }
    }

    private void initIntent() {
        actId =  getIntent().getLongExtra(ACT_ID,0);
        if (actId == 0) {
            ToastUtils.showShort(context, "参数错误");
            finish();
        }
    }

    private void setupViews() {
        findViewById(R.id.ib_hv_left_image).setOnClickListener(this);

        evCommentContent = (EditText) findViewById(R.id.ev_comment_content);
        evCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME actions may come with a null event, so the Enter-key test checks for null
                // first. Either path posts the trimmed text, clears the field and hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        ||((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    comment(evCommentContent.getText().toString().trim());
                    evCommentContent.getText().clear();
                    ViewUtils.hideIme(evCommentContent);
                    handled = true;
                }
                return handled;
            }
        });

        findViewById(R.id.btn_comment_submit).setOnClickListener(this);
        // 评论列表
        lvComment = (RefreshListView) findViewById(R.id.lv_comment);
        adapter = new ActCommentAdapter(context);
        lvComment.setAdapter(adapter);
        lvComment.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            public void onRefresh() {
                // Reset to 0 because startGetData increments before requesting, so the reload asks
                // for page 1.
                currentPage = 0;
                startGetData();
            }
        });

        lvComment.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            public void onLoadMore() {
                // Leaves the counter alone, so startGetData's increment asks for the next page.
                // For example, after pages 1 and 2 have loaded, this requests page 3.
                startGetData();
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void startGetData() {
        showProgressDialog();
        // Pages start at 1. A refresh goes 0 to 1, and each load-more adds one more.
        currentPage++;
        activityService.getActivityComments(actId,currentPage, PAGE_SIZE, new HttpNetUtils.HttpJsonRequest<ActCommentResult>() {
            @Override
            public void onSuccess(ActCommentResult actCommentResult) {
                if (isGetDataSuccess(actCommentResult)) {
                    List<ActCommentItem> resultData = actCommentResult.getData().getComments();
                    // Page 1 replaces the whole list. A later page appends, and an empty later
                    // page marks the list as fully loaded instead.
                    if (currentPage == 1) {
                        adapter.setList(resultData);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (resultData.size() > 0) {
                            adapter.getList().addAll(resultData);
                            adapter.notifyDataSetChanged();
                        } else {
                            // 置于“已加载全部”状态
                            lvComment.onLoadedAllComplete();
                        }
                    }
                } else {
                    // Undoes the increment so the next load-more asks for the same page again;
                    // onFailed below does the same.
                    currentPage--;
                    ToastUtils.showShort(context, actCommentResult.getMsg());
                }
            }

            @Override
            public void onFailed() {
                currentPage--;
            }

            @Override
            public void onFinished() {
                // Clears the dialog and both list indicators, whichever of refresh or load-more
                // started the request.
                dismissProgressDialog();
                lvComment.onRefreshComplete();
                lvComment.onLoadMoreComplete();
            }
        });
    }

    private void comment( String content) {
        // Blank input is ignored without a request or a message.
        if(StringUtils.isNotBlank(content)) {
            activityService.comment(actId, content, new HttpNetUtils.HttpJsonRequest<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if(isGetDataSuccess(baseBean)) {
                        // Marks that a comment was added, so the caller gets RESULT_OK, then
                        // reloads from page 1 so the new comment appears.
                        resultCode = RESULT_OK;
                        currentPage = 0;
                        startGetData();
                    }
                    // Shows the server's message whether or not the post succeeded.
                    ToastUtils.showShort(context,baseBean.getMsg());
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_hv_left_image:
                // The header back button reports whether any comment was posted during this visit.
                setResult(resultCode);
                finish();
                break;
            case R.id.btn_comment_submit:
                comment(evCommentContent.getText().toString().trim());
                evCommentContent.getText().clear();
                ViewUtils.hideIme(evCommentContent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result before super handles the key and finishes the screen, so the caller
            // sees the same code as with the header button.
            setResult(resultCode);
        }
        return super.onKeyDown(keyCode, event);
    }
}
