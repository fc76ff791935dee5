/*
 * Text box for a loading message whose background shows its state: show for waiting, success and
 * error for the outcome. The caller sets the text; these three methods change only the background
 * colour and may be called in any order.
 */
package com.example.perfectlmc.culturecloud.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small box that shows the wait text, then turns green on success or red on failure.
 */
public class LoadToastView extends TextView {

    private static final int WAITING = Color.parseColor("#CC333333");
    private static final int SUCCESS = Color.parseColor("#CC2E7D32");
    private static final int ERROR = Color.parseColor("#CCD32F2F");

    public LoadToastView(Context context) {
        super(context);
        // 16dp of padding on every side, e.g. 32 px at density 2; the cast truncates.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void show() {
        setBackgroundColor(WAITING);
    }

    public void success() {
        setBackgroundColor(SUCCESS);
    }

    public void error() {
        setBackgroundColor(ERROR);
    }
}
