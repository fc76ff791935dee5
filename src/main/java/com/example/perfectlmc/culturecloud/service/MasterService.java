/*
 * Posts the master list request, a body with only os, ver and cmd, to the shared webservice URL,
 * passing MasterResult.class with the callback. The Context used comes from the singleton's
 * initialize call.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.myactivitycollection.MasterResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

public class MasterService {
    private static MasterService instance;
    private Context mContext;

    public static synchronized MasterService getInstance() {
        if (instance == null) {
            instance = new MasterService();
        }
        return instance;
    }

    /**
     * Must run before getMyMasterList, since mContext is otherwise null when it is passed to
     * postData.
     */
    public void initialize(Context context) {
        this.mContext = context;
    }

    public void getMyMasterList(HttpNetUtils.HttpJsonRequest<MasterResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();

        // Any JSONException is printed, and the request is still sent.
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "152");

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                MasterResult.class, httpJsonRequest
        );
    }
}
