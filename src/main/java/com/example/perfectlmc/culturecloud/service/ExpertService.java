/*
 * Sends the expert list request, built from os, ver and cmd only, to the shared webservice URL via
 * AppHttpNetUtils.postData, passing ExpertResult.class with the caller's callback. The singleton's
 * Context comes from initialize and is null until that is called.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.myexpert.ExpertResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * Service class for Talent(Expert) Module.
 */

public class ExpertService {
    private static ExpertService instance;
    private Context mContext;

    /**
     * Lazy, synchronized creation means the first caller on any thread builds the only instance.
     */
    public static synchronized ExpertService getInstance() {
        if (instance == null) {
            instance = new ExpertService();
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
     * Request Expert List.
     */
    public void getExpertList (HttpNetUtils.HttpJsonRequest<ExpertResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();

        // A JSONException from put is printed and swallowed, so the request is posted regardless.
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "140");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                ExpertResult.class, httpJsonRequest
        );
    }
}
