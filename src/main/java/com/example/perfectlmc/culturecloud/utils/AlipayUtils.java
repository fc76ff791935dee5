/*
 * Builds Alipay's order string from the order fields and, once PayTask.pay has answered, reads
 * resultStatus out of the reply and opens the matching result page. The okVO given to
 * handlerSuccess goes to either page, and payInfo goes to the failure page so the same order
 * string can be paid again.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;
import android.os.Message;

import com.example.perfectlmc.culturecloud.activity.order.OrderPayErrorActivity;
import com.example.perfectlmc.culturecloud.activity.order.OrderPayOkActivity;
import com.example.perfectlmc.culturecloud.model.order.OrderOkVO;

import java.util.Locale;

/**
 * Alipay helpers: builds the order string handed to PayTask.pay and routes PayTask's answer to the
 * success or failure page.
 */
public class AlipayUtils {

    /** resultStatus of a paid order. */
    private static final String STATUS_PAID = "9000";

    /**
     * The order string: key="value" pairs joined with &amp;, unsigned. extra holds further pairs in
     * the same form and is appended as it is; empty adds nothing.
     */
    public static String getPayInfo(String subject, String body, double price, String orderCode, String notifyUrl, String extra) {
        // Locale.US keeps a dot as the decimal separator on every device; a price of 12.5 becomes
        // 12.50.
        String payInfo = "out_trade_no=\"" + orderCode + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + String.format(Locale.US, "%.2f", price) + "\""
                + "&notify_url=\"" + notifyUrl + "\"";
        // A null extra is treated like an empty one, since isNotEmpty checks for null.
        if (StringUtils.isNotEmpty(extra)) {
            payInfo += "&" + extra;
        }
        return payInfo;
    }

    /**
     * msg.obj is the string PayTask.pay returned (resultStatus={...};memo={...};result={...}).
     * 9000 opens the success page (request 11); anything else opens the failure page with payInfo
     * so it can pay again (request 12).
     */
    public static void handlerSuccess(Message msg, Context context, OrderOkVO okVO, String payInfo) {
        // A reply with no resultStatus gives null, which is not STATUS_PAID, so it opens the
        // failure page.
        String resultStatus = getValue((String) msg.obj, "resultStatus");
        if (STATUS_PAID.equals(resultStatus)) {
            OrderPayOkActivity.startActivityForResult(context, okVO, 11);
        } else {
            OrderPayErrorActivity.startActivityForResult(context, payInfo, okVO, 12);
        }
    }

    /**
     * The text inside the braces after key={, or null when the key is not there.
     */
    private static String getValue(String result, String key) {
        if (result == null) {
            return null;
        }
        String prefix = key + "={";
        // Example: for resultStatus={9000};memo={} the prefix resultStatus={ ends at index 14, the
        // next } is at 18, and the value is 9000.
        int start = result.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = result.indexOf("}", start);
        return end < 0 ? null : result.substring(start, end);
    }
}
