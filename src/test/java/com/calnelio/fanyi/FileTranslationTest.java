/*
 * Tests uploading a picked document for translation: the home page's button, the document picker,
 * the file checks and the server's answer dialog. choose answers the picker's activity-for-result
 * intent with a file URI. document builds a file of an exact size, and pick chains the two, then
 * presses the language swap and submit buttons. Tests confirm the upload either by a line that
 * awaitRequest returns or by the title of the answer dialog.
 */
package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.calnelio.fanyi.create.CreateFileCheckActivity;
import com.calnelio.fanyi.create.CreateMainActivity;
import com.calnelio.fanyi.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * A document picked from the home page's button is uploaded for translation.
 */
public class FileTranslationTest extends AppTest {

    /**
     * The picker must be an open-document request; the file's URI comes back as the result, and
     * idling lets the activity handle it.
     */
    private void choose(Activity activity, File file) {
        activity.findViewById(R.id.uploadFileLL).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File document(String name, long size) throws Exception {
        // A new temporary directory per file keeps names from clashing between calls.
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write("%PDF-1.4 test".getBytes());
            // The 13 header bytes are written first, then setLength pads with zeros up to the
            // size, so 2048 gives a 2048-byte file; a size below 13 would cut the header.
            out.setLength(size);
        }
        return file;
    }

    private CreateFileCheckActivity pick(String name, long size) throws Exception {
        CreateFileCheckActivity activity = start(CreateFileCheckActivity.class);
        // A null name skips the picker, so submit is pressed with no document chosen.
        if (name != null) {
            choose(activity, document(name, size));
        }
        activity.findViewById(R.id.exchange).performClick();
        activity.findViewById(R.id.createCheck).performClick();
        return activity;
    }

    private String tips(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tipsTV)).getText().toString();
    }

    private String awaitDialogTitle() {
        // Both possible titles contain this fragment, so the wait ends on either a success or a
        // failure dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("提交"));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void pickedDocumentIsUploadedWithSwappedLanguages() throws Exception {
        String user = newUser();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.freeCheckFileBtn).performClick();
        assertEquals(CreateFileCheckActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        pick("论文.pdf", 2048);
        String line = awaitRequest("POST /bangbang/v1/fanyi/create", "userId=" + user);
        // After the swap click the request carries source 中文 and target 英语, and the file part's
        // reported size equals the size given to pick.
        assertTrue(line, line.contains("source=中文") && line.contains("target=英语") && line.contains("fileName=论文.pdf")
                && line.contains("file 2048 bytes"));
        assertEquals("已提交", awaitDialogTitle());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("文档已提交翻译"));
    }

    @Test
    public void refusedUploadShowsServerTextAndFreesSubmit() throws Exception {
        newUser();
        pick("a.docx", 100);
        assertEquals("已提交", awaitDialogTitle());
        // Clearing the shadow's dialogs keeps awaitDialogTitle from matching the first upload's
        // dialog.
        ShadowAlertDialog.reset();
        CreateFileCheckActivity second = pick("b.doc", 100);
        // The same user's second upload is refused, and the dialog shows the server's text.
        assertEquals("提交失败", awaitDialogTitle());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("次数已用完"));
        assertTrue(second.findViewById(R.id.createCheck).isEnabled());
    }

    @Test
    public void answerArrivingAfterTheTabIsLeftStillShows() throws Exception {
        newUser();
        CreateMainActivity activity = start(CreateMainActivity.class);
        // Tab 1 holds the document form; the answer dialog must still appear after switching back
        // to tab 0 right after submitting.
        activity.showTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        choose(activity, document("tab.pdf", 100));
        activity.findViewById(R.id.createCheck).performClick();
        activity.showTab(0);
        assertEquals("已提交", awaitDialogTitle());
    }

    @Test
    public void fileChecksStopTheUpload() throws Exception {
        CreateFileCheckActivity noLanguage = start(CreateFileCheckActivity.class);
        ((TextView) noLanguage.findViewById(R.id.from)).setText(" ");
        noLanguage.findViewById(R.id.createCheck).performClick();
        assertEquals("必填字段为空，请重新选择!", tips(noLanguage));

        assertEquals("请选择文档", tips(pick(null, 0)));

        pick("notes.txt", 10);
        assertEquals("Unsupported file type", ShadowToast.getTextOfLatestToast());

        // 10 × 1024 × 1024 + 1 = 10485761 bytes, one byte over the limit, which shows the tip and
        // leaves submit enabled.
        CreateFileCheckActivity big = pick("big.pdf", 10 * 1024 * 1024 + 1);
        assertEquals("文件大小超过10M要求，请重新选择!", tips(big));
        assertTrue(big.findViewById(R.id.createCheck).isEnabled());

        CreateFileCheckActivity unreadable = start(CreateFileCheckActivity.class);
        // The picked file is never created, so reading it fails and the toast appears.
        choose(unreadable, new File(Files.createTempDirectory("picked").toFile(), "gone.pdf"));
        unreadable.findViewById(R.id.createCheck).performClick();
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        assertTrue(unreadable.findViewById(R.id.createCheck).isEnabled());
    }
}
