/*
 * Gives every screen shared logging and stored settings. log reads the user id from the app's
 * private preferences through getLocalUserId and hands it to postLog, which builds the form fields
 * and queues a POST on the app's single Volley queue. BaseResponseListener passes parsed answers
 * to handleResponse, which subclasses override, while network failures only raise a toast.
 */
package com.calnelio.fanyi.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.response.ResponseListener;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen: the page-view log, the app's preferences and the stored user id.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Each subclass supplies its own tag; CreateSupportActivity sets it on the request it queues.
     */
    public abstract String getRequestTag();

    public abstract Context getContext();

    public void log(String operateType) {
        postLog(this, getLocalUserId(), operateType);
    }

    /**
     * Posts one page-view or click to the log endpoint; the answer is not looked at.
     */
    public static void postLog(Context context, String userId, String operateType) {
        // Static, so fragments can log through the same path with their own context and user id.
        // When the package lookup fails, the version field is simply left out and the request
        // still goes out.
        Map<String, String> params = new HashMap<>();
        params.put(Constant.OPERATETYPE, operateType);
        params.put(Constant.USERID_V1, userId);
        params.put(Constant.APP_NAME_FIELD, Constant.APP_NAME);
        try {
            params.put(Constant.VERSION_NAME, context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ResponseListener listener = new ResponseListener();
        VolleyUtils.getRequestQueue(context).add(new CustomRequest(context, listener, listener, params,
                Constant.URL_BASE + Constant.LOG_URL, Request.Method.POST));
    }

    public void logLocal(String msg) {
        CommonUtil.localLog(msg);
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(Constant.DB, Context.MODE_PRIVATE);
    }

    public String getLocalUserId() {
        // Falls back to Constant.AUTHORID_DEFAULT when no id has been stored;
        // BaseFragment.getUserId reads the same file and key.
        return getSharedPreferences().getString(Constant.ID, Constant.AUTHORID_DEFAULT);
    }

    /**
     * Empty hook that subclasses override to receive answers delivered through
     * BaseResponseListener.
     */
    public void handleResponse(Map<String, Object> response) {
    }

    public class BaseResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures only show a toast and handleResponse is not called, so subclasses see
            // successful answers only.
            Toast.makeText(BaseActivity.this, Constant.REQUEST_ERROR, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            handleResponse(response);
        }
    }
}
