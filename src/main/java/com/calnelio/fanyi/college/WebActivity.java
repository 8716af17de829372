/*
 * Fills the screen with a WebView that runs JavaScript and loads the URL from getContentUrl, which
 * subclasses override to show fixed pages.
 */
package com.calnelio.fanyi.college;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnelio.fanyi.base.BaseActivity;
import com.calnelio.fanyi.util.Constant;

import org.apache.commons.lang.StringUtils;

/**
 * Shows the page at the intent's WEB_CONTENT_URL and logs the intent's LOG_INFO, when given.
 */
public class WebActivity extends BaseActivity {

    public static final String ISOVERVIEWMODE = "isOverviewMode";
    public static final String ISOVERVIEWMODE_ON = "on";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Only the exact text on turns overview mode and the wide viewport on; a missing extra
        // turns both off.
        boolean overview = ISOVERVIEWMODE_ON.equals(getIntent().getStringExtra(ISOVERVIEWMODE));
        settings.setLoadWithOverviewMode(overview);
        settings.setUseWideViewPort(overview);
        // With its own client set, links open inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getContentUrl());
        String logInfo = getIntent().getStringExtra(Constant.LOG_INFO);
        // A blank or missing LOG_INFO logs nothing.
        if (StringUtils.isNotBlank(logInfo)) {
            log(logInfo);
        }
    }

    /**
     * Null when the intent carries no URL.
     */
    public String getContentUrl() {
        return getIntent().getStringExtra(Constant.WEB_CONTENT_URL);
    }

    @Override
    public String getRequestTag() {
        return getClass().getName();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
