/*
 * Requests the share URLs by posting os, ver, cmd and an empty data object to the shared
 * webservice URL, passing ShareUrlResult.class with the caller's callback. The singleton keeps the
 * Context from initialize, which must be called first.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.share.ShareUrlResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * Service class for share url action.
 */
public class ShareUrlService {
    /**
     * Created on the first getInstance call and then kept in this static field, together with its
     * stored Context.
     */
    private static ShareUrlService instance;
    private Context mContext;

    public static synchronized ShareUrlService getInstance() {
        if (instance == null) {
            instance = new ShareUrlService();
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
     * Request to get the share urls.
     *
     */
    public void getShareUrls (HttpNetUtils.HttpJsonRequest<ShareUrlResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();

        // A JSONException from put is printed and ignored, and the post below still runs.
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "161");

            paramsJo.put("data", new JSONObject());

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                ShareUrlResult.class, httpJsonRequest
        );
    }
}
