/*
 * Fetches the activity collection list by posting os, ver and cmd, with no data object, to the
 * shared webservice URL, with MyActivityCollectionResult as the result class. The lazily built
 * singleton carries the Context from initialize, which has to be called before the request.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.myactivitycollection.MyActivityCollectionResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * Service class for My Activity Collection action.
 */

public class MyActivityCollectionService {
    private static MyActivityCollectionService instance;
    /**
     * Shared by every caller of getInstance, so a later initialize replaces the Context for all of
     * them.
     */
    private Context mContext;

    public static synchronized MyActivityCollectionService getInstance() {
        if (instance == null) {
            instance = new MyActivityCollectionService();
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
     * Request CollectionList for Activities Collection Module.
     */
    public void getMyActCollectionList (HttpNetUtils.HttpJsonRequest<MyActivityCollectionResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();
        // A failing put is only printed. Posting still happens below with the partial body.
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "130");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                MyActivityCollectionResult.class, httpJsonRequest
        );
    }
}
