/*
 * Tests the records tab, where a user's translation orders are listed. Each test first places
 * orders over HTTP with OkHttp, then reads the tab's grid and presses a row's buttons to download,
 * preview or share the result. order posts a multipart form to the base URL given by the system
 * property fanyi.url.base and can wait until the list endpoint reports status 2.
 * openFinishedRecord combines that with a fresh user, the open tab and a storage grant. resultHost
 * runs a one-shot socket server on loopback whose reply waits on a latch, so a test can leave the
 * tab during a download or cut a transfer short. Each download test checks both the toast and the
 * contents of the activity's files directory.
 */
package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/**
 * The translation records tab, and a finished record's download, preview and share.
 */
public class DocumentRecordsTest extends AppTest {

    /**
     * Orders a translation; the stand-in names the result's address after the host the order was
     * sent to, so a host other than null has the result fetched from there.
     */
    private void order(String user, String fileName, boolean waitDone, String host) throws Exception {
        // The file part's body is the exact text a finished download is later expected to contain.
        Request.Builder create = new Request.Builder().url(System.getProperty("fanyi.url.base") + "v1/fanyi/create")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("source", "中文").addFormDataPart("target", "英语").addFormDataPart("userId", user)
                        .addFormDataPart("file", fileName, RequestBody.create("translated text", MediaType.parse("application/pdf")))
                        .build());
        // Without a host the Host header is left to OkHttp, which takes it from the URL.
        if (host != null) {
            create.header("Host", host);
        }
        // execute blocks until the answer arrives; only the order's side effect matters, so the
        // response is closed at once to release the connection.
        new OkHttpClient().newCall(create.build()).execute().close();
        if (waitDone) {
            // Waits until the user's list answer contains status 2, the state the tab shows as
            // finished.
            awaitAnswer("v1/fanyi/list?userId=" + user, "\"status\":2");
        }
    }

    private MainActivity openRecords(MainActivity activity) {
        activity.showTab(1);
        // Idling runs the main-thread work that showTab posted, so the records tab is in place
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A new user's record of that name, translated, on the records tab, with storage granted.
     */
    private MainActivity openFinishedRecord(String fileName, String host) throws Exception {
        order(newUser(), fileName, true, host);
        MainActivity activity = openRecords(start(MainActivity.class));
        // Granting storage on the application's shadow keeps the download from asking for the
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return activity;
    }

    /**
     * A host on 127.0.0.1 that answers one download, once go opens, with the given length and
     * body; a body shorter than its length is a transfer that breaks midway.
     */
    private static String resultHost(CountDownLatch go, int length, String body) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough because only one
        // connection is accepted.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // Try-with-resources closes both the server and the connection after a single reply,
            // so the host serves only one download.
            try (ServerSocket s = server; Socket socket = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                // Request header lines are skipped up to the blank line that ends them; a stream
                // closed early makes readLine return null, and the resulting exception is
                // swallowed below.
                while (!in.readLine().isEmpty()) {
                }
                // With a latch of count 0 the reply is sent at once; otherwise it waits for the
                // test's countDown.
                go.await();
                // The declared length may exceed the body: 1000 with "part" sends 4 bytes and then
                // closes, so the client sees a transfer cut short.
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + length + "\r\n\r\n" + body)
                        .getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        });
        // A daemon thread does not keep the JVM running if no connection ever arrives.
        thread.setDaemon(true);
        thread.start();
        // The host:port string is what order places in the Host header.
        return "127.0.0.1:" + server.getLocalPort();
    }

    private View firstRow(MainActivity activity) {
        View scroll = activity.findViewById(R.id.scrollView);
        // The grid is read only after its scroll container becomes visible.
        idleUntil(() -> scroll.getVisibility() == View.VISIBLE);
        GridView grid = activity.findViewById(R.id.documentGV);
        // getView builds a new row from the adapter's current data, so after a state change
        // firstRow must be called again to see it.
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
        // A new user with no orders gets the empty-list tip.
        idleUntil(() -> noData.getVisibility() == View.VISIBLE);

        MainActivity activity = start(MainActivity.class);
        // The order is placed after the activity starts but before the tab opens, so the tab's
        // load includes it; with no waiting the row is still in progress.
        order(user, "report.pdf", false, null);
        View row = firstRow(openRecords(activity));
        assertEquals("report.pdf", text(row, R.id.fileName));
        assertEquals("正在翻译", text(row, R.id.status));
        assertEquals("中文", text(row, R.id.source));
        assertEquals("未下载", text(row, R.id.isDownload));
    }

    @Test
    public void finishedRecordDownloadsThenPreviewsAndShares() throws Exception {
        MainActivity activity = openFinishedRecord("done.pdf", null);
        View row = firstRow(activity);
        assertEquals("翻译完成", text(row, R.id.status));

        // Preview before a download only shows a dialog.
        row.findViewById(R.id.view).performClick();
        assertTrue(lastDialogMessage().contains("请先下载"));

        row.findViewById(R.id.download).performClick();
        idleUntil(() -> "已下载完成，您可预览或分享!".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(activity.getFilesDir(), "done.pdf");
        // The saved file holds the same bytes that order uploaded.
        assertEquals("translated text", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("已下载", text(firstRow(activity), R.id.isDownload));

        row.findViewById(R.id.view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The preview URI is formed from the provider's authority, the files path and the record's
        // file name.
        assertEquals("content://com.calnelio.fanyi.provider/files/done.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());

        row.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the same content URI as the preview, wrapped in a chooser intent.
        assertEquals(view.getData(), (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void unfinishedRecordAndDeniedStorageAreRefused() throws Exception {
        String user = newUser();
        MainActivity activity = start(MainActivity.class);
        order(user, "busy.pdf", false, null);
        View row = firstRow(openRecords(activity));
        row.findViewById(R.id.share).performClick();
        assertEquals("尚未完成翻译，暂不支持该操作，请您耐心等待!", lastDialogMessage());
        // Storage was never granted here, so download shows the permission dialog.
        row.findViewById(R.id.download).performClick();
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void fileNameLeavingTheFilesDirIsNeverWritten() throws Exception {
        // A name of "../escape.pdf" would resolve to the files directory's parent. A file is
        // written there first, and the test checks its contents are unchanged after the failure
        // toast.
        MainActivity activity = openFinishedRecord("../escape.pdf", null);
        File outside = new File(activity.getFilesDir().getParentFile(), "escape.pdf");
        Files.write(outside.toPath(), "x".getBytes());
        View row = firstRow(activity);
        assertEquals("未下载", text(row, R.id.isDownload));
        row.findViewById(R.id.download).performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件缓存失败"));
        assertEquals("x", new String(Files.readAllBytes(outside.toPath()), "UTF-8"));
    }

    @Test
    public void downloadGoesOnAfterTheTabIsLeft() throws Exception {
        // The latch holds the host's reply until after the tab has been left.
        CountDownLatch go = new CountDownLatch(1);
        MainActivity activity = openFinishedRecord("later.pdf", resultHost(go, 5, "later"));
        firstRow(activity).findViewById(R.id.download).performClick();
        // The tab is switched and the looper idled before countDown, so the reply only arrives
        // once the records tab is gone.
        activity.showTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        go.countDown();
        idleUntil(() -> "已下载完成，您可预览或分享!".equals(ShadowToast.getTextOfLatestToast()));
        // The five bytes "later" match the declared length of 5, so the transfer completes.
        assertEquals("later", new String(Files.readAllBytes(new File(activity.getFilesDir(), "later.pdf").toPath()), "UTF-8"));
    }

    @Test
    public void brokenTransferLeavesNoFile() throws Exception {
        // The reply is sent at once, declaring 1000 bytes but carrying only 4.
        MainActivity activity = openFinishedRecord("broken.pdf", resultHost(new CountDownLatch(0), 1000, "part"));
        firstRow(activity).findViewById(R.id.download).performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件缓存失败"));
        assertFalse(new File(activity.getFilesDir(), "broken.pdf").exists());
        assertEquals("未下载", text(firstRow(activity), R.id.isDownload));
    }
}
