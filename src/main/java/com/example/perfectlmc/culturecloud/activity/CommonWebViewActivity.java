/*
 * Opens a URL passed in the intent in a WebView with JavaScript enabled and uses it to receive a
 * CoursesResult from the page. Each time a page loads and is on the same origin as the starting
 * URL, injected script passes the page's body HTML to the HtmlViewer bridge. The bridge tries to
 * parse that text as CoursesResult JSON, and on success returns it under RESULT with RESULT_OK and
 * closes the screen. The volatile pageFromOrigin flag is shared state: the WebViewClient callbacks
 * set it, and the bridge, which WebView calls on its own thread, checks it.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.order.CoursesResult;
import com.example.perfectlmc.culturecloud.utils.StringUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.google.gson.Gson;

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the starting URL, which also serves as the origin that later pages are
     * compared against.
     */
    public static final String ARG_URL = "url";
    /**
     * Result extra key under which the parsed CoursesResult is returned.
     */
    public static final String RESULT = "result";
    private static final String LOG_TAG = CommonWebViewActivity.class.getSimpleName();

    private String url;
    private RelativeLayout rlHeader;
    private TextView tvTitle;
    private ImageButton ibHvLeftImage;

    private WebView wvHtml ;

    // 当前页面是否与传入地址同源
    private volatile boolean pageFromOrigin = false;

    /**
     * The context must be an Activity because of the cast below.
     */
    public static void startActivityForResult(Context context, String url, int requestCode) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(ARG_URL, url);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web_view);
        initIntent();
        // finish() in initIntent does not stop this method, so the view is set up only when a URL
        // is present.
        if (StringUtils.isNotEmpty(url)) {
            setupView();
        }
    }

    private void initIntent() {
        url = getIntent().getStringExtra(ARG_URL);
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showShort(context, "参数错误");
            finish();
        }
    }

    private void setupView() {
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibHvLeftImage = (ImageButton) findViewById(R.id.ib_hv_left_image);
        ibHvLeftImage.setOnClickListener(this);

        wvHtml = (WebView) findViewById(R.id.wv_html);
        wvHtml.loadUrl(url);
        wvHtml.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the bridge's showHTML as window.HtmlViewer.showHTML.
        wvHtml.addJavascriptInterface(new HtmlViewJSInterface(), "HtmlViewer");
        wvHtml.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set when each load starts, so a bridge call made during a new page sees that
                // page's origin rather than the previous one.
                pageFromOrigin = isSameOrigin(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            // Checked again at finish because the final URL can differ from the starting one after
            // redirects.
            pageFromOrigin = isSameOrigin(url);
            if (!pageFromOrigin) {
                return;
            }
            // 页面加载完成后把body内容交给HtmlViewer解析
            wvHtml.loadUrl("javascript:window.HtmlViewer.showHTML" +
                    "(document.getElementsByTagName('body')[0].innerHTML);");
            }
        });

        wvHtml.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header title follows the title of the page.
                tvTitle.setText(title);
            }
        });
    }

    private boolean isSameOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        String baseScheme = base.getScheme();
        String baseHost = base.getHost();
        return baseScheme != null && baseScheme.equalsIgnoreCase(page.getScheme())
                && (baseHost == null ? page.getHost() == null : baseHost.equalsIgnoreCase(page.getHost()))
                && base.getPort() == page.getPort()
                && (baseHost != null || TextUtils.equals(base.getPath(), page.getPath()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_hv_left_image:
                finish();
                break;
        }
    }



    class HtmlViewJSInterface {

        @JavascriptInterface
        public void showHTML(String html) {
            // Ignores calls while the loaded page is off-origin, and null input.
            if (!pageFromOrigin || html == null) {
                return;
            }
            Log.d(LOG_TAG,html);
            CoursesResult result = null;
            try {
                // Trimmed body text is parsed as JSON. A parse failure is only logged, which
                // leaves result null and keeps the screen open.
                result = new Gson().fromJson(html.trim(),CoursesResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gson yields null for empty input, so an empty body also keeps the screen open.
            if(result!=null) {

                Intent intent = new Intent();
                intent.putExtra(RESULT, result);
                ((Activity) context).setResult(RESULT_OK, intent);
                ((Activity) context).finish();
            }
        }
    }
}
