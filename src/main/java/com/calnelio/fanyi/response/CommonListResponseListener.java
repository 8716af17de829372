/*
 * Base Volley listener for list responses. A network error shows a fixed toast. A reply whose
 * status is not "1" toasts its data field. A successful reply is parsed into dataList, then passed
 * to the subclass's handleData.
 */
package com.calnelio.fanyi.response;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.util.RequestUtil;

import java.util.List;
import java.util.Map;

public abstract class CommonListResponseListener implements
		Response.Listener<Map<String, Object>>, Response.ErrorListener {
	/** 数据 */
	public List<Map<String, Object>> dataList;
	/** context */
	Context context;
	/** 吐司 */
	Toast toast;

	public CommonListResponseListener(Context context) {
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
		// A status of Integer 1 passes because its toString is "1"; a Double 1.0 gives "1.0" and
		// is treated as a failure.
		if (response.get("status") == null
				|| !"1".equals(response.get("status").toString())) {
			// A missing data field shows the literal text "null", so a toast always has text.
			String msg = response.get("data") == null ? "null" : response.get(
					"data").toString();
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// dataList is assigned before handleData runs, so a subclass can use either the argument
		// or the field.
		dataList = RequestUtil.parseResponseForDatas(response);
		handleData(dataList);

	}

	public abstract void handleData(List<Map<String, Object>> dataList);
}
