package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.home.HPersonInfoActivity;
import com.calnelio.fanyi.login.PrivacyActivity;
import com.calnelio.fanyi.login.StatementActivity;
import com.calnelio.fanyi.main.MainActivity;
import com.calnelio.fanyi.navigation.AboutActivity;
import com.calnelio.fanyi.navigation.FeedbackActivity;
import com.calnelio.fanyi.one.ClockInActivity;
import com.calnelio.fanyi.one.ServiceActivity;
import com.calnelio.fanyi.one.ToolHotMoreActivity;
import com.calnelio.fanyi.one.ToolSeniorMoreActivity;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The pay, guide and mine tabs of the launcher, and the web pages they open.
 */
public class TabsTest extends AppTest {

    private MainActivity openTab(int index) {
        MainActivity activity = start(MainActivity.class);
        activity.showTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void payTabShowsConfiguredTextsAndDefaults() {
        context().getSharedPreferences("bang", Context.MODE_PRIVATE).edit()
                .putString("conf_one_pay_title", "会员九折").commit();
        MainActivity activity = openTab(2);
        assertEquals("会员九折", ((TextView) activity.findViewById(R.id.payTitle)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.payDescribe)).getText().toString().startsWith("1、极速生成"));
    }

    @Test
    public void payButtonOpensThePayPageAndLogsIt() {
        String user = newUser();
        MainActivity activity = openTab(2);
        activity.findViewById(R.id.payFanyiBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.appsite.example/fanyi/pay.html", shadowOf(webView).getLastLoadedUrl());
        awaitRequest("POST /bangbang/v2/log/create", "operateType=pv_ps_付费翻译会员详情页", "userId=" + user);

        activity.showTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.moreLL).performClick();
        assertEquals("http://www.appsite.example/one/more.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Constant.WEB_CONTENT_URL));
    }

    @Test
    public void guideTabShowsTheDailyPickAndOpensTheLists() {
        MainActivity activity = openTab(3);
        View detail = activity.findViewById(R.id.contentDetail);
        idleUntil(() -> detail.getVisibility() == View.VISIBLE);
        awaitRequest("GET /bangbang/v4/one/daily/view", "date=" + CommonUtil.getToday());
        assertEquals("New Year's Eve across China", ((TextView) activity.findViewById(R.id.dailyTitle)).getText().toString());
        assertEquals("2023-12-31", ((TextView) activity.findViewById(R.id.dailyDate)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.contentDefault).getVisibility());
        awaitRequest("GET /bangbang/static/daily7.png");
        activity.findViewById(R.id.seniorMoreBtn).performClick();
        assertEquals(ToolSeniorMoreActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.hotMoreBtn).performClick();
        assertEquals(ToolHotMoreActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachRow() {
        String user = newUser();
        context().getSharedPreferences("bang", Context.MODE_PRIVATE).edit().putString("userName", "小明").commit();
        MainActivity activity = openTab(5);
        assertEquals("小明", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        assertEquals("小", ((TextView) activity.findViewById(R.id.headIcon)).getText().toString());
        int[] rows = {R.id.clockIn_ll, R.id.service_ll, R.id.head_ll, R.id.feedback_ll, R.id.about_ll,
                R.id.statement_ll, R.id.privacy_ll, R.id.member_ll};
        Class<?>[] screens = {ClockInActivity.class, ServiceActivity.class, HPersonInfoActivity.class,
                FeedbackActivity.class, AboutActivity.class, StatementActivity.class, PrivacyActivity.class, WebActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(activity));
        }
        awaitRequest("operateType=pv_ps_我的tab", "userId=" + user);
    }
}
