/*
 * Tests the order forms: the text check order, the create section's tabs, and the polish and
 * support orders. fill types title, author and content and then presses submit, so each fill call
 * is one submit attempt. Success is checked through the request line that awaitRequest returns and
 * through the activity finishing. Failure is checked through the tip text, a dialog or a toast,
 * with the activity still open.
 */
package com.calnelio.fanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnelio.fanyi.create.CreateCheckActivity;
import com.calnelio.fanyi.create.CreateFileCheckFragment;
import com.calnelio.fanyi.create.CreateMainActivity;
import com.calnelio.fanyi.create.CreatePolishActivity;
import com.calnelio.fanyi.create.CreateSupportActivity;
import com.calnelio.fanyi.reduction.ReductionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The text check order, the create section, the polish and support orders.
 */
public class OrderFormsTest extends AppTest {

    /**
     * 1000 copies of one character is the shortest content accepted; dropping one character leaves
     * 999, which is refused.
     */
    private static final String CONTENT = String.join("", Collections.nCopies(1000, "字"));

    private void fill(Activity activity, String title, String author, String content) {
        ((TextView) activity.findViewById(R.id.paperTitle)).setText(title);
        ((TextView) activity.findViewById(R.id.paperOwner)).setText(author);
        ((TextView) activity.findViewById(R.id.paperContent)).setText(content);
        activity.findViewById(R.id.createCheck).performClick();
    }

    private String tips(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void textCheckOrderIsPostedAndCloses() {
        String user = newUser();
        CreateCheckActivity activity = start(CreateCheckActivity.class);
        fill(activity, "论文一", "张三", CONTENT);
        String line = awaitRequest("POST /bangbang/v4/one/checkOrder/create", "userId=" + user);
        assertTrue(line, line.contains("title=论文一") && line.contains("author=张三"));
        idleUntil(activity::isFinishing);
        assertEquals("查重订单已提交，24小时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textCheckFormChecksEachField() {
        CreateCheckActivity activity = start(CreateCheckActivity.class);
        // The fields are checked in order: title, then author, then content length; each attempt
        // leaves only the first failing field's tip.
        fill(activity, "", "张三", CONTENT);
        assertEquals("请输入或粘贴您的论文题目!", tips(activity, R.id.tipsTV));
        fill(activity, "论文", "", CONTENT);
        assertEquals("请输入或粘贴您的作者的名字!", tips(activity, R.id.tipsTV));
        fill(activity, "论文", "张三", CONTENT.substring(1));
        assertEquals("查重内容过短，不能小于1000", tips(activity, R.id.tipsTV));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void textCheckFailureShowsTheServersText() {
        CreateCheckActivity activity = start(CreateCheckActivity.class);
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", 0);
        answer.put("data", "余额不足");
        // Calling the listener directly with status 0 shows the data string in a dialog and does
        // not close the form.
        activity.new ResponseListener().onResponse(answer);
        assertEquals("余额不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void createSectionTextTabPostsTheOrder() {
        String user = newUser();
        CreateMainActivity activity = start(CreateMainActivity.class);
        // The decor view's texts include the tab label, which has a line break inside it.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("文本\n文档"));
        // This form's default languages are 英语 to 中文.
        assertEquals("英语", ((Spinner) activity.findViewById(R.id.from)).getSelectedItem());
        assertEquals("中文", ((Spinner) activity.findViewById(R.id.to)).getSelectedItem());
        fill(activity, "论文二", "李四", CONTENT);
        awaitRequest("POST /bangbang/v4/one/checkOrder/create", "title=论文二", "userId=" + user);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("已提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        activity.showTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing tab 1 replaces the fragment in tabContent with the document form.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.tabContent) instanceof CreateFileCheckFragment);
    }

    @Test
    public void polishOrderNeedsEveryFieldThenPosts() {
        String user = newUser();
        CreatePolishActivity activity = start(CreatePolishActivity.class);
        assertEquals("wx_support_01", tips(activity, R.id.wechat));
        activity.findViewById(R.id.question_ok_btn).performClick();
        // Submitting with the major and word count empty shows a tip and sends nothing.
        assertEquals("内容填写不全", tips(activity, R.id.tips));
        ((TextView) activity.findViewById(R.id.major)).setText("计算机");
        ((TextView) activity.findViewById(R.id.wordsNum)).setText("8000");
        activity.findViewById(R.id.question_ok_btn).performClick();
        String line = awaitRequest("POST /bangbang/v3/article/polish/create", "userId=" + user);
        assertTrue(line, line.contains("major=计算机") && line.contains("wordsNum=8000"));
        idleUntil(activity::isFinishing);
    }

    @Test
    public void reductionWriteOpensTheSupportOrder() {
        String user = newUser();
        ReductionActivity reduction = start(ReductionActivity.class);
        reduction.findViewById(R.id.write).performClick();
        assertEquals(CreateSupportActivity.class.getName(),
                shadowOf(reduction).getNextStartedActivity().getComponent().getClassName());
        // The support form is started directly; the intent from the reduction screen is only
        // checked for its target class.
        CreateSupportActivity activity = start(CreateSupportActivity.class);
        ((TextView) activity.findViewById(R.id.content)).setText("帮我降重");
        activity.findViewById(R.id.question_ok_btn).performClick();
        awaitRequest("POST /bangbang/v3/article/support/create", "content=帮我降重", "userId=" + user);
        idleUntil(activity::isFinishing);
    }
}
