/*
 * Builds and posts the two art requests. The list request carries only os, ver and cmd. The detail
 * request adds a nested data object holding the art id and a payfrom value. Both go through
 * AppHttpNetUtils.postData to the same webservice URL with the singleton's stored Context, which
 * stays null until initialize is called.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.myart.ArtDetailResult;
import com.example.perfectlmc.culturecloud.model.myart.ArtResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * Service class for Art Module.
 */
public class ArtService {
    private static ArtService instance;
    private Context mContext;

    public static synchronized ArtService getInstance() {
        if (instance == null) {
            instance = new ArtService();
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
     * Request ArtList for Art Module.
     */
    public void getMyArtList (HttpNetUtils.HttpJsonRequest<ArtResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "190");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                ArtResult.class, httpJsonRequest
        );
    }
    /**
     * Fetches one art record's details. ArtId is sent as id and payFrom as payfrom, both as plain
     * ints with no range checks, and the callback is typed to ArtDetailResult.
     */
    public void getArtDetail(int ArtId, int payFrom, HttpNetUtils.HttpJsonRequest<ArtDetailResult> httpJsonRequest){
        JSONObject paramJo = new JSONObject();
        // If a put throws, data is never attached, and the request goes out with only the
        // top-level keys set so far.
        try {
            paramJo.put("os", "android");
            paramJo.put("ver", "1_2");
            paramJo.put("cmd", "191");

            JSONObject dataRecordJo = new JSONObject();
            dataRecordJo.put("id", ArtId);
            dataRecordJo.put("payfrom", payFrom);
            paramJo.put("data", dataRecordJo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHttpNetUtils.postData(
             mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramJo,
            ArtDetailResult.class, httpJsonRequest
        );
    }
}
