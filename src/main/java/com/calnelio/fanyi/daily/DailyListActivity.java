/*
 * An activity that reads an int "dailyType" extra into dailyType and then shows the
 * daily_list_activity layout. The extra defaults to 0 when it is absent. The three constants give
 * the type values 1, 2 and 3.
 */
package com.calnelio.fanyi.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;

/***
 * 每日精选查重论文
 */
public class DailyListActivity extends BaseActivity {
    /**
     * These constant values are the ones compared against the "dailyType" intent extra.
     */
    public static int DAILY_TYPE_TITLE_SELECT = 1;
    public static int DAILY_TYPE_TITLE_REPORT = 2;
    public static int DAILY_TYPE_PAPER = 3;

    public int dailyType;

    public int getDailyType() {
        return dailyType;
    }

    public void setDailyType(int dailyType) {
        this.dailyType = dailyType;
    }

    @Override
    public String getRequestTag() {
        return DailyListActivity.class.getName();
    }

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取传递过来的参数 区分是哪种
        int dt = getIntent().getIntExtra("dailyType", 0);
        setDailyType(dt);
        logLocal("dailyType is " + dt);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_list_activity);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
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
