/*
 * Names the six bottom tabs and creates each tab's fragment for BaseTabActivity, which shows tab 0
 * first.
 */
package com.calnelio.fanyi.main;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calnelio.fanyi.base.BaseTabActivity;
import com.calnelio.fanyi.main.document.DocumentListFragment;
import com.calnelio.fanyi.one.ToolContentFragment;
import com.calnelio.fanyi.one.ToolMineFragment;
import com.calnelio.fanyi.one.ToolReportFragment;
import com.calnelio.fanyi.one.check.FanyiPayFragment;
import com.calnelio.fanyi.one.check.ToolCheckMainFragment;

/**
 * The start of the app: the six bottom tabs, 首页 first.
 */
public class MainActivity extends BaseTabActivity {

    @Override
    public String[] getTabTitles() {
        // Order matters: a title's position is the index getTabFragment receives for it.
        return new String[]{"首页", "翻译记录", "付费翻译", "攻略", "报告", "我的"};
    }

    @Override
    public Fragment getTabFragment(int index) {
        // Index 0, and any index outside 1 to 5, falls to the default and gets the home fragment.
        // A new fragment is built on each call, but BaseTabActivity only calls this when that tab
        // is not already shown.
        switch (index) {
            case 1:
                return new DocumentListFragment();
            case 2:
                return new FanyiPayFragment();
            case 3:
                return new ToolContentFragment();
            case 4:
                return new ToolReportFragment();
            case 5:
                return new ToolMineFragment();
            default:
                return new ToolCheckMainFragment();
        }
    }

    @Override
    public String getRequestTag() {
        return MainActivity.class.getName();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
