/*
 * Provides the two search requests: hot keywords, with an empty data object, and a paged activity
 * search by title. Both post through AppHttpNetUtils.postData to the shared webservice URL with
 * the Context the singleton got from initialize. They pass HotKeywordResult.class or
 * ActSearchResult.class with the caller's callback.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.model.act.ActSearchResult;
import com.example.perfectlmc.culturecloud.model.search.HotKeywordResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * Service class for Search Module.
 */

public class SearchService {
    private static SearchService instance;
    private Context mContext;

    public static synchronized SearchService getInstance() {
        if (instance == null) {
            instance = new SearchService();
        }
        return instance;
    }

    /**
     * Must be called before either request so that postData gets a non-null Context.
     */
    public void initialize(Context context) {
        this.mContext = context;
    }


    /**
     * Request for HotKeyword List.
     */
    public void getHotKeyword (HttpNetUtils.HttpJsonRequest<HotKeywordResult> httpJsonRequest) {
        // Carries no search input, so only cmd and the result type tell it apart from other
        // empty-data requests.
        JSONObject paramsJo = new JSONObject();

        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "134");

            JSONObject dataJo = new JSONObject();
            paramsJo.put("data", dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                HotKeywordResult.class, httpJsonRequest
        );
    }

    /**
     * Request for haveSearchResult activities list .
     */
    public void getSearchResult(int pageIndex, int pageSize, String title, HttpNetUtils.HttpJsonRequest<ActSearchResult> httpJsonRequest) {
        JSONObject paramsJo = new JSONObject();

        try {
            paramsJo.put("os", "android");
            paramsJo.put("ver", "1_2");
            paramsJo.put("cmd", "168");

            JSONObject dataJo = new JSONObject();
            // A null title becomes the empty string, so the title key is always present instead of
            // being dropped by JSONObject.put.
            dataJo.put("title", title == null? "" : title);
            // pageIndex and pageSize are passed through unchecked. Whether paging starts at 0 or 1
            // is not decided here.
            dataJo.put("pageIndex", pageIndex);
            dataJo.put("pageSize", pageSize);
            paramsJo.put("data",dataJo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppHttpNetUtils.postData(
                mContext, "https://culturecloud.example/why-mobile/mobile/webservice", paramsJo,
                ActSearchResult.class, httpJsonRequest
        );
    }
}
