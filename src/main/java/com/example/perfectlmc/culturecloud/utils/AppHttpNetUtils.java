/*
 * Sends every service post through HttpNetUtils after two adjustments: postData adds the stored
 * session cookie as a Cookie header, and both post methods rewrite the address with serverUrl.
 * postLoginData sends no cookie header and uses the login form of the request. isGetDataSuccess
 * counts a null bean as a failure.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's request path: every service posts through here. The session cookie that login stored
 * goes with each post, and the system property culturecloud.server (for example
 * http://127.0.0.1:43121), when set, replaces the scheme and host of the address a service names.
 */
public class AppHttpNetUtils {

	public static final String SERVER_PROPERTY = "culturecloud.server";

	public static final int CODE_SUCCESS = 0;

	public static <T> void postData(Context context, String url, JSONObject params, Class<T> claz,
									HttpNetUtils.HttpJsonRequest<T> request) {
		HashMap<String, String> headers = new HashMap<String, String>();
		// Read from the default preferences under the key Cookie; a missing or empty value means
		// the header is left out.
		String cookie = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getString("Cookie", "");
		if (StringUtils.isNotEmpty(cookie)) {
			headers.put("Cookie", cookie);
		}
		HttpNetUtils.getPostData(context, serverUrl(url), params, headers, claz, request);
	}

	public static <T> void postLoginData(Context context, String url, JSONObject params, Class<T> claz,
										 HttpNetUtils.HttpJsonRequest<T> request) {
		HttpNetUtils.getLoginPostData(context, serverUrl(url), params, claz, request);
	}

	public static boolean isGetDataSuccess(Context context, BaseBean bean) {
		return bean != null && bean.getCode() == CODE_SUCCESS;
	}

	/**
	 * The address with its scheme and host replaced by the configured server, path kept; unchanged
	 * when no server is configured.
	 */
	static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (StringUtils.isEmpty(server)) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
