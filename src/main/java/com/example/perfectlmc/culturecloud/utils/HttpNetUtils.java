/*
 * Sends GET and POST requests through one shared Volley queue and returns results to callers
 * through HttpJsonRequest callbacks. Each request method builds its URL or JSON body, creates the
 * queue on first use, tags the request with the caller's context and sets a retry policy before
 * queuing it. Responses are logged, then, except on the login path, posted to the main-thread
 * handler, where deliver maps the text onto the caller's class with Gson. Network errors are also
 * posted and call onFailed, then onFinished. The remaining static helpers build or print GET URLs
 * and URL-encode parameter maps.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpNetUtils {
	public static final String LOG_TAG = HttpNetUtils.class.getName();
	/**
	 * Created from the application context by whichever request method runs first, then shared by
	 * all later requests; the synchronized request methods keep two first calls from each building
	 * a queue.
	 */
	private static RequestQueue mRequestQueue;
	/**
	 * Bound to the main looper, so every Runnable posted here runs the caller's callbacks on the
	 * UI thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * On the success and error paths below, onSuccess or onFailed runs first and onFinished after
	 * it, so onFinished suits cleanup such as hiding a progress view.
	 */
	public interface HttpJsonRequest<T> {
		void onSuccess(T result);

		void onFailed();

		void onFinished();
	}


	//String get请求
	public static synchronized void getGetStrData(Context context, String baseAddress, HashMap<String, String> params, final HttpJsonRequest<String> request) {
		String url = makeUrl4Get(baseAddress + (baseAddress.contains("?") ? "&" : "?"), params);
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {//设置回调
					@Override
					public void onResponse(String response) {
						Log.v(LOG_TAG, "HttpNetUtils=======response>" + response);
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The raw body string is passed on unparsed, so this variant has
								// no parse-failure path.
								request.onSuccess(response);
								request.onFinished();
							}
						});
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						error.printStackTrace();
						Log.v(LOG_TAG, "HttpNetUtils=======>网络连接超时");
						request.onFailed();
						request.onFinished();
					}
				});
			}
		});
		// Tagging with the caller's context lets cancelAll(context) drop every request that
		// context started, for example when an Activity closes.
		stringRequest.setTag(context);
		// Unlike the other methods, this one allows 30000 ms for the first attempt; retries follow
		// Volley's default count and backoff multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(stringRequest);
	}

	//json+get请求，带有请求头
	public static synchronized <T> void getGetData(Context context, String baseAddress, HashMap<String, String> params, HashMap<String, String> head, final Class<T> claz, final HttpJsonRequest<T> request) {
		String url = makeUrl4Get(baseAddress + (baseAddress.contains("?") ? "&" : "?"), params);
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// Copied into a final local so the anonymous request subclass below can read it in
		// getHeaders.
		final Map<String, String> headers = head;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {//设置回调
					@Override
					public void onResponse(final String response) {
						Log.v(LOG_TAG, "HttpNetUtils=======>response=" + response);
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Parsing runs on the main thread. A body that does not match claz
								// goes to onFailed, then onFinished.
								deliver(response, claz, request);
							}
						});
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						error.printStackTrace();
						Log.v(LOG_TAG, "HttpNetUtils=======>网络连接超时");
						request.onFailed();
						request.onFinished();
					}
				});
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				//只打印请求头的名字，不打印其值
				Log.v(LOG_TAG, "HttpNetUtils=======>headers=" + (headers != null ? headers.keySet() : null));
				// The caller's map is returned as is, so changes made to it before Volley sends
				// the request still appear in the headers.
				return headers;
			}
		};
		stringRequest.setTag(context);
		// 20000 ms timeout for the first attempt, with Volley's default retry count and backoff.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(stringRequest);
	}

	//json+get请求
	public static synchronized <T> void getGetData(Context context, String baseAddress, HashMap<String, String> params, final Class<T> claz, final HttpJsonRequest<T> request) {
		String url = makeUrl4Get(baseAddress + (baseAddress.contains("?") ? "&" : "?"), params);
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {//设置回调
					@Override
					public void onResponse(final String response) {
						Log.v(LOG_TAG, "HttpNetUtils=======response>" + response);
						handler.post(new Runnable() {
							@Override
							public void run() {
								deliver(response, claz, request);
							}
						});
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						error.printStackTrace();
						Log.v(LOG_TAG, "HttpNetUtils=======>网络连接超时");
						request.onFailed();
						request.onFinished();
					}
				});
			}
		});
		stringRequest.setTag(context);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(stringRequest);
	}

	//json+post请求
	public static synchronized <T> void getPostData(Context context, String baseAddress, JSONObject params, HashMap<String, String> head, final Class<T> claz, final HttpJsonRequest<T> request) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// Volley writes params as the JSON request body and parses the reply into a JSONObject
		// before this listener runs, so a reply that is not a JSON object reaches the error
		// listener instead.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, baseAddress, params,
				new Response.Listener<JSONObject>() {//设置回调
					@Override
					public void onResponse(final JSONObject jsonObject) {
						Log.v(LOG_TAG, "HttpNetUtils=======>response=" + jsonObject.toString());
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The JSONObject is turned back into text so that Gson can map it
								// onto claz; one that does not match claz goes to onFailed.
								deliver(jsonObject.toString(), claz, request);
							}
						});
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						error.printStackTrace();
						Log.v(LOG_TAG, "HttpNetUtils=======>网络连接超时");
						request.onFailed();
						request.onFinished();
					}
				});
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				//只打印请求头的名字，不打印其值
				Log.v(LOG_TAG, "HttpNetUtils=======>headers=" + (head != null ? head.keySet() : null));
				// The head map is read directly here; unlike the GET variant it is not copied to a
				// local first.
				return head;
			}
		};
		jsonRequest.setTag(context);
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(jsonRequest);
	}

	//json+post请求
	public static synchronized <T> void getPostData(Context context, String baseAddress, JSONObject params, final Class<T> claz, final HttpJsonRequest<T> request) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, baseAddress, params,
				new Response.Listener<JSONObject>() {//设置回调
					@Override
					public void onResponse(final JSONObject jsonObject) {
						Log.v(LOG_TAG, "HttpNetUtils=======>response=" + jsonObject.toString());
						handler.post(new Runnable() {
							@Override
							public void run() {
								deliver(jsonObject.toString(), claz, request);
							}
						});
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						error.printStackTrace();
						Log.v(LOG_TAG, "HttpNetUtils=======>网络连接超时");
						request.onFailed();
						request.onFinished();
					}
				});
			}
		});
		jsonRequest.setTag(context);
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(jsonRequest);
	}

	//登录的json+post请求
	public static synchronized <T> void getLoginPostData(final Context context, String baseAddress, JSONObject params, final Class<T> claz, final HttpJsonRequest<T> request) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// The login request goes through NormalPostRequest, whose listener receives a JSONObject;
		// this path also stores a cookie before delivering.
		NormalPostRequest normalPostRequest = new NormalPostRequest(baseAddress, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// The "Cookie" field of the reply is saved in the default
						// SharedPreferences under the key "Cookie" so later code can read it.
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
						if (sp != null) {
							SharedPreferences.Editor editor = sp.edit();
							//保存Cookie
							try {
								// A reply without a "Cookie" field throws JSONException here; it
								// is caught and commit still runs, so no cookie is stored but
								// delivery goes on.
								editor.putString("Cookie", jsonObject.getString("Cookie"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							editor.commit();
							// deliver is called straight from the listener rather than through the
							// handler used by the other methods.
							deliver(jsonObject.toString(), claz, request);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						error.printStackTrace();
						Log.v(LOG_TAG, "HttpNetUtils=======>网络连接超时");
						request.onFailed();
						request.onFinished();
					}
				});
			}
		});
		normalPostRequest.setTag(context);
		normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(normalPostRequest);

	}


	/**
	 * Parses the body into claz on the main thread and hands it to onSuccess; a body that does not
	 * match claz goes to onFailed instead. onFinished runs either way.
	 */
	private static <T> void deliver(String json, Class<T> claz, HttpJsonRequest<T> request) {
		T t;
		try {
			// Gson's syntax and type-mismatch errors extend JsonParseException, so a body like
			// "[1,2]" mapped onto an object class lands in the catch.
			t = new Gson().fromJson(json, claz);
		} catch (JsonParseException e) {
			request.onFailed();
			request.onFinished();
			return;
		}
		// onSuccess is called outside the try, so an exception thrown inside the caller's callback
		// is not turned into onFailed.
		request.onSuccess(t);
		request.onFinished();
	}

	/**
	 * Cancels every queued request carrying the given tag, normally the context passed to a
	 * request method; before the first request has created the queue there is nothing to cancel.
	 */
	public static void cancelAll(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}


	/**
	 * 打印出完整的url，方便调试
	 */
	public static void printCompleteUrlGet(String baseAddress, HashMap params) {
		// No separator is added here, so makeUrl4Get itself appends "?" when baseAddress has none.
		String url = makeUrl4Get(baseAddress, params);
		Log.v(LOG_TAG, "HttpNetUtils=======>url= " + url);
	}



	/**
	 * 打印出完整的url，方便调试
	 */
	public static void printCompleteUrlGet(String baseAddress) {
		// With null params makeUrl4Get returns baseAddress unchanged.
		String url = makeUrl4Get(baseAddress, null);
		Log.v(LOG_TAG, "HttpNetUtils=======>url= " + url);
	}

	/**
	 * 打印出完整的url和参数，方便调试
	 */
	public static void printCompleteUrlPost(String baseAddress, HashMap params) {
		// Logs the HashMap's own toString form, such as {k=v}, without URL-encoding.
		String param = params.toString();
		Log.v(LOG_TAG, "HttpNetUtils=======>url= " + baseAddress);
		Log.v(LOG_TAG, "HttpNetUtils=======>param= " + param);
	}


	/**
	 * 使用utf-8来编码传递的参数，拼接成完整的get请求url
	 */
	public static String makeUrl4Get(String baseUrl, HashMap<String, String> params) {
		String allUrl = "";
		StringBuilder url = new StringBuilder(baseUrl);
		if (params != null) {
			// A "?" is added only when absent; each pair then starts with "&", and the replace
			// below removes the one right after "?".
			if (url.indexOf("?") < 0)
				url.append('?');
			// Pairs follow HashMap iteration order, which the map does not fix, so parameter order
			// in the URL can vary.
			for (String name : params.keySet()) {
				url.append('&');
				url.append(name);
				url.append('=');
				try {
					url.append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			allUrl = url.toString().replace("?&", "?");
		} else {
			return url.toString();
		}
		return allUrl;
	}

	/**
	 * 将参数的值原地替换为utf-8编码后的值
	 */
	public static void params2Utf_8(HashMap<String, String> params) {
		// Replacing the value of a key already in the map is not a structural change, so writing
		// during this keySet loop is allowed; calling it twice encodes twice, turning "a b" into
		// "a+b" and then into "a%2Bb".
		for (String name : params.keySet()) {
			try {
				params.put(name, URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}


	//json数组+get请求，返回的数组包装在"list"字段中再解析
	public static synchronized <T> void getGetData4News(Context context, String baseAddress, HashMap<String, String> params, final Class<T> claz, final HttpJsonRequest<T> request) {
		// URL building, queue setup, tagging and timeout match the other GET methods; only the
		// body handling differs.
		String url = makeUrl4Get(baseAddress + (baseAddress.contains("?") ? "&" : "?"), params);
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {//设置回调
					@Override
					public void onResponse(final String s) {
						Log.v(LOG_TAG, "HttpNetUtils=======response>" + s);
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The body is wrapped as {"list": body} so that a bare JSON array
								// such as [1,2] becomes {"list":[1,2]} and maps onto a field named
								// list in claz.
								deliver("{\"list\":" + s + "}", claz, request);
							}
						});
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						error.printStackTrace();
						Log.v(LOG_TAG, "HttpNetUtils=======>网络连接超时");
						request.onFailed();
						request.onFinished();
					}
				});
			}
		});
		stringRequest.setTag(context);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(stringRequest);
	}


}
