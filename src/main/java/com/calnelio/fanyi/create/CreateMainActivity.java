/*
 * Two-tab host for creating requests; BaseTabActivity takes the titles from getTabTitles and
 * builds each tab's fragment by index.
 */
package com.calnelio.fanyi.create;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calnelio.fanyi.base.BaseTabActivity;

public class CreateMainActivity extends BaseTabActivity {


    @Override
    public String getRequestTag() {
        return CreateMainActivity.class.getName();
    }

    @Override
    public Context getContext() {

        return this;
    }

    @Override
    public String[] getTabTitles() {
        return new String[]{"文本", "文档"};
    }

    @Override
    public Fragment getTabFragment(int index) {
        // Index 0 gives the text tab; every other index, including out-of-range ones, gives the
        // document tab.
        return index == 0 ? new CreateTextCheckFragment() : new CreateFileCheckFragment();
    }

}
