/*
 * Posts the comment-list request to the shared webservice URL through AppHttpNetUtils.postData,
 * passing CommentResult.class with the supplied callback. The singleton holds the Context given to
 * initialize, which must be called first so the request does not carry a null context.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.CommentResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * Service class for My Comment action.
 */
public class CommentsService {
    private static CommentsService instance;
    private Context mContext;

    public static synchronized CommentsService getInstance() {
        if (instance == null) {
            instance = new CommentsService();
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
     * Request CommentsList for My Comment Module.
     */
    public void getMyCommentsList (HttpNetUtils.HttpJsonRequest<CommentResult> httpJsonRequest) {
        // No data object is added, so the body holds only os, ver and cmd. A JSONException from
        // put is printed, and the post below still runs.
        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "121");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                CommentResult.class, httpJsonRequest
        );
    }
}
