/*
 * Steps the order and booking tests share. They open screens and wait for them, click list rows
 * the way a user would, read and fill text fields, and act as the browser for the reservation web
 * pages. Screen changes go through Robolectric's queue of started activities: a step either waits
 * for a new entry with peek, or lets Screens.next take it. The web flow fetches each page over
 * HTTP itself. It then calls the WebView's client and its HtmlViewer interface in the order a
 * loaded page would, and builds the form submission from the page's hidden inputs and the given
 * fields.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.activity.mine.MyOrderActivity;
import com.example.perfectlmc.culturecloud.activity.order.ReserveActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;

import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Steps the order tests share: from the start to an activity's detail and its booking screens, to
 * 我的订单, and a browser for the reservation pages (Robolectric's WebView loads nothing).
 */
final class OrderSteps {

    /**
     * Only static steps, so the class is never instantiated.
     */
    private OrderSteps() {
    }

    /** 预订 on a booking detail (booktype 0) opens ReserveActivity for REQUEST_ACT_RESERVE. */
    static ReserveActivity reserve(CommonActDetailActivity detail) {
        detail.findViewById(R.id.btn_pay).performClick();
        // Checks the request code before Screens.next takes the started screen off the queue.
        assertEquals(IConstants.RequestCode.REQUEST_ACT_RESERVE, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        ReserveActivity reserve = Screens.next(detail, ReserveActivity.class);
        // Lets the reserve screen's loading requests finish, so its lists are filled before the
        // test picks from them.
        Idle.settle();
        return reserve;
    }

    /** Picks a time and a ticket on the reserve screen. */
    static void pick(ReserveActivity reserve, int time, int ticket) {
        click((AdapterView<?>) reserve.findViewById(R.id.gv_time), time);
        click((AdapterView<?>) reserve.findViewById(R.id.gv_type), ticket);
    }

    /** Clicks a row the way the list does, on the view its adapter makes for it. */
    static void click(AdapterView<?> list, int position) {
        // The row comes straight from the adapter with no convertView, so this works even when the
        // list has not been laid out.
        View row = list.getAdapter().getView(position, null, list);
        // Passes the adapter's own item id, as a touch on the row would.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Waits until the activity starts a screen, then opens it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Uses peek so the started screen stays queued for Screens.next to take.
        Idle.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Screens.next(from, expected);
    }

    /** From the start, logged in: 我的 → 我的订单. */
    static MyOrderActivity myOrders() {
        MainActivity main = AppLaunchTest.launch();
        Idle.settle();
        // The mine tab has to be shown before its 我的订单 entry can be clicked.
        main.findViewById(R.id.rb_activity_main_mine).performClick();
        main.findViewById(R.id.tv_mine_order).performClick();
        MyOrderActivity orders = Screens.next(main, MyOrderActivity.class);
        Idle.settle();
        return orders;
    }

    /** A tab's part of 我的订单 (0 activity, 1 appointment, 2 art): its list or its 暂无 view. */
    static View tab(MyOrderActivity orders, int tab) {
        return ((ViewGroup) orders.findViewById(R.id.ll_order_list)).getChildAt(tab);
    }

    static ListView tabList(MyOrderActivity orders, int tab) {
        // Each tab's list is the first child of its container view.
        return (ListView) ((ViewGroup) tab(orders, tab).findViewById(R.id.container)).getChildAt(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Plays the browser for the reservation web flow: loads the page the WebView was given, hands
     * each page's body to the screen's HtmlViewer as the page script does, and submits the form
     * with the page's hidden fields and the given ones.
     */
    static void submitReservation(CommonWebViewActivity web, Map<String, String> fields) throws Exception {
        WebView view = (WebView) web.findViewById(R.id.wv_html);
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        String page = load(view, url);
        // The assertion message is the whole page, so a failed load shows what the server sent
        // instead.
        assertTrue(page, page.contains("<form"));
        // Takes only the first form's action, which has to be in double quotes.
        Matcher action = Pattern.compile("<form action=\"([^\"]+)\"").matcher(page);
        assertTrue(action.find());
        Map<String, String> form = new LinkedHashMap<String, String>();
        // Matches only hidden inputs written in exactly this attribute order.
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            form.put(hidden.group(1), hidden.group(2));
        }
        // Runs after the hidden fields are read, so a given field with the same name replaces the
        // page's value. LinkedHashMap keeps the page's order and adds new fields at the end.
        form.putAll(fields);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            // The first pair opens the query with ? and every later one adds &. Values are
            // URL-encoded as UTF-8, but names are sent as they are.
            query.append(query.length() == 0 ? "?" : "&").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        // The action is resolved against the page's URL, so a relative action reaches the same
        // server. Loading the result runs the same client and HtmlViewer calls as the form page.
        load(view, URI.create(url).resolve(action.group(1)) + query.toString());
    }

    private static String load(WebView view, String url) throws Exception {
        // The page is fetched directly, with no WebView involved.
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        // Anything other than 200 fails, with the URL as the message.
        assertEquals(url, HttpURLConnection.HTTP_OK, connection.getResponseCode());
        String page;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            page = out.toString(StandardCharsets.UTF_8);
        }
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Started and then finished, the same order the WebView reports a real load in.
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        // The screen must have registered its HtmlViewer interface, or the page cannot be handed
        // over.
        Object viewer = shadowOf(view).getJavascriptInterface("HtmlViewer");
        assertNotNull(viewer);
        ((CommonWebViewActivity.HtmlViewJSInterface) viewer).showHTML(
                page.substring(page.indexOf("<body>") + 6, page.indexOf("</body>")));
        return page;
    }
}
