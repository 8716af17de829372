/*
 * Builds the check tool's main screen from four parts: a free-use region that opens
 * CreateFileCheckActivity, a daily region that opens DailyListActivity, a promo region that opens
 * a configured web page, and two counters filled from a benefit request. onCreateView inflates the
 * layout, runs the three region setups and then sends a GET request through Volley, tagged so that
 * onDestroy can cancel it. The inner BenefitResponseListener writes the reply into the counter
 * views or shows a toast.
 */
package com.calnelio.fanyi.one.check;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseFragment;
import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.create.CreateFileCheckActivity;
import com.calnelio.fanyi.daily.DailyListActivity;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.ImageUtil;
import com.calnelio.fanyi.util.RequestUtil;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ToolCheckMainFragment extends BaseFragment {
    View rootView;

    ImageView moreImage;
    TextView moreTitle;
    TextView moreDescribe;
    LinearLayout moreLL;
    TextView dailyDescribe;
    TextView dailyTitle;
    LinearLayout dailyLL;
    Button freeCheckFileBtn;
    Button payCheckFileBtn;
    TextView freeTips;
    ImageView payImage;
    TextView availableTimes;
    TextView usedTimes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tool_check_main_fragment, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        initFreeRegion();
        initDailyRegion();
        initMoreRegion();
        // A new listener is made each time the view is created; as an inner class it reaches this
        // fragment's counter views and context.
        initBenefit(new BenefitResponseListener());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public String getRequestTag() {
        return ToolCheckMainFragment.class.getName();
    }

    public void initFreeRegion() {
        freeTips = rootView.findViewById(R.id.freeTips);
        freeTips.setText(readFromLocal("conf_one_free_tips", "\n每日可享免费翻译机会1次！"));
        // Writes the same configured tip to the local log, reading it again with the same key and
        // fallback as the line above.
        logLocal("conf:" + readFromLocal("conf_one_free_tips", "\n每日可享免费翻译机会1次！"));

        freeCheckFileBtn = rootView.findViewById(R.id.freeCheckFileBtn);
        freeCheckFileBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                log("pv_btn_立即免费查重");
                Intent intent = new Intent(getActivity(), CreateFileCheckActivity.class);
                startActivity(intent);
            }
        });

    }

    public void initDailyRegion() {
        dailyTitle = rootView.findViewById(R.id.dailyTitle);
        dailyTitle.setText(readFromLocal("conf_fanyi_daily_title", "每日盐选Top10双语资讯内容：学英语"));

        dailyDescribe = rootView.findViewById(R.id.dailyDescribe);
        dailyDescribe.setText(readFromLocal("conf_fanyi_daily_describe ", "1. China world's largetst indusctial...\n 2. Black Myth: Wukong..."));

        dailyLL = rootView.findViewById(R.id.dailyLL);
        dailyLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DailyListActivity.class);
                intent.putExtra("dailyType", DailyListActivity.DAILY_TYPE_TITLE_SELECT);
                startActivity(intent);
            }
        });

    }

    public void initMoreRegion() {
        moreTitle = rootView.findViewById(R.id.moreTitle);
        moreTitle.setText(readFromLocal("conf_one_more_title", "如何获取免费翻译机会？"));

        moreDescribe = rootView.findViewById(R.id.moreDescribe);
        moreDescribe.setText(readFromLocal("conf_one_more_describe ", "凭借好评截图换取免费翻译机会!\n>> 点击了解详情 "));

        moreImage = rootView.findViewById(R.id.moreImage);
        String moreImageUrl = readFromLocal("conf_one_more_image_url");
        if (StringUtils.isNotBlank(moreImageUrl)) {
            ImageUtil.handleImageView(getContext(), moreImageUrl, moreImage);
        }

        moreLL = rootView.findViewById(R.id.moreLL);
        moreLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Unlike the pay fragment's handlers, this one adds no log extra; the URL is read
                // again on each tap.
                intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_more_click_url", "http://www.appsite.example/one/more.html"));
                startActivity(intent);
            }
        });
    }

    public void initBenefit(BenefitResponseListener myListener) {
        // The views are found before the request is queued, so the listener never sees them
        // unassigned.
        usedTimes = rootView.findViewById(R.id.usedTimes);
        availableTimes = rootView.findViewById(R.id.availableTimes);
        // For user 42 the URL becomes URL_BASE +
        // "v1/fanyi/benefit/view?userId=42&appName=fanyi&versionName=" followed by the installed
        // version name.
        String url = getUrlForGetRequest(Constant.URL_BASE + "v1/fanyi/benefit/view?userId=" + getUserId());
        CustomRequest request = new CustomRequest(getContext(), myListener, myListener, null, url, Request.Method.GET);

        // This tag links the request to onDestroy's cancelAll.
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getContext()).add(request);
    }

    public String getUrlForGetRequest(String url) {
        String finalUrl = null;
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            // The '&' assumes url already carries a query string, as initBenefit's does with
            // userId.
            finalUrl = url + "&appName=fanyi&versionName=" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The result stays null if the package lookup fails, after the stack trace is printed.
        return finalUrl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the benefit request if it is still pending, so its listener does not touch views
        // after destruction.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_查重主页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles both outcomes of the benefit request. A status of "1" fills the counters, and any
     * other status shows the reply's data as a toast.
     */
    public class BenefitResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {
        /**
         * Holds the latest toast; each new message replaces the reference.
         */
        Toast toast;

        @Override
        public void onErrorResponse(VolleyError error) {
            // Shows a fixed message for network-level failures without inspecting the error
            // itself.
            toast = Toast.makeText(getContext(), "[CODE 1001]网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            // Because of toString, a numeric 1 and the string "1" both count as success; a missing
            // status goes to the else branch.
            if (response.get("status") != null && "1".equals(response.get("status").toString())) {
                Map<String, Object> dataMap = RequestUtil.parseResponseForDataMap(response);
                // Each counter is set only when present. A reply holding only availableTimes = 3
                // sets that view to "3" and leaves usedTimes unchanged.
                if (dataMap.get("availableTimes") != null) {
                    availableTimes.setText(dataMap.get("availableTimes").toString());
                }
                if (dataMap.get("usedTimes") != null) {
                    usedTimes.setText(dataMap.get("usedTimes").toString());
                }
            } else {
                // A missing data field shows the literal text "null" instead of throwing.
                String data = response.get("data") == null ? "null" : response.get("data").toString();
                toast = Toast.makeText(getContext(), data, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
