/*
 * Collects a support request text and posts it with the stored user id; the inherited
 * ResponseListener handles the answer and closes the screen on success.
 */
package com.calnelio.fanyi.create;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseCreateActivity;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Support order form: the request text is posted with the user id to the support create endpoint.
 */
public class CreateSupportActivity extends BaseCreateActivity {

    TextView content;
    TextView tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_support);
        content = findViewById(R.id.content);
        tips = findViewById(R.id.tips);
        // Bound before setSubmitText, which writes to it.
        submit = findViewById(R.id.question_ok_btn);
        setSubmitText("发布");
        submit.setOnClickListener(v -> {
            // isEmpty lets whitespace-only text through; only a truly empty field shows the tip.
            if (StringUtils.isEmpty(content.getText().toString())) {
                tips.setText("内容填写不全");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put(Constant.CONTENT, content.getText().toString());
            params.put(Constant.USERID_V1, getLocalUserId());
            ResponseListener listener = new ResponseListener();
            CustomRequest request = new CustomRequest(this, listener, listener, params,
                    Constant.URL_BASE + Constant.SUPPORT_CREATE, Request.Method.POST);
            // Tagged with the class name so that this screen's queued requests can be found by
            // tag.
            request.setTag(getRequestTag());
            // Disabled before queueing so a second tap cannot send the form twice; the failure
            // path enables it again.
            submit.setEnabled(false);
            VolleyUtils.getRequestQueue(this).add(request);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the front, so each visit counts as one page view.
        log("pv_ps_新建定制");
    }
}
