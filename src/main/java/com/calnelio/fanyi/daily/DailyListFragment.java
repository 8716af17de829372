/*
 * Shows a list of daily items for the type read from the hosting DailyListActivity, with banner
 * text chosen by that type. onCreateView builds the views and requests page 1 through Volley, and
 * ResponseListener either fills the list or shows a no-data tip. A swipe requests the next page
 * from a background thread with ResponseListenerForRefresh, which only stores rows in the shared
 * datas field and posts message 1. mHandler then redraws the list or an end-of-content tip and
 * re-enables swiping. Tapping a row opens DailyDetailActivity with that row's id, and requests
 * tagged with the class name are cancelled in onDestroy.
 */
package com.calnelio.fanyi.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseFragment;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.ImageUtil;
import com.calnelio.fanyi.util.RequestUtil;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class DailyListFragment extends BaseFragment {


    View rootView;
    /**
     * Next page to request. It starts at 1 for the first load, and each swipe pre-increments it,
     * so the first swipe asks for page 2 and the second for page 3.
     */
    int pageNum = 1;
    ListView listView;
    /**
     * Rows from the latest successful response. Each success replaces the list rather than
     * appending to it, and it stays null until the first one arrives.
     */
    List<Map<String, Object>> datas;
    TextView bannerTitle;
    TextView bannerDescribe;
    SwipeRefreshLayout swipeRefreshLayout;
    int dailyType;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // When the host is another activity, dailyType keeps its default 0, and initBannner leaves
        // the banner texts as the layout defines them unless 0 equals one of the type constants.
        if (getActivity() instanceof DailyListActivity) {
            dailyType = ((DailyListActivity) getActivity()).getDailyType();
        }
        logLocal(" DailyListFragment,  精选内容类型 witch seance = " + dailyType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.daily_list_fragment, container, false);
        initView();
        initBannner();
        initRefreshLayout();
        initDatas(pageNum, new ResponseListener());
        return rootView;
    }

    public void initBannner() {
        bannerTitle = rootView.findViewById(R.id.bannerTitle);
        bannerDescribe = rootView.findViewById(R.id.bannerDescribe);
        if (dailyType == DailyListActivity.DAILY_TYPE_PAPER) {
            bannerTitle.setText("如何搞定MBA硕士论文?");
            bannerDescribe.setText("每天盐选一篇优质MBA论文，21天，你会发生彻底改变！");
        } else if (dailyType == DailyListActivity.DAILY_TYPE_TITLE_REPORT) {
            bannerTitle.setText("如何搞定MBA开题报告？");
            bannerDescribe.setText("开题报告的框架套路，逐个击破，你也可以7天搞定！");
        } else if (dailyType == DailyListActivity.DAILY_TYPE_TITLE_SELECT) {
            bannerTitle.setText("每天10篇MBA选题推荐");
            bannerDescribe.setText("总会找到一个平衡各方面因素的论文题目");
        }
    }

    public void initView() {
        listView = rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), DailyDetailActivity.class);
                Bundle bundle = new Bundle();
                // Reads the row's "id" entry and passes it as the string extra "id". A row without
                // that entry throws NullPointerException.
                bundle.putString("id", datas.get(position).get("id").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void initRefreshLayout() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is started from a new thread, so the disable step must be posted
                // back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Blocks further swipes while a page is in flight. mHandler
                                // re-enables it once message 1 arrives.
                                swipeRefreshLayout.setEnabled(false);
                            }
                        });
                        // Uses the refresh listener, so the views are redrawn by mHandler rather
                        // than directly in the callback.
                        initDatas(++pageNum, new ResponseListenerForRefresh());
                    }
                }).start();
            }
        });
    }

    public void initDatas(int pageNum, ResponseListener listener) {
        // The query pairs are appended with no separator before pageNum, so the constant must
        // supply it. For example, page 1 gives DAILY_LIST_URL +
        // "pageNum=1&userId=<id>&dailyType=<type>".
        String url = Constant.DAILY_LIST_URL + "pageNum=" + pageNum + "&userId=" + getUserId() + "&dailyType=" + dailyType;
        // The same listener object receives both the parsed response and any Volley error.
        CustomRequest request = new CustomRequest(getContext(), listener, listener, null, url, Request.Method.GET);
        // Tags the request so onDestroy can cancel it with cancelAll.
        request.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getContext()).add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under this tag so no listener touches the destroyed views.
        VolleyUtils.getRequestQueue(getContext()).cancelAll(getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only on first display.
        log("pv_ps_精选_列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 刷新页面
     */
    public class ResponseListener implements Response.Listener<Map<String, Object>>,
            Response.ErrorListener {

        /**
         * Holds the last toast shown by this listener.
         */
        Toast toast;

        @Override
        public void onErrorResponse(VolleyError error) {
            toast = Toast.makeText(getContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            // The status passes only when its toString is "1", so both the Integer 1 and the
            // String "1" count as success. A missing status counts as failure.
            if (response.get("status") == null || !"1".equals(response.get("status").toString())) {
                // The "data" field is shown as the error text, or the literal "null" when absent.
                String msg = response.get("data") == null ? "null" : response.get("data").toString();
                toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                datas = RequestUtil.parseResponseForDatas(response);
                if (CollectionUtils.isNotEmpty(datas)) {
                    LinearLayout layout = rootView.findViewById(R.id.tipsLL);
                    layout.setVisibility(View.GONE);
                    ListView listView = rootView.findViewById(R.id.listView);
                    listView.setVisibility(View.VISIBLE);
                    // A new adapter is set on every success instead of updating the old one.
                    listView.setAdapter(new MyAdapter(getContext(),datas));
                } else {
                    TextView tips = rootView.findViewById(R.id.tips);
                    tips.setText("无数据");
                    // Setting resource 0 removes the tip's background.
                    tips.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is posted by ResponseListenerForRefresh after every response, including
            // ones with a failed status, and after a network error.
            if (msg.what == 1) {
                swipeRefreshLayout.setRefreshing(false);
                if (CollectionUtils.isNotEmpty(datas)) {
                    ListView paperListView = rootView.findViewById(R.id.listView);
                    paperListView.setAdapter(new MyAdapter(getContext(),datas));
                    LinearLayout tipsLL = rootView.findViewById(R.id.tipsLL);
                    tipsLL.setVisibility(View.GONE);
                    paperListView.setVisibility(View.VISIBLE);
                } else {
                    // Here datas is null or empty, so the adapter reports zero rows and the list
                    // is cleared before being hidden.
                    MyAdapter myAdapter = new MyAdapter(getContext(), datas);
                    listView.setAdapter(myAdapter);
                    LinearLayout layout = rootView.findViewById(R.id.tipsLL);
                    layout.setVisibility(View.VISIBLE);
                    TextView tips = rootView.findViewById(R.id.tips);
                    tips.setText("休息一下，暂无更多内容");
                    tips.setBackgroundResource(0);
                    ListView listView = rootView.findViewById(R.id.listView);
                    listView.setVisibility(View.GONE);
                }
                // Re-enables the swipe that onRefresh disabled.
                swipeRefreshLayout.setEnabled(true);
            }
        }
    };

    /**
     * 刷新页面 for swipe refresh layout
     */
    public class ResponseListenerForRefresh extends ResponseListener {

        /**
         * Hides the inherited toast field, and the methods below assign this one.
         */
        Toast toast;

        @Override
        public void onErrorResponse(VolleyError error) {
            toast = Toast.makeText(getContext(), "[CODE 1001]网络请求失败，请稍后重试！", Toast.LENGTH_SHORT);
            toast.show();
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            // Unlike the parent, this touches no views. All redrawing happens in mHandler.
            if (response.get("status") == null || !"1".equals(response.get("status").toString())) {
                String msg = response.get("data") == null ? "null" : response.get("data").toString();
                toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // On a failed status datas keeps its previous rows, so mHandler redraws the old
                // page.
                datas = RequestUtil.parseResponseForDatas(response);
            }
            // Sent for both success and failed-status responses, as onErrorResponse sends it too,
            // so the spinner stops once any response or error arrives.
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Caches a row's child views on the row's tag so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView title;
        public TextView viewTimes;
        public TextView content;
        public ImageView imageView;
        public TextView praise;
        public TextView downloadTimes;
        public TextView createTime;
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * References the list passed in and hides the fragment's datas field inside the adapter.
         */
        List<Map<String, Object>> datas;

        public MyAdapter(Context context, List<Map<String, Object>> datas) {
            this.datas = datas;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // datas is still null when no load has brought rows yet.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a fresh row: inflate it and build its holder, otherwise
            // reuse the cached holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.daily_list_item, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.viewTimes = convertView.findViewById(R.id.viewtimes);
                holder.createTime = convertView.findViewById(R.id.createTime);
                holder.praise = convertView.findViewById(R.id.praise);
                holder.content = convertView.findViewById(R.id.content);
                holder.imageView = convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The keys title, viewTimes, praise, createTime and content are required. Any missing
            // one throws NullPointerException on toString.
            holder.title.setText(datas.get(position).get("title").toString());
            holder.viewTimes.setText(datas.get(position).get("viewTimes").toString());
            holder.praise.setText(datas.get(position).get("praise").toString());
            String createTime = CommonUtil.formatTo(datas.get(position).get("createTime").toString());
            holder.createTime.setText(createTime);
            holder.content.setText(datas.get(position).get("content").toString());
            // imageUrl is optional, and the image is loaded only when the key is present.
            if (datas.get(position).get("imageUrl") != null) {
                String imageUrl = datas.get(position).get("imageUrl").toString();
                ImageUtil.handleImageView(getContext(), imageUrl, holder.imageView);
            }
            return convertView;
        }
    }

    @Override
    public String getRequestTag() {
        // Every instance uses the same tag, so cancelAll in onDestroy cancels requests from any
        // DailyListFragment.
        return DailyListFragment.class.getName();
    }
}
