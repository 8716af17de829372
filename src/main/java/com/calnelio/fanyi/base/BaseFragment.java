/*
 * Gives fragments the same logging and preference access as BaseActivity, reading the same file so
 * both see one user id; log hands off to BaseActivity.postLog.
 */
package com.calnelio.fanyi.base;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;

/**
 * Base of every tab and page fragment: the page-view log and the app's preferences.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getRequestTag();

    public void initData() {
    }

    public void log(String operateType) {
        BaseActivity.postLog(getContext(), getUserId(), operateType);
    }

    public void logLocal(String msg) {
        CommonUtil.localLog(msg);
    }

    public SharedPreferences getSharedPreferences() {
        // Needs the fragment to be attached, because getContext returns null otherwise.
        return getContext().getSharedPreferences(Constant.DB, Context.MODE_PRIVATE);
    }

    public String readFromLocal(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public String readFromLocal(String key) {
        return readFromLocal(key, null);
    }

    public void writeToLocal(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public String getUserId() {
        return getSharedPreferences().getString(Constant.ID, Constant.AUTHORID_DEFAULT);
    }
}
