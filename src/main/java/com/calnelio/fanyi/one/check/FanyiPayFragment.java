/*
 * Shows a paid-membership panel whose title, description and image come from readFromLocal keys,
 * and opens WebActivity on a configured URL from either the button or the panel row. onCreateView
 * inflates the layout before the two init methods look up their views in rootView, so those
 * methods must run after inflation. Both click handlers build the same intent, including a log tag
 * extra.
 */
package com.calnelio.fanyi.one.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseFragment;
import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.ImageUtil;
import com.calnelio.fanyi.util.VolleyUtils;

import org.apache.commons.lang.StringUtils;

public class FanyiPayFragment extends BaseFragment {
    View rootView;

    ImageView payImage;
    TextView payTitle;
    TextView payDescribe;
    Button payFanyiBtn;
    LinearLayout payLL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fanyi_pay_fragment, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        initPayFanyiButton();
        initPayRegion();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public String getRequestTag() {
        // onDestroy passes this class-name tag to cancelAll, so any request added under it ends
        // with the fragment.
        return FanyiPayFragment.class.getName();
    }

    public void initPayFanyiButton() {
        payFanyiBtn = rootView.findViewById(R.id.payFanyiBtn);
        payFanyiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The URL is read at click time rather than during setup, so a value stored after
                // the view was built still applies.
                intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_pay_click_url", "http://www.appsite.example/fanyi/pay.html"));
                intent.putExtra(Constant.LOG_INFO, "pv_ps_付费翻译会员详情页");
                startActivity(intent);
            }
        });
    }

    public void initPayRegion() {
        payTitle = rootView.findViewById(R.id.payTitle);
        payTitle.setText(readFromLocal("conf_one_pay_title", "付费尊享权益"));

        payDescribe = rootView.findViewById(R.id.payDescribe);
        payDescribe.setText(readFromLocal("conf_one_pay_describe ", "1、极速生成:   分钟级\n2、语言扩展：13种语言\n3、文件大小：15M以内\n "));

        payImage = rootView.findViewById(R.id.payImage);
        String payImageUrl = readFromLocal("conf_one_pay_image_url");
        // Only a non-blank URL starts a load; otherwise the layout's own image stays.
        if (StringUtils.isNotBlank(payImageUrl)) {
            ImageUtil.handleImageView(getContext(), payImageUrl, payImage);
        }

        payLL = rootView.findViewById(R.id.payLL);
        // The whole row opens the same page as the button, with the same log extra.
        payLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra(Constant.WEB_CONTENT_URL, readFromLocal("conf_one_pay_click_url", "http://www.appsite.example/fanyi/pay.html"));
                intent.putExtra(Constant.LOG_INFO, "pv_ps_付费翻译会员详情页");
                startActivity(intent);
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Volley's cancelAll drops queued or running requests with this tag, so their callbacks
        // are not delivered after destruction.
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
}
