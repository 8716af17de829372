/*
 * Form screen that collects a major and a word count, shows a WeChat contact with an image loaded
 * from getWechatUrl, and posts the fields with Volley to the polish-create endpoint. onCreate
 * inflates the layout before initViews looks up the views and wires submit. The submit click runs
 * check, builds the parameter map, and calls publish, which disables the button and queues a
 * tagged CustomRequest. Responses go to ResponseListener from BaseCreateActivity.
 */
package com.calnelio.fanyi.create;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseCreateActivity;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CreatePolishActivity extends BaseCreateActivity {

    TextView[] textViews;
    TextView major,wordsNum;
    TextView tips;
    TextView wechat;
    Button copy;
    ImageView wechatIV;

    String inputHints = "内容填写不全";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_polish);
        initViews();
    }

    /**
     * The span is in dip units because the second AbsoluteSizeSpan argument is true; it sizes the
     * hint at 14 regardless of the view's own text size.
     */
    public void initTextView(TextView textView,String hint){

        SpannableString spannableString = new SpannableString(hint);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHint(new SpannedString(spannableString));
    }

    public void initViews() {
        copy = findViewById(R.id.copy);
        // Hands the copy button and the getWechat value to CommonUtil.copy before the other views
        // are looked up.
        CommonUtil.copy(copy, this, getWechat());
        major = findViewById(R.id.major);
        wordsNum = findViewById(R.id.wordsNum);
        wechat = findViewById(R.id.wechat);
        wechatIV = findViewById(R.id.imageView);

        // A malformed URL is only logged; the image view stays unset and the rest of the setup
        // continues.
        try {
            URL url = new URL(getWechatUrl());
            logLocal( "开始网络图片");
            requestImg(url, wechatIV);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        wechat.setText(getWechat());

        initTextView(major,"您的专业");
        initTextView(wordsNum,"请填写字数");

        tips = findViewById(R.id.tips);

        // check walks this array in order and stops at the first empty field, so both fields are
        // required.
        textViews = new TextView[]{major,wordsNum};

        // submit is inherited from BaseCreateActivity; publish relies on it being assigned here.
        submit =  findViewById(R.id.question_ok_btn) ;

        setSubmitText("发布");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(check()){
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("major",major.getText().toString());
                    params.put("wordsNum",wordsNum.getText().toString());
                    params.put("userId", getLocalUserId());
                    publish(params);
                }

            }
        });
    }

    /**
     * The same ResponseListener instance serves as both success and error listener. The request is
     * tagged with getRequestTag so the queue can find it by that tag. The button is disabled and
     * greyed before the request is queued.
     */
    public void publish(HashMap<String, String> params){


        ResponseListener responseListener = new ResponseListener();


        String baseUrl = Constant.URL_BASE + "v3/article/polish/create";
        CustomRequest request = new CustomRequest(this , responseListener, responseListener, params, baseUrl, Request.Method.POST);
        request.setTag(getRequestTag());
        submit.setEnabled(false);
        submit.setText("正在全力发布");
        submit.setTextColor(Color.GRAY);
        VolleyUtils.getRequestQueue(this).add(request);
        CommonUtil.localLog("降重|润色");
    }
    private boolean check() {
        for(int i=0;i< textViews.length;i++){
            // isEmpty rejects only empty text, so a field holding just spaces passes the check.
            if(textViews[i].getText() ==null || StringUtils.isEmpty(textViews[i].getText().toString())){
                tips.setText(inputHints);
                return false;
            }
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_新建润色");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getRequestTag() {
        // publish tags every request with this string.
        return "CreateQuestionActivity";
    }
}
