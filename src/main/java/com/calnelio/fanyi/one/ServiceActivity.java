/*
 * Shows the customer-service screen from the tool_service layout. It displays the WeChat id from
 * getWechat(), loads the QR image with the inherited initWechatImageView, and wires a copy button
 * for that id. It also links to the privacy and statement screens, and onResume logs a page view.
 */
package com.calnelio.fanyi.one;

import android.content.Intent;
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

public class ServiceActivity extends BaseCreateActivity  {
    Button statement;
    Button privacy;
    Button copy;
    TextView wechat;
    ImageView wechatIV;
    @Override
    public String getRequestTag() {
        return ServiceActivity.class.getName();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before the findViewById calls that follow.
        setContentView(R.layout.tool_service);
        statement = findViewById(R.id.statement);
        privacy = findViewById(R.id.privacy);
        copy = findViewById(R.id.copy);
        wechat = findViewById(R.id.wechat);
        wechat.setText(getWechat());
        wechatIV = findViewById(R.id.wechatIV);
        // Uses the base class's image loader, since this class does not override it.
        initWechatImageView(wechatIV);
        // The copy button is bound to the same id string shown in the wechat text view.
        CommonUtil.copy(copy, ServiceActivity.this,getWechat());
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ServiceActivity.this, PrivacyActivity.class);
                ServiceActivity.this.startActivity(intent);
            }
        });
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ServiceActivity.this, StatementActivity.class);
                ServiceActivity.this.startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records this screen's page view each time it comes to the foreground.
        log("pv_ps_我的_客服");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
