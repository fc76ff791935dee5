/*
 * A Volley request for a JSON post: getBody sends params as UTF-8 JSON, parseNetworkResponse
 * decodes the reply and adds the session cookie, and deliverResponse hands the result to the
 * listener. A reply that is not valid JSON becomes a ParseError for the error listener.
 */
package com.example.perfectlmc.culturecloud.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Posts a JSON body like JsonObjectRequest, and puts the name=value part of the reply's
 * Set-Cookie header into the parsed object under "Cookie", where login reads the session.
 */
public class NormalPostRequest extends Request<JSONObject> {

	private final JSONObject params;
	private final Response.Listener<JSONObject> listener;

	public NormalPostRequest(String url, JSONObject params, Response.Listener<JSONObject> listener,
							 Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		try {
			return params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with UTF-8 when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			JSONObject jsonObject = new JSONObject(json);
			String setCookie = response.headers == null ? null : response.headers.get("Set-Cookie");
			if (setCookie != null) {
				// Only the part before the first ; is kept: SESSION=abc; Path=/ becomes
				// SESSION=abc. With no Set-Cookie header the parsed reply passes through
				// unchanged.
				jsonObject.put("Cookie", setCookie.split(";")[0]);
			}
			return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// Volley calls this on the main thread, so the listener may update views.
		listener.onResponse(response);
	}
}
