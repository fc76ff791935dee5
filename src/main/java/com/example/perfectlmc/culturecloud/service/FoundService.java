/*
 * Groups four webservice calls: an expert list, a red packets list, one expert's details and a
 * follow toggle for an expert. Each builds os, ver, a distinct cmd and a nested data object, then
 * posts through AppHttpNetUtils.postData to the shared URL with the Context stored by initialize.
 * The two list calls send an empty data object, while the other two identify the expert by
 * talentId.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.found.FoundExpertDetailResult;
import com.example.perfectlmc.culturecloud.model.found.FoundExpertResult;
import com.example.perfectlmc.culturecloud.model.found.FoundRedPacketsResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * A singleton whose only state is the Context passed to initialize. Nothing from one request is
 * kept for the next.
 */
public class FoundService {

    private static FoundService instance;
    private Context mContext;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized FoundService getInstance() {
        if (instance == null) {
            instance = new FoundService();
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
     * Request expert list for found module.
     */
    public void getExpertList (HttpNetUtils.HttpJsonRequest<FoundExpertResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "139");

            // Left empty but still attached as data, so this body has the same shape as the red
            // packets request.
            JSONObject dataJo = new JSONObject();
            paramsJo.put("data", dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                FoundExpertResult.class, httpJsonRequest
        );
    }


    /**
     * Request for Get RedPacketsList.
     */
    public void getRedPacketsList(HttpNetUtils.HttpJsonRequest<FoundRedPacketsResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "196");

            JSONObject dataJo = new JSONObject();
            paramsJo.put("data", dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                FoundRedPacketsResult.class, httpJsonRequest
        );
    }



    /**
     * Get Expert Detail Info.
     */
    public void getExpertDetail(int expertId, HttpNetUtils.HttpJsonRequest<FoundExpertDetailResult> httpJsonRequest) {
        // expertId is sent under the key talentId, the same key the follow request uses.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "141");

            JSONObject dataJo = new JSONObject();
            dataJo.put("talentId", expertId);
            paramsJo.put("data", dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                FoundExpertDetailResult.class, httpJsonRequest
        );
    }

    /**
     * Request for submit Follow or not.
     */
    public void submmitAttentionOrNot(int expertId, int fansType, HttpNetUtils.HttpJsonRequest<BaseBean> httpJsonRequest) {
        // fansType is forwarded unchanged as attentionType. No check limits it to particular
        // values, so the caller's value alone decides whether this follows or unfollows.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "142");

            JSONObject dataJo = new JSONObject();
            dataJo.put("talentId", expertId);
            dataJo.put("attentionType", fansType);
            paramsJo.put("data", dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is typed as BaseBean, the same generic result class that CouponService uses
        // for its share call.
        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                BaseBean.class, httpJsonRequest
        );
    }
}
