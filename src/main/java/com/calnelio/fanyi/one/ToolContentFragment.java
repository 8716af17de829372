/*
 * Provides a content tab. onCreateView inflates tool_conent, shows the host's action bar and binds
 * views through initContent(), then requests today's daily item through initData(). The default
 * placeholder block stays visible until a success response carries a non-empty data map. That
 * response fills the title, description and date, loads the image with Glide, and swaps in the
 * detail block, which is clickable. Two "more" buttons open ToolSeniorMoreActivity and
 * ToolHotMoreActivity. Requests carry the class-name tag and are cancelled in onDestroy.
 */
package com.calnelio.fanyi.one;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseFragment;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.RequestUtil;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class ToolContentFragment extends BaseFragment
{
    LinearLayout dailyDetail;
    LinearLayout dailyDefault;
    TextView seniorMoreBtn;
    TextView hotMoreBtn;
    TextView dailyTitle;
    TextView dailyDate;
    TextView dailyDescribe;
    ImageView dailyImage;

    @Override
    public String getRequestTag() {
        // The class name is the tag used both to mark and to cancel this fragment's requests.
        return ToolContentFragment.class.getName();
    }
    /**
     * Must run before initData(), because the response listener writes into the views bound here.
     */
    public void initContent(View v) {
        seniorMoreBtn = v.findViewById(R.id.seniorMoreBtn);
        hotMoreBtn = v.findViewById(R.id.hotMoreBtn);
        dailyTitle = v.findViewById(R.id.dailyTitle);
        dailyDate = v.findViewById(R.id.dailyDate);
        dailyDescribe = v.findViewById(R.id.dailyDescribe);
        dailyImage = v.findViewById(R.id.dailyImage);
        seniorMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log("pv_click_每日精选_查看更多");
                Intent intent = new Intent(getActivity(), ToolSeniorMoreActivity.class);
                startActivity(intent);
            }
        });
        hotMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log("pv_click_热门文章_查看更多");
                Intent intent = new Intent(getActivity(), ToolHotMoreActivity.class);
                startActivity(intent);
            }
        });
        dailyDetail = v.findViewById(R.id.contentDetail);
        dailyDefault = v.findViewById(R.id.contentDefault);
        // Starts with the placeholder shown and the detail hidden, so a failed or empty response
        // leaves the placeholder in place.
        dailyDefault.setVisibility(View.VISIBLE);
        dailyDetail.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tool_conent, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        initContent(view);
        // The request is queued only after initContent() has bound every view it will update.
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering a response to views of a destroyed
        // fragment.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        log("pv_ps_攻略tab");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // The date parameter is CommonUtil.getToday(), so the server is asked only for the current
        // day's item.
        String url = Constant.URL_BASE+"v4/one/daily/view?date=" + CommonUtil.getToday();
        ResponseListener responseListener = new ResponseListener();
        CustomRequest customRequest = new CustomRequest(getActivity(), responseListener,responseListener, null, url, Request.Method.GET);
        customRequest.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getActivity()).add(customRequest);
        // Logged right after queuing, before any response has arrived.
        logLocal("onResponse step 0");
    }

    public class ResponseListener implements Response.Listener<Map<String, Object>>, Response.ErrorListener
    {
        private Toast toast;

        @Override
        public void onErrorResponse(VolleyError error) {
            toast = Toast.makeText(getActivity(), "[CODE 1001]网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onResponse(Map<String, Object> result) {
            // Accepts the response only when the status's toString() equals "1".
            if (result.get("status") != null && "1".equals(result.get("status").toString()))
            {
                Map<String,Object> daily = RequestUtil.parseResponseForDataMap(result);
                // MapUtils.isNotEmpty treats both a null map and an empty map as no item, which
                // keeps the placeholder showing.
                if(MapUtils.isNotEmpty(daily)) {
                    // Calls toString() on each key directly, so a non-empty map that lacks any of
                    // these keys throws NullPointerException.
                    dailyTitle.setText(daily.get("dailyTitle").toString());
                    dailyDescribe.setText(daily.get("dailyDescribe").toString());
                    dailyDate.setText(daily.get("dailyDate").toString());
                    String dailyImageUrl = daily.get("dailyImageUrl").toString();
                    String dailyDetailUrl = daily.get("dailyDetailUrl").toString();
                    // Shows imageholder while loading and imagefaile if loading fails.
                    // DiskCacheStrategy.ALL keeps both the original and the transformed image on
                    // disk.
                    RequestOptions options = new RequestOptions()
                            //加载成功之前占位图
                            .placeholder(R.drawable.imageholder)
                            //加载错误之后的错误图
                            .error(R.drawable.imagefaile)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(ToolContentFragment.this.getContext()).load(dailyImageUrl).apply(options).into(dailyImage);

                    //父布局可点击
                    dailyDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            log("pv_click_每日精选_查看详情");
                            log("pv_click_每日精选_查看更多");
                            Intent intent = new Intent(getActivity(), ToolSeniorMoreActivity.class);
                            startActivity(intent);
                        }
                    });
                    // The blocks are swapped only after every field has been filled.
                    dailyDefault.setVisibility(View.GONE);
                    dailyDetail.setVisibility(View.VISIBLE);
                }else {
                    dailyDefault.setVisibility(View.VISIBLE);
                    dailyDetail.setVisibility(View.GONE);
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
                toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }


}
