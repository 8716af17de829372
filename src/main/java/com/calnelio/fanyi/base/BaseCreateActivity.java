/*
 * Shares the submit flow of the form screens. A subclass binds submit, sets its label through
 * setSubmitText, then queues a request with a ResponseListener. On success the listener shows a
 * toast and closes the screen. On a server refusal it shows the server's data in a dialog, and on
 * a network failure it re-enables the button with its saved label. The contact id and the QR image
 * URL come from preferences, with built-in defaults.
 */
package com.calnelio.fanyi.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.ImageUtil;

import java.net.URL;
import java.util.Map;

/**
 * Base of the order and contact screens: the submit button, the contact id and its QR image, and
 * the listener that closes the screen once the server accepts the form.
 */
public class BaseCreateActivity extends BaseActivity {

    protected Button submit;
    /**
     * Kept so onErrorResponse can put the label back on the button.
     */
    private String submitText;

    /**
     * submit must already be bound, since the text goes straight onto it.
     */
    public void setSubmitText(String text) {
        submitText = text;
        submit.setText(text);
    }

    public String getSubmitText() {
        return submitText;
    }

    public String[] getHints() {
        // Index 1 is the toast shown on a network failure.
        return new String[]{Constant.SUBMIT_SUCCESS, Constant.REQUEST_ERROR};
    }

    public String getPromptForSubmitSuccess() {
        return Constant.SUBMIT_SUCCESS;
    }

    public String readFromLocal(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public String getWechat() {
        return readFromLocal(Constant.WECHAT, Constant.WECHAT_DEFAULT);
    }

    public String getWechatUrl() {
        // Without a stored URL, the image is read from static/wechat.png under the server base.
        return readFromLocal(Constant.WECHATURL, Constant.URL_BASE + "static/wechat.png");
    }

    public void requestImg(URL url, ImageView imageView) {
        ImageUtil.handleImageView(this, url.toString(), imageView);
    }

    public void initWechatImageView(ImageView wechatImageView) {
        ImageUtil.handleImageView(this, getWechatUrl(), wechatImageView);
    }

    /**
     * Adds the app name and version name; the url must already hold a query.
     */
    public String getUrlForGetRequest(String url) {
        // Appends with '&', so a url ending in ?page=1 becomes ?page=1&appName=fanyi&versionName=
        // followed by the installed version; null comes back when the package lookup fails.
        String finalUrl = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            finalUrl = url + "&appName=fanyi&versionName=" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return finalUrl;
    }

    @Override
    public String getRequestTag() {
        return getClass().getName();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {

        @Override
        public void onResponse(Map<String, Object> response) {
            Object status = response.get(Constant.STATUS);
            // status is compared as text, so a number and a string both match RES_SUCCESS; a
            // missing status counts as a refusal.
            if (status != null && Constant.RES_SUCCESS.equals(status.toString())) {
                Toast.makeText(BaseCreateActivity.this, getPromptForSubmitSuccess(), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // The screen stays open because finish is false; a missing data field shows as the
                // text null.
                CommonUtil.showDialog(BaseCreateActivity.this, String.valueOf(response.get(Constant.DATA)),
                        Constant.SUBMIT_ERROR, "返回", false);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(BaseCreateActivity.this, getHints()[1], Toast.LENGTH_SHORT).show();
            // Re-enables the button that the subclass turned off before sending, so the user can
            // try again.
            submit.setEnabled(true);
            submit.setText(getSubmitText());
        }
    }
}
