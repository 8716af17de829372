/*
 * Tests the screens the mine tab opens: clock-in, service, about, feedback, the privacy and
 * statement pages and personal info. It also checks the page-view log request. Tests that depend
 * on the user call newUser first and then check that this id appears in the requests awaitRequest
 * returns. Constants from Constant are compared with what the screens show rather than with copied
 * literals.
 */
package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.home.HPersonInfoActivity;
import com.calnelio.fanyi.login.PrivacyActivity;
import com.calnelio.fanyi.login.StatementActivity;
import com.calnelio.fanyi.navigation.AboutActivity;
import com.calnelio.fanyi.navigation.FeedbackActivity;
import com.calnelio.fanyi.one.ClockInActivity;
import com.calnelio.fanyi.one.ServiceActivity;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The screens the mine tab opens, and the page-view log.
 */
public class MineScreensTest extends AppTest {

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A clock-in cell is a map, and its "isClock" entry holds the cell's marked text.
     */
    private String cell(GridView grid, int index) {
        return (String) ((Map<?, ?>) grid.getAdapter().getItem(index)).get("isClock");
    }

    @Test
    public void clockInCountsAndMarksToday() {
        String user = newUser();
        ClockInActivity activity = start(ClockInActivity.class);
        GridView grid = activity.findViewById(R.id.gridview);
        // Both the grid and the available count load asynchronously, so the test waits for the two
        // together.
        idleUntil(() -> grid.getAdapter() != null && "1".equals(text(activity, R.id.availableTimes)));
        // The grid shows nine days, starting with today.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(CommonUtil.getToday(), ((Map<?, ?>) grid.getAdapter().getItem(0)).get("date"));
        assertEquals("未打卡", cell(grid, 0));
        assertEquals("点我打卡", text(activity, R.id.clockIn));

        activity.findViewById(R.id.clockIn).performClick();
        awaitRequest("GET /bangbang/v4/one/clock/create", "userId=" + user);
        // A successful clock-in closes the screen and shows a toast.
        idleUntil(activity::isFinishing);
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());

        ClockInActivity again = start(ClockInActivity.class);
        GridView done = again.findViewById(R.id.gridview);
        // The second visit waits for the count to rise from 1 to 2 before reading the cells.
        idleUntil(() -> done.getAdapter() != null && "2".equals(text(again, R.id.availableTimes)));
        assertEquals("已打卡", cell(done, 0));
        assertEquals("未打卡", cell(done, 1));
        // After clocking in, only today's cell is marked, and the button is disabled with a
        // changed label.
        assertFalse(again.findViewById(R.id.clockIn).isEnabled());
        assertEquals("今日\n已打卡", text(again, R.id.clockIn));
    }

    @Test
    public void serviceShowsCopiesAndLinksTheContact() {
        ServiceActivity activity = start(ServiceActivity.class);
        assertEquals(Constant.WECHAT_DEFAULT, text(activity, R.id.wechat));
        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the shown contact into the clipboard's first item.
        assertEquals(Constant.WECHAT_DEFAULT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The screen requests its contact image from the server's static path.
        awaitRequest("GET /bangbang/static/wechat.png");
        activity.findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionContactAndLinks() {
        AboutActivity activity = start(AboutActivity.class);
        // The screen shows version "1.0", the same value the page-view log sends as versionName.
        assertEquals("1.0", text(activity, R.id.versionCode));
        assertEquals(Constant.WECHAT_DEFAULT, text(activity, R.id.wechat));
        activity.findViewById(R.id.statement).performClick();
        assertEquals(StatementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentFromTheMenu() {
        String user = newUser();
        FeedbackActivity activity = start(FeedbackActivity.class);
        ((TextView) activity.findViewById(R.id.feedback_content_et)).setText("很好用");
        // clickMenuItem returns true only if the activity handled the menu item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_write_feedback));
        awaitRequest("POST /bangbang/v1/feedback/create", "content=很好用", "userid=" + user);
        idleUntil(activity::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackShowsTheServersText() {
        FeedbackActivity activity = start(FeedbackActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_write_feedback);
        // An empty feedback is still sent; the server's text is toasted and the screen stays open.
        idleUntil(() -> "内容填写不全".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyAndStatementLoadTheirPages() {
        for (Class<? extends WebActivity> type : new Class[]{PrivacyActivity.class, StatementActivity.class}) {
            WebActivity activity = start(type);
            // The web page classes are checked through the WebView that sits as the content view's
            // first child.
            WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(type == PrivacyActivity.class ? Constant.PRIVACY_URL : Constant.STATEMENT_URL,
                    shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void personalInfoShowsTheStoredUser() {
        String user = newUser();
        // commit writes synchronously, so the stored name is in place before the activity reads
        // it.
        context().getSharedPreferences("bang", Context.MODE_PRIVATE).edit().putString("userName", "小红").commit();
        HPersonInfoActivity activity = start(HPersonInfoActivity.class);
        assertEquals("小红", text(activity, R.id.userName));
        assertEquals(user, text(activity, R.id.userId));
    }

    @Test
    public void pageViewsArePostedToTheLog() {
        String user = newUser();
        start(AboutActivity.class);
        // Opening a screen posts a page view whose operateType joins a fixed prefix and the
        // screen's name.
        String line = awaitRequest("POST /bangbang/v2/log/create", "operateType=pv_ps_关于", "userId=" + user);
        assertTrue(line, line.contains("appName=fanyi") && line.contains("versionName=1.0"));
    }
}
