/*
 * Shows the about screen. onCreate loads the bang_about layout and shows the WeChat contact text
 * from the base class's getWechat(). It loads the QR image from getWechatUrl(), wires the copy
 * button and the privacy and statement links, and shows the installed app's version name. onResume
 * records a page-view event through the inherited log().
 */
package com.calnelio.fanyi.navigation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseCreateActivity;
import com.calnelio.fanyi.login.PrivacyActivity;
import com.calnelio.fanyi.login.StatementActivity;
import com.calnelio.fanyi.util.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class AboutActivity extends BaseCreateActivity  {
    Button statement;
    Button privacy;
    Button copy;
    TextView versionName;
    TextView wechat;
    ImageView wechatIV;
    @Override
    public String getRequestTag() {
        return AboutActivity.class.getName();
    }

    /**
     * Overrides the base loader so that the URL string is parsed first. A malformed URL is caught
     * and its stack trace printed, and the image view then keeps whatever the layout gave it.
     */
    @Override
    public void initWechatImageView(ImageView wechatImageView) {
        try {
            URL wechatUrl = new URL(getWechatUrl());
            logLocal("开始加载客服二维码imageview"+getWechatUrl());
            requestImg(wechatUrl, wechatImageView);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or each lookup returns null.
        setContentView(R.layout.bang_about);
        statement = findViewById(R.id.statement);
        versionName = findViewById(R.id.versionCode);
        privacy = findViewById(R.id.privacy);
        copy = findViewById(R.id.copy);
        wechat = findViewById(R.id.wechat);
        wechat.setText(getWechat());
        wechatIV = findViewById(R.id.wechatIV);
        // Runs only after wechatIV has been found, because the loader writes into that view.
        initWechatImageView(wechatIV);
        // CommonUtil.copy gets the button, this activity and the same WeChat id that is shown as
        // text.
        CommonUtil.copy(copy, AboutActivity.this,getWechat());
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AboutActivity.this, PrivacyActivity.class);
                AboutActivity.this.startActivity(intent);
            }
        });
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AboutActivity.this, StatementActivity.class);
                AboutActivity.this.startActivity(intent);
            }
        });
        // getVersionName() declares Exception, so the call is wrapped; on failure the version text
        // view keeps its layout default.
        try {
            versionName.setText(getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_关于");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks PackageManager for this app's own PackageInfo, using flags 0 so no optional sections
     * are requested, and returns versionName. PackageManager.NameNotFoundException is thrown if
     * the package cannot be found.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        return packInfo.versionName;
    }
}
