/*
 * Builds the "mine" tab: it inflates the personal layout, fills the avatar and user name from
 * shared preferences, and sends taps on the menu rows to other screens. The layout must be
 * inflated in onCreateView before initViews runs, since initViews looks up every row and text view
 * through getView(). All rows share one click listener that picks the target activity from the
 * tapped view's id. Pending network requests tagged with this fragment's tag are cancelled when it
 * is destroyed.
 */
package com.calnelio.fanyi.one;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseInputFragment;
import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.home.HPersonInfoActivity;
import com.calnelio.fanyi.login.PrivacyActivity;
import com.calnelio.fanyi.login.StatementActivity;
import com.calnelio.fanyi.navigation.AboutActivity;
import com.calnelio.fanyi.navigation.FeedbackActivity;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.VolleyUtils;

public class ToolMineFragment extends BaseInputFragment {

    private LinearLayout head;
    private LinearLayout clock;
    private LinearLayout feedback;
    private LinearLayout about;
    private LinearLayout service;
    private LinearLayout help;
    private LinearLayout statementLL;
    private LinearLayout privacyLL;
    private LinearLayout memberLL;
    private TextView headIcon;
    private TextView userName;
    /**
     * Rows that get the shared click listener; it is filled in initViews, so it is null before
     * that runs.
     */
    LinearLayout[] rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tool_personal, container,
                false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        return rootView;
    }

    /**
     * Needs the fragment's view to exist, because getView() is null until onCreateView has
     * returned one; called any earlier, every lookup would throw.
     */
    @Override
    public void initViews() {

        clock = getView().findViewById(R.id.clockIn_ll);
        service = getView().findViewById(R.id.service_ll);
        help = getView().findViewById(R.id.service_ll);
        statementLL = getView().findViewById(R.id.statement_ll);
        privacyLL = getView().findViewById(R.id.privacy_ll);
        memberLL = getView().findViewById(R.id.member_ll);
        head = getView().findViewById(R.id.head_ll);
        feedback = getView().findViewById(R.id.feedback_ll);
        about = getView().findViewById(R.id.about_ll);

        headIcon= getView().findViewById(R.id.headIcon);
        userName = getView().findViewById(R.id.userName);
        rows = new LinearLayout[]{clock,service,head,feedback,about,help,statementLL,privacyLL,memberLL};

        // An empty string stands for a missing stored name, so the name label shows blank rather
        // than null.
        String userNameLocal = getSharedPreferences().getString("userName", "");
        // The stored id is kept as a string and parsed here, with "0" when absent. A stored value
        // that is not a whole number makes Integer.valueOf throw NumberFormatException.
        CommonUtil.handlerHeadIcon(Integer.valueOf(getSharedPreferences().getString("id", "0")), headIcon, userNameLocal);
        userName.setText(userNameLocal);

        // Every element of rows must have been found in the layout; a missing id leaves a null
        // entry and setOnClickListener throws NullPointerException.
        for (int i = 0; i < rows.length; i++) {
            rows[i].setOnClickListener(listener);
        }


    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view's id. An id with no matching case falls through the
            // switch and nothing opens.
            switch (v.getId()) {


                case R.id.clockIn_ll:
                    Intent clock= new Intent(getActivity(), ClockInActivity.class);
                    startActivity(clock);
                    break;
                case R.id.service_ll:
                    Intent memberOrder = new Intent(getActivity(), ServiceActivity.class);
                    startActivity(memberOrder);
                    break;
                case R.id.statement_ll:
                    Intent statement = new Intent(getActivity(), StatementActivity.class);
                    startActivity(statement);
                    break;
                case R.id.privacy_ll:
                    Intent privacy = new Intent(getActivity(), PrivacyActivity.class);
                    startActivity(privacy);
                    break;
                case R.id.member_ll:
                    Intent pay = new Intent(getActivity(), WebActivity.class);
                    // The page URL comes from readFromLocal, called with a config key and a
                    // literal URL; the log label goes along so WebActivity can record the page
                    // view.
                    pay.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_pay_click_url", "http://www.pay-site.example/fanyi/pay.html"));
                    pay.putExtra(Constant.LOG_INFO, "pv_ps_付费翻译会员详情页");
                    startActivity(pay);
                    break;
                case R.id.head_ll:
                    Intent headIntent = new Intent(getActivity(), HPersonInfoActivity.class);
                    startActivity(headIntent);
                    break;
                case R.id.feedback_ll:
                    Intent feedback = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(feedback);
                    break;
                case R.id.about_ll:
                    Intent about = new Intent(getActivity(), AboutActivity.class);
                    startActivity(about);
                    break;
            }
        }
    };


    @Override
    public String getRequestTag() {
        return ToolMineFragment.class.getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, so returning to this tab from another screen counts
        // again.
        log("pv_ps_我的tab");
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests by this fragment's tag so their callbacks are not delivered once the
        // fragment is gone.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }
}
