package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnelio.fanyi.main.MainActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs 7 and 8: the translation records tab, and a finished record's download, preview and share.
 */
public class DocumentRecordsTest extends AppTest {

    private void order(String user, String fileName, boolean waitDone) throws Exception {
        post("v1/fanyi/create", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("source", "中文").addFormDataPart("target", "英语").addFormDataPart("userId", user)
                .addFormDataPart("file", fileName, RequestBody.create("translated text", MediaType.parse("application/pdf")))
                .build());
        if (waitDone) {
            awaitAnswer("v1/fanyi/list?userId=" + user, "\"status\":2");
        }
    }

    private MainActivity openRecords(MainActivity activity) {
        activity.showTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A new user's record of that name, translated, on the records tab, with storage granted.
     */
    private MainActivity openFinishedRecord(String fileName) throws Exception {
        order(newUser(), fileName, true);
        MainActivity activity = openRecords(start(MainActivity.class));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return activity;
    }

    private View firstRow(MainActivity activity) {
        View scroll = activity.findViewById(R.id.scrollView);
        idleUntil(() -> scroll.getVisibility() == View.VISIBLE);
        GridView grid = activity.findViewById(R.id.documentGV);
        return grid.getAdapter().getView(0, null, grid);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String lastDialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void recordsTabListsTheUsersRecords() throws Exception {
        String user = newUser();
        MainActivity empty = openRecords(start(MainActivity.class));
        View noData = empty.findViewById(R.id.noDataTips);
        idleUntil(() -> noData.getVisibility() == View.VISIBLE);

        MainActivity activity = start(MainActivity.class);
        order(user, "report.pdf", false);
        View row = firstRow(openRecords(activity));
        assertEquals("report.pdf", text(row, R.id.fileName));
        assertEquals("正在翻译", text(row, R.id.status));
        assertEquals("中文", text(row, R.id.source));
        assertEquals("未下载", text(row, R.id.isDownload));
    }

    @Test
    public void finishedRecordDownloadsThenPreviewsAndShares() throws Exception {
        MainActivity activity = openFinishedRecord("done.pdf");
        View row = firstRow(activity);
        assertEquals("翻译完成", text(row, R.id.status));

        row.findViewById(R.id.view).performClick();
        assertTrue(lastDialogMessage().contains("请先下载"));

        row.findViewById(R.id.download).performClick();
        idleUntil(() -> "已下载完成，您可预览或分享!".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(activity.getFilesDir(), "done.pdf");
        assertEquals("translated text", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("已下载", text(firstRow(activity), R.id.isDownload));

        row.findViewById(R.id.view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.calnelio.fanyi.provider/files/done.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());

        row.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(view.getData(), (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void unfinishedRecordAndDeniedStorageAreRefused() throws Exception {
        String user = newUser();
        MainActivity activity = start(MainActivity.class);
        order(user, "busy.pdf", false);
        View row = firstRow(openRecords(activity));
        row.findViewById(R.id.share).performClick();
        assertEquals("尚未完成翻译，暂不支持该操作，请您耐心等待!", lastDialogMessage());
        row.findViewById(R.id.download).performClick();
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void fileNameLeavingTheFilesDirIsNeverWritten() throws Exception {
        MainActivity activity = openFinishedRecord("../escape.pdf");
        File outside = new File(activity.getFilesDir().getParentFile(), "escape.pdf");
        Files.write(outside.toPath(), "x".getBytes());
        View row = firstRow(activity);
        assertEquals("未下载", text(row, R.id.isDownload));
        row.findViewById(R.id.download).performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件缓存失败"));
        assertEquals("x", new String(Files.readAllBytes(outside.toPath()), "UTF-8"));
    }
}
