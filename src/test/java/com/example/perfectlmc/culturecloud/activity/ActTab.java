/*
 * Test helpers for the 活动 tab's list. start launches the app and waits until the first page of
 * rows has arrived. titles reads the rows from the app's adapter inside the list's header and
 * footer wrapper. pick finds a row by the text any of its views show and clicks it. pullUp and
 * pullDown feed the list synthetic finger drags to set off its pull gestures. openDetail joins
 * pick with Screens.next to follow a tap to the detail screen.
 */
package com.example.perfectlmc.culturecloud.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.Idle;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.Screens;
import com.example.perfectlmc.culturecloud.activity.actdetail.CommonActDetailActivity;
import com.example.perfectlmc.culturecloud.model.act.ActListItem;
import com.example.perfectlmc.culturecloud.ui.adapter.ActMainListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The 活动 tab's list as the user works it: its rows, a pick by the shown text, finger drags.
 */
final class ActTab {

    private ActTab() {
    }

    /** The app from its start, with the first page of the list in. */
    static MainActivity start() {
        MainActivity main = AppLaunchTest.launch();
        // The first page is expected to fill the list with 15 rows; until keeps idling until the
        // reply has been delivered to the adapter.
        Idle.until(() -> titles(list(main)).size() == 15);
        return main;
    }

    /** Taps the list's row of that title and opens the detail it starts, with its replies in. */
    static CommonActDetailActivity openDetail(MainActivity main, String title) {
        pick(list(main), title);
        CommonActDetailActivity detail = Screens.next(main, CommonActDetailActivity.class);
        Idle.settle();
        return detail;
    }

    static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.lv_act);
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // The ListView wraps the app's adapter in a HeaderViewListAdapter for its header and
        // footer, so it is unwrapped to read the model rows; a null list before the first reply
        // counts as no rows.
        List<ActListItem> rows = ((ActMainListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
        for (ActListItem row : rows == null ? new ArrayList<ActListItem>() : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /** Taps the row of an AdapterView (a list, a grid, a popup's list) whose view shows the text. */
    static void pick(AdapterView<?> list, String text) {
        // Waits until some row shows the text, since the list may still be loading; the index is
        // then looked up again outside the lambda.
        Idle.until(() -> find(list, text) >= 0);
        int i = find(list, text);
        // A fresh row view is built for the click; position and id are the adapter's own, headers
        // included, matching what the list reports to its item click listener.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    private static int find(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built with no recycled view, so it shows its data whether or not
            // the row is on screen.
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    static boolean shows(View view, String text) {
        // The whole text must match exactly; a partial match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Children are searched depth-first, so the text may sit at any depth in the row.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls the list to its end and pulls up past the footer, as a finger does. */
    static void pullUp(ListView list) {
        // Selecting the last position scrolls the list to its end; 50 ms of looper time let the
        // layout run before the drag.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // An upward drag from y 600 to y 100.
        drag(list, 600, 100);
    }

    /** Scrolls the list to its top and pulls down past the header, as a finger does. */
    static void pullDown(ListView list) {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The first child at top 0 shows the list is fully at its top, where a downward drag
        // starts the pull past the header.
        assertTrue(list.getChildAt(0).getTop() == 0);
        // A downward drag from y 700 to y 1400.
        drag(list, 700, 1400);
    }

    private static void drag(View view, float fromY, float toY) {
        // Every event shares down time t, so they form one gesture, spread over 120 ms from DOWN
        // to UP.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: for pullUp the i-th move sits at 600 − 50·i, so the tenth is at
            // 100, where UP is sent.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
