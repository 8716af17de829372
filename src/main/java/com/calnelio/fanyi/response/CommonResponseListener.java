/*
 * Listener for requests that only need a success or failure notice. Errors and replies whose
 * status is not "1" show fixed toasts. A success shows toastForSuccess only if it is not blank.
 */
package com.calnelio.fanyi.response;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CommonResponseListener extends ResponseListener {
	Toast toast;
	Context context;
	String toastForSuccess;

	public CommonResponseListener(String toastForSuccess,Context context) {
		this.toastForSuccess = toastForSuccess;
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		toast = Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onResponse(Map<String, Object> response) {
		Object status = response.get("status");
		// A missing status counts as failure; the reply's data field is only logged, not shown.
		if(status==null||!"1".equals(status.toString())){
			
			toast = Toast.makeText(context, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT);
			Log.i("sjl", String.valueOf(response.get("data")));
			toast.show();
		}else{
			// Passing null, empty or whitespace-only text makes a successful reply show nothing.
			if(StringUtils.isNotBlank(toastForSuccess)){
				toast = Toast.makeText(context, toastForSuccess, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
