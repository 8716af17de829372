/*
 * Shows the fixed privacy URL in WebActivity's WebView, ignoring any URL in the intent.
 */
package com.calnelio.fanyi.login;

import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.util.Constant;

/**
 * The privacy page.
 */
public class PrivacyActivity extends WebActivity {

    @Override
    public String getContentUrl() {
        return Constant.PRIVACY_URL;
    }
}
