package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.create.CreateCheckActivity;
import com.calnelio.fanyi.main.MainActivity;
import com.calnelio.fanyi.util.Constant;

import okhttp3.FormBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The report tab lists the user's check orders, or the demo entry when there are none.
 */
public class ReportTabTest extends AppTest {

    private String order(String user, String title) throws Exception {
        return post("v4/one/checkOrder/create", new FormBody.Builder().add("title", title).add("author", "王五")
                .add("content", "正文").add("userId", user).build());
    }

    private View firstRow(MainActivity activity) {
        activity.showTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.myReports);
        idleUntil(() -> list.getAdapter() != null);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void finishedOrderDownloadsAndShowsItsReport() throws Exception {
        String user = newUser();
        order(user, "报告一");
        awaitAnswer("v4/one/checkOrder/mine?userId=" + user, "\"status\":2");
        MainActivity activity = start(MainActivity.class);
        View row = firstRow(activity);
        assertEquals("报告一", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("已完成", ((TextView) row.findViewById(R.id.status)).getText().toString());

        row.findViewById(R.id.download).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertFalse(row.findViewById(R.id.download).isEnabled());

        row.findViewById(R.id.viewReport).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra(Constant.WEB_CONTENT_URL);
        assertEquals(System.getProperty("fanyi.url.base") + "report/", url.substring(0, url.lastIndexOf('/') + 1));
        assertEquals(WebActivity.ISOVERVIEWMODE_ON, report.getStringExtra(WebActivity.ISOVERVIEWMODE));

        row.findViewById(R.id.share).performClick();
        assertEquals(Constant.URL_REDUCTION_WEB, shadowOf(activity).getNextStartedActivity().getStringExtra(Constant.WEB_CONTENT_URL));
    }

    @Test
    public void orderInProgressShowsTheWaitDialog() throws Exception {
        String user = newUser();
        MainActivity activity = start(MainActivity.class);
        order(user, "报告二");
        View row = firstRow(activity);
        assertEquals("进行中", ((TextView) row.findViewById(R.id.status)).getText().toString());
        row.findViewById(R.id.reportLL).performClick();
        assertEquals("查重进行中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void noOrdersShowTheDemoEntry() {
        newUser();
        MainActivity activity = start(MainActivity.class);
        activity.showTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        View demo = activity.findViewById(R.id.reportDemo);
        idleUntil(() -> demo.getVisibility() == View.VISIBLE);
        demo.performClick();
        assertEquals(CreateCheckActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
