/*
 * Shows the file-check home layout with no input handling of its own and logs a page view each
 * time the screen resumes.
 */
package com.calnelio.fanyi.create;

import android.content.Context;
import android.os.Bundle;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;

public class CreateFileCheckActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_create_check_file_activity);
    }

    @Override
    public String getRequestTag() {
        return CreateFileCheckActivity.class.getName();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context the base class asks for.
        return this;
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
}
