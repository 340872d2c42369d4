package com.lanvatra.b2b.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.lanvatra.b2b.common.AppContext;

import java.util.Map;

/**
 * Posts form requests to the shop's server on the app's one request queue.
 */
public class VolleyManager {

	private static VolleyManager instance;

	private final AppContext context;
	private final RequestQueue queue;

	private VolleyManager(AppContext context) {
		this.context = context;
		queue = Volley.newRequestQueue(context);
	}

	public static synchronized VolleyManager newInstance() {
		if (instance == null || instance.context != AppContext.getInstance()) {
			instance = new VolleyManager(AppContext.getInstance());
		}
		return instance;
	}

	/**
	 * Posts params as a form to url and hands the answer, parsed by fastjson into clazz, to listener.
	 * The request is tagged with tag, so cancel(tag) drops it.
	 */
	public <T> void GsonPostRequest(String tag, final Map<String, String> params, String url, final Class<T> clazz,
			final Response.Listener<T> listener, Response.ErrorListener errorListener) {
		Request<T> request = new Request<T>(Request.Method.POST, url, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				try {
					String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(JSON.parseObject(text, clazz), HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(T response) {
				listener.onResponse(response);
			}
		};
		request.setTag(tag);
		request.setShouldCache(false);
		queue.add(request);
	}

	public void cancel(String tag) {
		queue.cancelAll(tag);
	}
}
