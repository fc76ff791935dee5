/*
 * A modal loading dialog whose content is a LoadToastView with a wait message, built in onCreate
 * the first time the dialog is shown. showProgressDialog shows it again, setIsSuccess switches the
 * toast to a success or error mark, and dismissProgressDialog closes it after a short delay.
 */
package com.example.perfectlmc.culturecloud.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.ui.widget.LoadToastView;

public class ProgressViewDialog extends AlertDialog {

    private LoadToastView view;
    private Context mContext;
    /**
     * Created on the constructing thread, so the dialog must be built on a thread with a Looper,
     * normally the main thread; it runs the delayed dismiss.
     */
    private Handler handler = new Handler();

    public ProgressViewDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public ProgressViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public ProgressViewDialog(Context context) {
        this(context, R.style.progress_dialog_view);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // view exists only from the first show onward; before that it is null, which is why
        // showProgressDialog checks it.
        view = new LoadToastView(mContext);
        view.setText("请稍候...");
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        view.show();
    }

    public void showProgressDialog() {
        // A dismiss still pending from an earlier dismissProgressDialog would close this showing.
        handler.removeCallbacksAndMessages(null);
        if (view != null) {
            view.show();
        }
        show();
    }

    public void dismissProgressDialog() {
        // The dialog stays up for 800 ms after this call, leaving any result set by setIsSuccess
        // on screen for that time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 800);
    }

    /**
     * Needs the dialog to have been shown once, because view is created only in onCreate.
     */
    public void setIsSuccess(boolean isSuccess) {
        if (isSuccess) {
            view.success();
        } else {
            view.error();
        }
    }
}
