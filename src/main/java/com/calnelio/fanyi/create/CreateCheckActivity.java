/*
 * Collects a paper title, author and body text, checks that all three are filled and that the body
 * has at least 1000 characters, then sends them with the stored user id as a Volley POST request.
 * initViews wires the submit button to run check and then publish, and check writes the first
 * problem it finds into tipsTV and stops the send. ResponseListener handles both outcomes. Status
 * "1" shows the success prompt and closes the screen, and any other status shows the server's data
 * field in a dialog. A missing status or a network error shows a toast and restores the submit
 * button.
 */
package com.calnelio.fanyi.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseCreateActivity;
import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CreateCheckActivity extends BaseCreateActivity {


    TextView paperTitle, paperContent, paperOwner;
    /**
     * Ordered title, author, content so that index x lines up with inputHints[x] in check.
     */
    TextView[] textViews;
    Button statement;
    TextView tipsTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_order);
        initViews();
    }

    /**
     * Indexed in the same order as textViews; reordering one array without the other pairs a field
     * with the wrong prompt.
     */
    String[] inputHints = new String[]{"请输入或粘贴您的论文题目!", "请输入或粘贴您的作者的名字!", "请输入或粘贴您的查重内容!"};

    public void initTextView(TextView tv, String hint) {
        SpannableString ss = new SpannableString(hint);
        // The true flag makes 14 a dp size, so the hint keeps the same physical size across screen
        // densities; the span covers the whole hint from 0 to its length.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setHint(new SpannedString(ss));
    }

    public void initViews() {
        tipsTV = findViewById(R.id.tipsTV);
        submit = findViewById(R.id.createCheck);
        statement = findViewById(R.id.statement);
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateCheckActivity.this, WebActivity.class);
                // Looks up a stored URL under this key, passing a default URL alongside the key.
                String url = readFromLocal("conf_one_more_click_url", "http://www.app-host.example/one/more.html");
                intent.putExtra(Constant.WEB_CONTENT_URL, url);
                startActivity(intent);
            }
        });
        paperTitle = findViewById(R.id.paperTitle);
        paperContent = findViewById(R.id.paperContent);
        paperOwner = findViewById(R.id.paperOwner);
        textViews = new TextView[]{paperTitle, paperOwner, paperContent};
        setSubmitText(getString(R.string.btn_check));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("pv_btn_开始查重");
                // A failed check has already shown its prompt in tipsTV, so nothing is sent.
                if (check()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("title", paperTitle.getText().toString());
                    params.put("content", paperContent.getText().toString());
                    params.put("author", paperOwner.getText().toString());
                    // Falls back to "0" when no id is stored, so the request always carries a
                    // userId.
                    String id = getSharedPreferences().getString("id", "0");
                    params.put("userId", id);
                    publish(params);
                } else {
                    return;
                }
            }
        });

    }


    public void publish(HashMap<String, String> params) {
        ResponseListener respListener = new ResponseListener();
        String url = Constant.URL_BASE + "v4/one/checkOrder/create?";
        CustomRequest request = new CustomRequest(this, respListener, respListener, params, url, Request.Method.POST);
        // Tagging with getRequestTag files this request under the class name in the shared queue.
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(this).add(request);
        // The prompt area is cleared once the request is queued, since the input has passed check.
        tipsTV.setText("");
        tipsTV.setVisibility(View.GONE);
    }


    private boolean check() {
        // Stops at the first empty field in textViews order; with the title filled and both author
        // and content blank, only the author prompt is shown.
        for (int x = 0; x < textViews.length; x++) {
            if (null == textViews[x].getText()
                    || StringUtils.isEmpty(textViews[x].getText().toString())) {
                tipsTV.setText(inputHints[x]);
                tipsTV.setVisibility(View.VISIBLE);
                return false;
            }
        }

        // Counts characters of the content, not words: 999 characters fails and 1000 passes.
        int length = paperContent.getText().length();
        logLocal("查重文本长度 " + length);
        if (length < 1000) {
            tipsTV.setText("查重内容过短，不能小于1000");
            tipsTV.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public String getRequestTag() {
        return CreateCheckActivity.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_新建查重");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getPromptForSubmitSuccess() {
        return "查重订单已提交，24小时";
    }


    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {
        Toast toast;

        @Override
        public void onResponse(Map<String, Object> subject) {
            // A reply with no status is treated as a service fault; the button is re-enabled and
            // relabelled so the user can send again.
            Object statusObj = subject.get("status");
            if (statusObj == null) {
                toast = Toast.makeText(CreateCheckActivity.this, "[CODE 1002]服务异常，请稍后重试！", Toast.LENGTH_SHORT);
                toast.show();
                submit.setEnabled(true);
                submit.setText(getSubmitText());
                return;
            }
            String status = statusObj.toString();
            // Status is compared as text, so a numeric 1 and the string "1" both match.
            if ("1".equals(status)) {
                toast = Toast.makeText(CreateCheckActivity.this, getPromptForSubmitSuccess(), Toast.LENGTH_SHORT);
                toast.show();
                finish();
            } else {
                CommonUtil.showDialog(CreateCheckActivity.this, subject.get("data").toString(), "提交失败", "返回", false);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A failed request shows the second entry of getHints and restores the button, because
            // no reply will follow.
            toast = Toast.makeText(getBaseContext(), getHints()[1], Toast.LENGTH_SHORT);
            toast.show();
            submit.setEnabled(true);
            submit.setBackgroundColor(getResources().getColor(R.color.withe));
            submit.setText(getSubmitText());
        }
    }
}
