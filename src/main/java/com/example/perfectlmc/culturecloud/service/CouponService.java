/*
 * Wraps five coupon webservice calls: recording a share against a schedule, listing coupons,
 * listing MyCouponResult coupons, listing coupon choices for one schedule and fetching a coupon
 * result for one schedule. Each method assembles os, ver, a distinct cmd and a data object. It
 * then hands the body, the result class and the callback to AppHttpNetUtils.postData along with
 * the shared URL. The Context comes from the singleton's initialize call, which must happen before
 * any request.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.coupon.CouponChoiceResult;
import com.example.perfectlmc.culturecloud.model.coupon.CouponResult;
import com.example.perfectlmc.culturecloud.model.coupon.CouponResultResult;
import com.example.perfectlmc.culturecloud.model.coupon.MyCouponResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * Service class for coupon action.
 */
public class CouponService {
    /**
     * One instance, created on the first getInstance call. The synchronized getter keeps two
     * threads from each creating one.
     */
    private static CouponService instance;
    private Context mContext;

    public static synchronized CouponService getInstance() {
        if (instance == null) {
            instance = new CouponService();
        }
        return instance;
    }

    /**
     * Initialize the service
     *
     * @param context
     */
    public void initialize(Context context) {
        this.mContext = context;
    }

    /**
     * Add an coupon times.
     */
    public void addCouponTimes(long scheduleId, String shareType, int shareId, HttpNetUtils.HttpJsonRequest<BaseBean> httpJsonRequest) {
        // scheduleId goes into the nested data object as a long, shareType as a string and shareId
        // as an int. A null shareType makes JSONObject.put drop the key, so the body then has no
        // shareType entry.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "164");

            JSONObject dataJo = new JSONObject();
            dataJo.put("scheduleId", scheduleId);
            dataJo.put("shareType", shareType);
            dataJo.put("shareId", shareId);
            paramsJo.put("data",dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply is typed as the generic BaseBean rather than a coupon result class.
        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                BaseBean.class, httpJsonRequest
        );
    }

    /**
     * Request to get the coupon list.
     *
     */
    public void getCouponList (HttpNetUtils.HttpJsonRequest<CouponResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "162");
            // An empty data object is still sent, unlike the list calls in several sibling
            // services that omit data entirely.
            paramsJo.put("data", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                CouponResult.class, httpJsonRequest
        );
    }

    /**
     * Get my coupons list.
     *
     */
    public void getMyCouponList (HttpNetUtils.HttpJsonRequest<MyCouponResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "165");
            // Same empty-data body shape as getCouponList, differing only in cmd and in the result
            // type.
            paramsJo.put("data", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                MyCouponResult.class, httpJsonRequest
        );
    }

    /**
     * Get the coupon choice list for a schedule.
     *
     * @param scheduleId
     */
    public void getCouponList(
            long scheduleId, HttpNetUtils.HttpJsonRequest<CouponChoiceResult> httpJsonRequest
    ) {
        // This is an overload of getCouponList, and the long scheduleId argument selects it. It
        // sends a different cmd and is typed to CouponChoiceResult instead of CouponResult.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "171");
            JSONObject dataJo = new JSONObject();
            dataJo.put("scheduleId", scheduleId);
            paramsJo.put("data",dataJo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                CouponChoiceResult.class, httpJsonRequest
        );
    }

    /**
     * Request the coupon result for an activity schedule
     *
     * @param scheduleId
     */
    public void getCouponResult(long scheduleId, HttpNetUtils.HttpJsonRequest<CouponResultResult> httpJsonRequest) {
        // Same body shape and scheduleId key as the schedule overload of getCouponList, but with a
        // different cmd and with CouponResultResult as the result class.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "163");

            JSONObject dataJo = new JSONObject();
            dataJo.put("scheduleId", scheduleId);
            paramsJo.put("data",dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                CouponResultResult.class, httpJsonRequest
        );
    }
}
