/*
 * Stand-in for the Alipay SDK's PayTask (billing, which can't be had here). pay() takes no money
 * and answers unpaid, as when the user leaves the cashier (resultStatus 6001); only a test's own
 * call to answerPaid(true) makes it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether later pay() calls answer paid.
     */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * showLoading is ignored; Alipay's PayTask shows a loading view if true.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
