/*
 * Listener that ignores both success and error, and serves as a base whose subclasses override
 * only what they need.
 */
package com.calnelio.fanyi.response;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ResponseListener implements Response.Listener<Map<String, Object>>,
		Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onResponse(Map<String, Object> response) {

	}
}
