/*
 * Shows the details of a single daily item. onCreate sets the layout and calls initDetail, which
 * reads the "id" extra and queues a GET built from DAILY_VIEW_URL, that id and the local user id.
 * handleResponse takes a response map and extracts its data map with RequestUtil. It then copies
 * five fields into the matching TextViews and logs and stops when no data map comes back.
 */
package com.calnelio.fanyi.daily;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseActivity;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.RequestUtil;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.Map;

public class DailyDetailActivity extends BaseActivity {
    @Override
    public String getRequestTag() {
        return DailyDetailActivity.class.getName();
    }

    private Map<String, Object> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_detail);
        initDetail();
    }

    public void initDetail() {
        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry an "id" string extra.
        String id = extras.getString("id");
        BaseResponseListener listener = new BaseResponseListener();
        // For example, id "42" gives DAILY_VIEW_URL + "42?userId=" followed by the local user id.
        String url = Constant.DAILY_VIEW_URL + id + "?userId=" + getLocalUserId();
        // A GET request carries its parameters in the URL, so the params map is null.
        CustomRequest request = new CustomRequest(getContext(), listener, listener, null, url, Request.Method.GET);
        VolleyUtils.getRequestQueue(getContext()).add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_精选_详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleResponse(Map<String, Object> res) {
        // A null result leaves every view with its layout text.
        details = RequestUtil.parseResponseForDataMap(res);
        if (details == null) {
            logLocal("网络返回数据异常，res is null");
            return;
        }
        TextView viewTimes = findViewById(R.id.viewTimes);
        TextView praise = findViewById(R.id.praise);
        TextView createTime = findViewById(R.id.createTime);
        TextView content = findViewById(R.id.content);
        TextView title = findViewById(R.id.title);
        TextView[] tvs = new TextView[]{viewTimes, praise, createTime, content, title};
        // Keys line up with tvs by index, and a key that is missing or null leaves that view
        // unchanged.
        String[] tags = new String[]{"viewTimes", "praise", "createTime", "content", "title"};
        for (int i = 0; i < tvs.length; i++) {
            if (details.get(tags[i]) != null) {
                Object obj = details.get(tags[i]);
                if (obj != null)
                    tvs[i].setText(obj.toString());
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
