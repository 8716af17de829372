/*
 * Shows the user name and id held in the app's preferences, read once when the screen is created.
 */
package com.calnelio.fanyi.home;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;
import com.calnelio.fanyi.util.Constant;

/**
 * The stored user's name and id.
 */
public class HPersonInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name falls back to an empty string, and the id falls back to
        // Constant.AUTHORID_DEFAULT through getLocalUserId.
        setContentView(R.layout.h_person_info);
        ((TextView) findViewById(R.id.userName)).setText(getSharedPreferences().getString(Constant.USERNAME_V1, ""));
        ((TextView) findViewById(R.id.userId)).setText(getLocalUserId());
    }

    @Override
    public String getRequestTag() {
        return HPersonInfoActivity.class.getName();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
