/*
 * Sets the check-tool main layout as the screen content, logs a page view on every resume, and
 * returns itself as the context and its class name as the request tag.
 */
package com.calnelio.fanyi.one.check;

import android.content.Context;
import android.os.Bundle;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;

public class ToolCheckMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_check_main_activity);
    }

    @Override
    public String getRequestTag() {
        return ToolCheckMainActivity.class.getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_查重主页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
