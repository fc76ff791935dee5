/*
 * Submits three kinds of order to the shared webservice URL: a free ticket reservation, a course
 * order and a paid ticket order. Each method packs its arguments into a nested data object under a
 * distinct cmd and adds optional fields only when present. It then posts through
 * AppHttpNetUtils.postData with the Context from initialize. Key spellings differ per method, such
 * as eventId in the ticket orders and eventid in the course order. JSON keys are case-sensitive,
 * so the keys cannot be shared or normalised across methods without changing what is sent.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.order.OrderFreeResult;
import com.example.perfectlmc.culturecloud.model.order.OrderPayResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.StringUtils;

import org.json.JSONObject;

/**
 * Service class for Order Action.
 */
public class OrderService {
    private static OrderService instance;
    private Context mContext;

    public static synchronized OrderService getInstance() {
        if (instance == null) {
            instance = new OrderService();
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
     * order Free ticket
     *
     * @param actId
     * @param timeId
     * @param typeId
     * @param httpJsonRequest
     */
    public void submitFreeOrder(long actId, long timeId, long typeId, HttpNetUtils.HttpJsonRequest<OrderFreeResult> httpJsonRequest) {
        // The three ids go out as eventId, scheduleId and orderTypeId, and reserveType is always 1
        // for this call.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "105");

            JSONObject dataJo = new JSONObject();
            dataJo.put("eventId", actId);
            dataJo.put("scheduleId", timeId);
            dataJo.put("orderTypeId", typeId);
            dataJo.put("reserveType", 1);
            paramsJo.put("data",dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                OrderFreeResult.class, httpJsonRequest
        );
    }

    /**
     * Order for courses
     *
     * @param actId
     * @param scheduleId
     * @param lessonId
     * @param price
     * @param name
     * @param tel
     * @param num
     * @param httpJsonRequest
     */
    public void submitCoursesOrder(
            long actId, long scheduleId,long lessonId,
            double price, String name, String tel,
            int num, String brithday,Long couponId, HttpNetUtils.HttpJsonRequest<OrderPayResult> httpJsonRequest
    ) {
        // Arguments map to keys as follows: actId to eventid, scheduleId to scheduleid, lessonId
        // to lessonId, num to num and brithday to brithday. isReceipt is fixed at 0.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "198");

            JSONObject dataJo = new JSONObject();
            dataJo.put("eventid", actId);
            dataJo.put("scheduleid", scheduleId);
            dataJo.put("lessonId", lessonId);
            // put with a double throws JSONException for NaN or infinity. For example, a price of
            // NaN jumps to the catch, skipping every later key including data, so the request
            // carries only os, ver and cmd.
            dataJo.put("price", price);
            // A null name, tel or brithday is dropped by JSONObject.put rather than sent as JSON
            // null.
            dataJo.put("name", name);
            dataJo.put("tel", tel);
            dataJo.put("brithday", brithday);
            dataJo.put("num", num);
            dataJo.put("isReceipt", 0);

            // couponId is a boxed Long so that null can mean no coupon, and bonusId is then left
            // out. A value such as 42 is sent as bonusId 42.
            if (couponId != null) {
                dataJo.put("bonusId", couponId );
            }

            paramsJo.put("data", dataJo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                OrderPayResult.class, httpJsonRequest
        );
    }

    /**
     * Order paid ticket
     *
     * @param actId
     * @param timeId
     * @param typeId
     * @param price
     * @param name
     * @param mobile
     * @param num
     * @param isReceipt
     * @param companyName
     * @param httpJsonRequest
     */
    public void submitPayOrder(
            long actId,long timeId,long typeId, double price,
            String title, String priceDesc, String name, String mobile,
            int num, int isReceipt, String companyName,
            Long couponId, HttpNetUtils.HttpJsonRequest<OrderPayResult> httpJsonRequest
    ) {
        // typeId is sent as ordertypeid and num as ticketNum, unlike the keys used by the free and
        // course orders.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "170");

            JSONObject dataJo = new JSONObject();
            dataJo.put("eventId", actId);
            dataJo.put("scheduleId", timeId);
            dataJo.put("ordertypeid", typeId);
            dataJo.put("price", price);
            dataJo.put("title", title);
            dataJo.put("pricedesc", priceDesc);
            dataJo.put("name", name);
            dataJo.put("tel", mobile);
            dataJo.put("ticketNum", num);
            dataJo.put("isReceipt", isReceipt);

            // invoiceTitle is added only when StringUtils.isNotEmpty accepts companyName.
            // isReceipt is sent as given either way.
            if (StringUtils.isNotEmpty(companyName)) {
                dataJo.put("invoiceTitle", companyName);
            }

            if (couponId != null) {
                dataJo.put("bonusId", couponId );
            }

            paramsJo.put("data",dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                OrderPayResult.class, httpJsonRequest
        );
    }
}
