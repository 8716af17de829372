/*
 * A form for creating a new duplicate-check order. onCreateView inflates the layout, wires the
 * views and click handlers, and fills the two language spinners. Tapping submit runs check(). It
 * needs all three fields filled and the content at least 1000 characters long, and it shows the
 * first problem in tipsTV. When the input passes, the button is disabled and publish() posts the
 * title, content, author and stored user id. ResponseListener shows the outcome in a dialog and
 * turns the button back on after a failure, so it stays off only after a successful submit.
 */
package com.calnelio.fanyi.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseFragment;
import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 创建新的查重
 *
 */
public class CreateTextCheckFragment extends BaseFragment {


    View rootView;
    Spinner fromSpinner;
    Spinner toSpinner;
    Button statement;

    TextView tipsTV;
    Button submit;

    /**
     * Needs rootView to be inflated already, because both spinners are looked up through it.
     */
    public void initLanguageSpinner() {
        fromSpinner = rootView.findViewById(R.id.from);
        toSpinner = rootView.findViewById(R.id.to);
        // The two arrays run in opposite order, so with each spinner on its first item the default
        // pair is English to Chinese.
        String[] fromLanguages = new String[]{"英语", "中文"};
        String[] toLanguages = new String[]{"中文", "英语"};
        //适配器
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, fromLanguages);
        ArrayAdapter<String> toAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, toLanguages);
        //设置样式
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        fromSpinner.setAdapter(fromAdapter);
        toSpinner.setAdapter(toAdapter);
    }

    TextView paperTitle;
    TextView paperOwner;
    TextView paperContent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment hands the view back and the container
        // attaches it.
        rootView = inflater.inflate(
                R.layout.tool_order, container, false);
        // rootView must be assigned before either init method runs, since both find their views
        // through it.
        initViews();

        initLanguageSpinner();
        return rootView;
    }

    public void initViews() {
        tipsTV = rootView.findViewById(R.id.tipsTV);
        submit = rootView.findViewById(R.id.createCheck);
        statement = rootView.findViewById(R.id.statement);
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The target page comes from local config under this key, with a built-in default
                // used when no value is stored.
                intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_more_click_url", "http://www.app-site.example/one/more.html"));
                startActivity(intent);
            }
        });

        paperTitle = rootView.findViewById(R.id.paperTitle);
        paperOwner = rootView.findViewById(R.id.paperOwner);
        paperContent = rootView.findViewById(R.id.paperContent);
        // This array follows the same order as inputHints, so check() can show the hint at the
        // index of the first empty field.
        textViews = new TextView[]{paperTitle, paperOwner, paperContent};
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    // Disabling the button before sending stops repeated taps from posting
                    // duplicate orders; ResponseListener turns it back on for any failed result.
                    setButtonIsEnable(submit, false);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("title", paperTitle.getText().toString());
                    params.put("content", paperContent.getText().toString());
                    params.put("author", paperOwner.getText().toString());
                    // Falls back to "0" when no user id is stored in shared preferences.
                    String userId = getSharedPreferences().getString("id", "0");
                    params.put("userId", userId);
                    publish(params);
                }
            }
        });

    }

    TextView[] textViews;

    /**
     * Queues a POST to the checkOrder create endpoint with the given map, tagged with
     * getRequestTag(). It then clears and hides tipsTV so an old validation hint does not stay on
     * screen while the request runs.
     */
    public void publish(HashMap<String, String> map) {
        ResponseListener listener = new ResponseListener();
        String url = Constant.URL_BASE + "v4/one/checkOrder/create?";
        CustomRequest request = new CustomRequest(getActivity(), listener, listener, map, url, Request.Method.POST);
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getActivity()).add(request);
        tipsTV.setText("");
        tipsTV.setVisibility(View.GONE);
    }

    /**
     * The order is title, author, content, matching textViews index by index.
     */
    String[] inputHints = new String[]{"请输入或粘贴您的论文题目!", "请输入或粘贴您的作者的名字!"
            , "请输入或粘贴您的查重内容!"};

    /**
     * Checks the fields in order and stops at the first empty one. For example, with the title
     * filled and the author blank it shows inputHints[1] and returns false without checking the
     * content length. A content of 999 characters is rejected and 1000 is accepted.
     */
    private boolean check() {
        for (int i = 0; i < textViews.length; i++) {
            if (textViews[i].getText() == null || StringUtils.isEmpty(textViews[i].getText().toString())) {
                tipsTV.setText(inputHints[i]);
                tipsTV.setVisibility(View.VISIBLE);
                return false;
            }
        }
        // 查重文本长度判断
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
        return CreateTextCheckFragment.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * One instance serves as both the success and the error listener of a single request.
     */
    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener {
        Toast t;

        @Override
        public void onErrorResponse(VolleyError error) {
            // A network or server error shows a generic failure dialog and turns the button back
            // on so the user can retry.
            CommonUtil.showDialog(getActivity(), "[CODE 1002]服务异常，请稍后重试！", "提交失败", "好的", false);
            setButtonIsEnable(submit, true);
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            Object status = response.get("status");
            // A reply without a status is treated the same as a network error.
            if (status == null) {
                CommonUtil.showDialog(getActivity(), "[CODE 1002]服务异常，请稍后重试！", "提交失败", "好的", false);
                setButtonIsEnable(submit, true);
                return;
            }
            // Compares the string form, so either an Integer 1 or the string "1" counts as
            // success. On success the button stays disabled, which prevents the same order from
            // being sent again.
            if ("1".equals(status.toString())) {
                CommonUtil.showDialog(getActivity(), response.get("data").toString(), "已提交", "好的，我知道了", true);
            } else {
                CommonUtil.showDialog(getActivity(), response.get("data").toString(), "提交失败", "好的", false);
                setButtonIsEnable(submit, true);
            }
        }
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

    /**
     * Swaps the background between the theme color and the forbidden color so the disabled state
     * is visible as well as enforced.
     */
    public void setButtonIsEnable(Button button, boolean isEnable) {
        if (isEnable) {
            button.setEnabled(true);
            button.setBackgroundColor(getResources().getColor(R.color.color_theme));
        } else {
            button.setEnabled(false);
            button.setBackgroundColor(getResources().getColor(R.color.button_forbidden));
        }

    }
}
