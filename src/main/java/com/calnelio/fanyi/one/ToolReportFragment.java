/*
 * Shows the user's plagiarism-check reports as a list, one row per order. onCreateView wires the
 * sample-report row and asks the server for the first page, with one ResponseListener handling
 * both success and failure. On success with data, MyAdapter builds each row and chooses the label
 * and enabled buttons from the order's status. With no data, or a failed status, the sample row is
 * shown instead. Requests carry this fragment's tag so onDestroy can cancel them.
 */
package com.calnelio.fanyi.one;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseFragment;
import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.create.CreateCheckActivity;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.RequestUtil;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class ToolReportFragment extends BaseFragment {

	/**
	 * Sample-report row, made visible only when the server returns no reports or a failed status;
	 * tapping it opens CreateCheckActivity.
	 */
	LinearLayout reportDemo;

	/**
	 * Left empty; all view setup happens in onCreateView through init.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void init(View view) {
		reportDemo = view.findViewById(R.id.reportDemo);
		reportDemo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log("pv_click_查重报告示例");
				Intent createCheck = new Intent(getActivity(), CreateCheckActivity.class);
				startActivity(createCheck);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tool_report, container,
				false);

		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		init(rootView);
		// Always loads page 1 here; the same listener object receives both the result and any
		// network error.
		initMyReportList(1, new ResponseListener());


		return rootView;
	}

	@Override
	public String getRequestTag() {
		return ToolReportFragment.class.getName();
	}

	public void initMyReportList(int pageNum , ResponseListener responseListener) {

		// For example, userId 42 and page 1 give URL_BASE +
		// "v4/one/checkOrder/mine?userId=42&pageNum=1".
		String url = Constant.URL_BASE + "v4/one/checkOrder/mine?userId="+ getUserId() +"&pageNum=" + pageNum;
		CustomRequest request = new CustomRequest(getActivity(),
				responseListener, responseListener, null,
				url, Request.Method.GET);
		// The tag lets onDestroy cancel this request if the fragment is destroyed before it
		// completes.
		request.setTag(getRequestTag());
		VolleyUtils.getRequestQueue(getActivity()).add(request);
	}

	/**
	 * Turns on a row's buttons from its data: download only if "downloadUrl" is present,
	 * view-report only if "result" is present, and the reduction link in every case.
	 */
	public void initItemButton(List<Map<String , Object>> datas, int pos, ViewHolder holder , String title , Context context){
        final Object downloadUrl = datas.get(pos).get("downloadUrl");
		if (downloadUrl != null ){
			setTextViewStatus(true, holder.downloadText);
			holder.download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					log("downloadReport");
					Toast.makeText(getContext(), "[查重报告]下载中，进度请查看通知栏！", Toast.LENGTH_SHORT).show();
					// A title "Thesis" gives "查重报告-论文查重-Thesis.zip".
					String downloadFileName = "查重报告-论文查重-"+title+".zip";
					long downloadId = CommonUtil.downloadFile(context, downloadUrl.toString(), downloadFileName);

					// The download id and file name go to local storage so they can be read after
					// this click handler returns.
					writeToLocal("downloadId", String.valueOf(downloadId));
					writeToLocal("downloadFileName", downloadFileName);
					// Disables the row's download button after one tap, so that row cannot start a
					// second download until it is rebuilt.
					holder.download.setEnabled(false);
					setTextViewStatus(false, holder.downloadText);
				}
			});
		}
		final Object resultObj = datas.get(pos).get("result");
		if (resultObj != null){
			setTextViewStatus(true, holder.viewReportText);
			holder.viewReport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					log("viewReport");
					Intent webViewIntent = new Intent(context,WebActivity.class);
					webViewIntent.putExtra(Constant.WEB_CONTENT_URL, resultObj.toString());
					webViewIntent.putExtra(Constant.LOG_INFO,"pv_ps_报告_预览报告");
					webViewIntent.putExtra(WebActivity.ISOVERVIEWMODE, WebActivity.ISOVERVIEWMODE_ON);
					startActivity(webViewIntent);
				}
			});
		}

		// The reduction link is highlighted and wired whatever the report fields hold.
		setTextViewStatus(true, holder.reductionText);
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log("reductionFromReport");
				Intent webViewIntent = new Intent(context,WebActivity.class);
				webViewIntent.putExtra(Constant.WEB_CONTENT_URL, Constant.URL_REDUCTION_WEB);
				webViewIntent.putExtra(Constant.LOG_INFO,"pv_ps_报告_论文降重");
				startActivity(webViewIntent);
			}
		});
	}

	/**
	 * true gives theme background with white text; false gives white background with dark gray
	 * text. Only colours change, not the enabled state.
	 */
	public void setTextViewStatus(boolean canClick, TextView textView){
		logLocal("setTextViewStatus");
		if (canClick ) {
			textView.setBackgroundColor(getResources().getColor(R.color.color_theme));
			textView.setTextColor(getResources().getColor(R.color.withe));
		}else{
			textView.setBackgroundColor(getResources().getColor(R.color.withe));
			textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		log("pv_ps_报告tab(报告列表)");
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Holds one row's views. A new one is created on every getView call, so holders are never
	 * reused between rows.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView author;
		public TextView status;
		public LinearLayout download;
		public LinearLayout viewReport;
		public LinearLayout share;
		public TextView downloadText;
		public TextView viewReportText;
		public TextView reductionText;
		public TextView createTime;
		public LinearLayout reportLL;
	}

	private class MyAdapter extends BaseAdapter {

		List<Map<String , Object>> datas;
		private LayoutInflater mInflater;
		private Context context;

		public MyAdapter(Context context ,List<Map<String , Object>> datas) {
			this.datas = datas;
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int pos, View convertView, ViewGroup parent) {

			// Inflates a fresh row on every call and ignores convertView, so each bind starts from
			// the layout's default state.
			convertView = mInflater.inflate(R.layout.tool_report_item, null);
			final ViewHolder holder = new ViewHolder();
			holder.title = convertView.findViewById(R.id.title);
			holder.author = convertView.findViewById(R.id.author);
			holder.status = convertView.findViewById(R.id.status);
			holder.download = convertView.findViewById(R.id.download);
			holder.viewReport = convertView.findViewById(R.id.viewReport);
			holder.viewReportText = convertView.findViewById(R.id.viewReportText);
			holder.reductionText = convertView.findViewById(R.id.reductionText);
			holder.share = convertView.findViewById(R.id.share);
			holder.downloadText = convertView.findViewById(R.id.downloadText);
			holder.createTime = convertView.findViewById(R.id.createTime);
			holder.reportLL = convertView.findViewById(R.id.reportLL);


			// "title", "author" and "createTime" must be present, because calling toString on a
			// missing value throws NullPointerException.
			String title = datas.get(pos).get("title").toString();
			holder.title.setText(title);
			holder.author.setText(datas.get(pos).get("author").toString());
			holder.createTime.setText(datas.get(pos).get("createTime").toString());
			// Status mapping: null shows "未知状态"; "1" shows "进行中" and a dialog on tap; "2" keeps
			// "已完成" and enables the buttons. Any other value is shown as-is, and the texts "进行中",
			// "已完成" and "已过期" get the same handling as their codes.
			String statusStr = "已完成";
			final Object status = datas.get(pos).get("status");
			if (status == null ){
				statusStr = "未知状态";
			}else if (status.toString().equals("1")){
				statusStr = "进行中";
				holder.reportLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.showDialog(context,
								"查重报告尚未生成，提交查重后预计30分钟内完成查重，当前查重订单较多，可能会延时出结果，请谅解!",
								"查重进行中", "好的，我知道了", false);
					}
				});
			}else if (status.toString().equals("2")){
                initItemButton(datas, pos , holder ,title, context);
			}else {
				String statusText = status.toString();
				statusStr = statusText;
				if ( statusText.equals("进行中")){
					holder.reportLL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtil.showDialog(context,
									"查重报告尚未生成，提交查重后预计30分钟内完成查重，当前查重订单较多，可能会延时出结果，请谅解!",
									"查重进行中", "好的，我知道了", false);
						}
					});
				}
				if (statusText.equals("已完成")){
					initItemButton(datas, pos, holder, title, context);
				}
				// For expired orders, download, view and share are disabled. Download and view are
				// greyed, while the reduction text stays in the highlighted colours.
				if (statusText.equals("已过期")){
					holder.download.setEnabled(false);
					setTextViewStatus(false, holder.downloadText);
					holder.viewReport.setEnabled(false);
					setTextViewStatus(false, holder.viewReportText);
					holder.share.setEnabled(false);
					setTextViewStatus(true, holder.reductionText);
				}
			}
			holder.status.setText(statusStr);

			return convertView;
		}
	}

   /**
    * Handles both outcomes of the report-list request and updates either the list or the sample
    * row.
    */
   public class ResponseListener implements Response.Listener<Map<String , Object>>, Response.ErrorListener {
       Toast t;

	   @SuppressWarnings("unchecked")
	   @Override
	   public void onResponse(Map<String , Object> response) {
		   // Only a "status" of "1" counts as success. A missing status goes to the failure
		   // branch.
		   if (response.get("status") != null && "1".equals(response.get("status").toString())) {
			   List<Map<String, Object>> datas = RequestUtil.parseResponseForDatas(response);
			   if (CollectionUtils.isNotEmpty(datas)) {
				   // The list is looked up through the activity, so the fragment must still be
				   // attached when the response arrives.
				   ListView reportList = getActivity().findViewById(R.id.myReports);
				   reportList.setVisibility(View.VISIBLE);
				   reportList.setAdapter(new MyAdapter(getActivity(), datas));
			   }else{
				   reportDemo.setVisibility(View.VISIBLE);
			   }
		   } else {
			   // Shows the server's "data" field as the message, or the text "null" when it is
			   // absent, then reveals the sample row.
			   String msg = response.get("data") == null ? "null":response.get("data").toString();
			   t = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			   t.show();
			   reportDemo.setVisibility(View.VISIBLE);
		   }
	   }

	   @Override
	   public void onErrorResponse(VolleyError error) {
		   // A network error only shows a toast. The sample row stays hidden, so the screen shows
		   // neither the list nor the sample.
		   t = Toast.makeText(getActivity(), "[CODE 1001]网络请求失败，请稍后重试！",
				   Toast.LENGTH_SHORT);
		   t.show();
	   }
   }
}
