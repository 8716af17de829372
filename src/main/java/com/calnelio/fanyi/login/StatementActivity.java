/*
 * Shows the fixed statement URL in WebActivity's WebView, ignoring any URL in the intent.
 */
package com.calnelio.fanyi.login;

import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.util.Constant;

/**
 * The statement page.
 */
public class StatementActivity extends WebActivity {

    @Override
    public String getContentUrl() {
        return Constant.STATEMENT_URL;
    }
}
