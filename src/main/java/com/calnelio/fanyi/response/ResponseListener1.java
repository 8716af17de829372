/*
 * Same success and failure handling as CommonListResponseListener, except that a successful reply
 * is only parsed into the public dataList field and no callback follows. Code that wants the list
 * must read dataList after onResponse has run.
 */
package com.calnelio.fanyi.response;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.util.RequestUtil;

import java.util.List;
import java.util.Map;

public class ResponseListener1 implements Response.Listener<Map<String, Object>>,
		Response.ErrorListener {
	/** 数据 */
	public List<Map<String, Object>> dataList;
	/** context */
	Context context;
	/** 吐司 */
	Toast toast;

	public ResponseListener1(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		toast = Toast.makeText(context, "[CODE 1001]网络请求失败，请稍后重试！",
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onResponse(Map<String, Object> response) {
		if (response.get("status") == null
				|| !"1".equals(response.get("status").toString())) {
			String msg = response.get("data") == null ? "null" : response.get(
					"data").toString();
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// The field keeps its previous value, or null, when a reply fails.
		dataList = RequestUtil.parseResponseForDatas(response);
	}
}
