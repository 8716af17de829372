package com.calnelio.fanyi.create;

import android.content.Context;

import com.calnelio.fanyi.base.BaseTabActivity;

/**
 * Tab activity for the create section; it returns itself as its Context.
 */
public class CreateMainActivity extends BaseTabActivity {


    @Override
    public String getRequestTag() {
        return CreateMainActivity.class.getName();
    }

    @Override
    public Context getContext() {

        return this;
    }

}
