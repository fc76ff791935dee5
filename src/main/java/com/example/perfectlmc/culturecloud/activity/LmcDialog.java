/*
 * Static helper that fills a caller-created AlertDialog with the common_dialog layout. The dialog
 * width is set to 90/120 of the screen width. Which strings pass isEffective decides whether the
 * title, message, each button and each divider line are shown. A button without a listener just
 * dismisses the dialog. The screen size is measured again on every call and kept in static fields.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;

/**
 * dialog
 */
public class LmcDialog {
    /**
     * Both sizes are overwritten by each showDialog call from the default display's metrics.
     */
    private static    int screenWidth=0;
    private static    int screenHeight=0;

    /**
     * Width ratio used with DialogWidth: the dialog gets 90/120 of the screen width, so a 1080 px
     * wide screen gives 1080 * 90 / 120 = 810 px.
     */
    public static final int ScreenWidth=120;
    public static final int DialogWidth=90;
    public static final int DialogLRDistance=15;
    public static final int DialogTBDistance=30;

    public static void showDialog(final Context con, final AlertDialog alertDialog, String title, String message, String msgPositive, String msgNegative, View.OnClickListener positiveListener, View.OnClickListener negativeListener){
        // A null dialog makes the whole call do nothing.
        if (alertDialog!=null){
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight= dm.heightPixels;
            // The layout is swapped in after show() because the dialog sets up its own content the
            // first time it is shown, which would replace content set earlier.
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(false);

            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.common_dialog);

            WindowManager.LayoutParams lp = (alertDialog.getWindow().getAttributes());
            // Multiplies before dividing so the integer math does not truncate the 90/120 ratio to
            // zero.
            lp.width = screenWidth * DialogWidth / ScreenWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            final TextView dialog_title = (TextView)window.findViewById(R.id.dialog_title);
            View line_title = window.findViewById(R.id.line_title);

            TextView dialog_message = (TextView)window.findViewById(R.id.dialog_message);

            LinearLayout lL_button =  (LinearLayout)window.findViewById(R.id.lL_button);
            final TextView positive_button = (TextView)window.findViewById(R.id.positive_button);
            final TextView negative_button = (TextView)window.findViewById(R.id.negative_button);
            View line_button_h = window.findViewById(R.id.line_button_h);
            View line_button_v = window.findViewById(R.id.line_button_v);

            if (isEffective(title)){
                dialog_title.setText(title);
                dialog_title.setVisibility(View.VISIBLE);
                line_title.setVisibility(View.VISIBLE);
            }else{
                dialog_title.setVisibility(View.GONE);
                line_title.setVisibility(View.GONE);
            }

            if (isEffective(message)){
                dialog_message.setText(message);
                dialog_message.setVisibility(View.VISIBLE);
                // Overrides the title block: the line under the title shows only when both a title
                // and a message are present. For example, title "A" with a null message hides the
                // line.
                line_title.setVisibility(isEffective(title) ? View.VISIBLE : View.GONE);
            }else{
                dialog_message.setVisibility(View.GONE);
                line_title.setVisibility(View.GONE);
            }

            // The button row and its top divider show if either button label is present.
            if (isEffective(msgPositive) || isEffective(msgNegative)){
                lL_button.setVisibility(View.VISIBLE);
                line_button_h.setVisibility(View.VISIBLE);
            }else{
                lL_button.setVisibility(View.GONE);
                line_button_h.setVisibility(View.GONE);
            }

            // The divider between the buttons shows only when both buttons show.
            if (isEffective(msgPositive) && isEffective(msgNegative)){
                line_button_v.setVisibility(View.VISIBLE);
            }else{
                line_button_v.setVisibility(View.GONE);
            }

            if (isEffective(msgPositive)){
                positive_button.setText(msgPositive);
                positive_button.setVisibility(View.VISIBLE);
                // Without a listener the button dismisses the dialog. A listener that is passed
                // replaces this, and it must dismiss the dialog itself if needed.
                if (positiveListener==null){
                    positive_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }else{
                    positive_button.setOnClickListener(positiveListener);
                }
            }else{
                positive_button.setVisibility(View.GONE);
            }

            if (isEffective(msgNegative)){
                negative_button.setText(msgNegative);
                negative_button.setVisibility(View.VISIBLE);
                if (negativeListener==null){
                    negative_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }else{
                    negative_button.setOnClickListener(negativeListener);
                }
            }else{
                negative_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rejects null, "", a single space, the literal "null" and a single newline. Any other text
     * counts, so "  " (two spaces) or "\t" returns true.
     */
    public static boolean isEffective(String string){
        return  string!=null && !"".equals(string) && !" ".equals(string) && !"null".equals(string) && !"\n".equals(string);
    }
}
