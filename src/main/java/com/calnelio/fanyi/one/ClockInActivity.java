/*
 * Runs the daily check-in screen. onCreate binds the views and then queues two independent GET
 * requests: the first page of check-in records and the user's benefit counts. Their responses may
 * arrive in either order. The record listener builds a nine-cell grid marking which dates were
 * checked in, and disables the inherited submit button if today is among them. The benefit
 * listener fills the available and used counters. Tapping submit sends a check-in through
 * clockIn(), which disables the button before queuing. All requests share the class-name tag.
 */
package com.calnelio.fanyi.one;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseCreateActivity;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.RequestUtil;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class ClockInActivity extends BaseCreateActivity {
    TextView availableTimes;
    TextView usedTimes;
    GridView gridView;
    LinearLayout payCheckFAQ;
    LinearLayout freeCheckFAQ;
    Map<String,String> initDates;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_clock);
        // Views must be bound before any request is queued, because both listeners write into
        // these views and into submit.
        initViews();
        initClockRecord(new ClockRecordResponseListener());
        initBenefit(new BenefitResponseListener());
    }

    public void initBenefit(BenefitResponseListener listener) {
        // The user id goes in the query string, and the URL then passes through
        // getUrlForGetRequest before queuing.
        String url = Constant.URL_BASE+"v1/fanyi/benefit/view?userId="+getLocalUserId();
        String requestUrl = getUrlForGetRequest(url);
        // A GET with null params; everything the server needs is in the URL.
        CustomRequest customRequest = new CustomRequest(this, listener,listener, null, requestUrl, Request.Method.GET);
        customRequest.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(this).add(customRequest);
    }

    public void initClockRecord(ClockRecordResponseListener listener) {
        // Only pageNum=1 is requested, so a grid date whose record lies on a later page stays
        // unmarked.
        String url = Constant.URL_BASE+"v4/one/clock/list?userId="+getLocalUserId()+"&pageNum=1";
        String requestUrl = getUrlForGetRequest(url);
        // Resets the button label before the list arrives; the record listener may then replace it
        // with the already-checked-in text.
        setSubmitText("点我打卡");
        CustomRequest customRequest = new CustomRequest(this, listener,listener, null, requestUrl, Request.Method.GET);
        customRequest.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(this).add(customRequest);
    }



    public void initViews() {
        availableTimes = findViewById(R.id.availableTimes);
        usedTimes = findViewById(R.id.usedTimes);
        // submit is an inherited field, and the record listener and clockIn() both depend on it
        // being assigned here.
        submit = findViewById(R.id.clockIn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log("pv_btn_打卡");
                HashMap<String,String> map = new HashMap<>();
                // The id goes in the params map, read from "id" with "0" as the default. It also
                // goes in the query string from getLocalUserId().
                String userId = getSharedPreferences().getString("id","0");
                map.put("userId",userId);
                clockIn(map);
            }
        });
    }

    @Override
    public String getPromptForSubmitSuccess() {
        return "打卡成功";
    }
    /**
     * Queues the check-in request. The button is disabled and greyed before the request is added,
     * so it cannot be tapped again while that request is pending.
     */
    public void clockIn(HashMap<String,String> map) {
        ResponseListener responseListener = new ResponseListener();
        String url = Constant.URL_BASE+"v4/one/clock/create?userId="+getLocalUserId();
        String requestUrl = getUrlForGetRequest(url);
        // GET is used even though a params map is passed along with the URL's userId.
        CustomRequest customRequest = new CustomRequest(this, responseListener, responseListener, map, requestUrl, Request.Method.GET);
        customRequest.setTag(getRequestTag());
        submit.setEnabled(false);
        submit.setTextColor(Color.GRAY);
        VolleyUtils.getRequestQueue(this).add(customRequest);
    }

    @Override
    public String getRequestTag() {
        return ClockInActivity.class.getName();
    }


    /**
     * Fills the two benefit counters from the "data" map of the benefit response.
     */
    public class BenefitResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener
    {
        private Toast toast;
        @Override
        public void onErrorResponse(VolleyError error) {
            toast = Toast.makeText(getBaseContext(), "[CODE 1001]网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onResponse(Map<String, Object> result) {
            if (result.get("status") != null && "1".equals(result.get("status").toString()))
            {
                // Each counter is updated only when its key is present, so a missing key leaves
                // that text view unchanged.
                Map<String,Object> benefitMap = RequestUtil.parseResponseForDataMap(result);
                if(benefitMap.get("availableTimes") != null) {
                    availableTimes.setText(benefitMap.get("availableTimes").toString());
                }
                if(benefitMap.get("usedTimes") != null) {
                    usedTimes.setText(benefitMap.get("usedTimes").toString());
                }
            }
            else
            {
                String msg = "";
                // When "data" is missing, the toast shows the literal text "null".
                if (result.get("data") == null)
                    msg = "null";
                else
                    msg = result.get("data").toString();
                toast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }


    /**
     * Turns the check-in record list into the nine-cell date grid and decides whether today's
     * check-in button stays usable.
     */
    public class ClockRecordResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener
    {

        private Toast toast;

        @Override
        public void onErrorResponse(VolleyError error) {
            toast = Toast.makeText(getBaseContext(), "[CODE 1001]网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onResponse(Map<String, Object> result) {
            if (result.get("status") != null && "1".equals(result.get("status").toString()))
            {
                List<Map<String, Object>> list = RequestUtil.parseResponseForDatas(result);

                // A set collapses duplicate records of the same day. Matching is plain string
                // equality, so the server's clockDate must use the same format that
                // CommonUtil.getDate produces.
                Set<String> clockedDates = new HashSet<>();
                // A null or empty list leaves the set empty, and every cell is then shown as not
                // checked in.
                if (CollectionUtils.isNotEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        // The cast requires clockDate to be a String; any other type throws
                        // ClassCastException.
                        String clockDate = (String) list.get(i).get("clockDate");
                        clockedDates.add(clockDate);
                    }
                }
                ArrayList<Map<String, String>> datas = new ArrayList<>();
                // Builds exactly nine cells, for CommonUtil.getDate(0) through getDate(8). For
                // example, if the set contains the string returned by getDate(2), cell 2 is marked
                // as checked in and the other eight are marked as not checked in.
                for(int i = 0;i<9;i++) {
                    String date = CommonUtil.getDate(i);
                    String isClock = "未打卡";
                    if(clockedDates.contains(date)){
                        isClock = "已打卡";
                    }
                    Map<String,String> map = new HashMap<>();
                    map.put("date",date);
                    map.put("isClock",isClock);
                    datas.add(map);
                }
                String[] from = {"date", "isClock"};
                // SimpleAdapter copies "date" into R.id.date and "isClock" into R.id.isClock of
                // each tool_gridview_item cell.
                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), datas, R.layout.tool_gridview_item, from,
                        new int[]{R.id.date, R.id.isClock});
                gridView = findViewById(R.id.gridview);
                gridView.setAdapter(adapter);
                // Uses the same string-equality test with getToday(). A match disables the button
                // and changes its label; otherwise the label set in initClockRecord stays.
                if(clockedDates.contains(CommonUtil.getToday())) {
                    submit.setEnabled(false);
                    submit.setText("今日\n已打卡");
                }
            }
            else
            {
                String msg = "";
                // A failure status with no "data" shows the literal text "null".
                if (result.get("data") == null)
                    msg = "null";
                else
                    msg = result.get("data").toString();
                toast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_今日打卡");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
