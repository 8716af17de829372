/*
 * Lists a user's translated documents in a grid and lets each row preview, download or share its
 * result file. initData sends a tagged Volley GET, ResponseListener switches between the loading,
 * empty and list views and hands the rows to MyAdapter, and onDestroy cancels requests by that
 * tag. Downloads run on a background executor, write into the app's files directory through
 * getDocumentFile, and report back on the UI thread. Preview and share need a finished status and
 * a file already on disk. The download button first passes through the storage permission flow,
 * with pendingItem carrying the row across the permission callback.
 */
package com.calnelio.fanyi.main.document;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseFragment;
import com.calnelio.fanyi.main.ProgressDialogFragment;
import com.calnelio.fanyi.response.CommonListResponseListener;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;
import com.calnelio.fanyi.util.VolleyUtils;
import com.calnelio.fanyi.util.request.CustomRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Each row is a Map read by the keys source, target, status, fileName, fileSize, createTime and
 * resultUrl; every key read through toString() must be present, or that call throws
 * NullPointerException.
 */
public class DocumentListFragment extends BaseFragment {
    private View rootView;
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request made from
     * showPermissionExplanationDialog.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 100;
    private GridView documentGV;
    private LinearLayout noDataTips;
    private LinearLayout tips;
    private ScrollView scrollView;
    /**
     * Row waiting for the storage permission result; it is set when the user agrees to the
     * request, read when the grant arrives, and overwritten by each later request.
     */
    Map<String, Object> pendingItem;

    @Override
    public String getRequestTag() {
        // The same tag marks every list request and is passed to cancelAll in onDestroy, so only
        // this screen's requests are cancelled.
        return DocumentListFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be an AppCompatActivity with a support action bar, because the cast and
        // show() run unchecked; the grid itself is looked up later, in handleResponseData.
        rootView = inflater.inflate(R.layout.fanyi_document_list, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        scrollView = rootView.findViewById(R.id.scrollView);
        tips = rootView.findViewById(R.id.tips);
        noDataTips = rootView.findViewById(R.id.noDataTips);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the views exist, because initData changes the visibility of
        // tips, scrollView and noDataTips right away.
        initData();
    }

    @Override
    public void initData() {
        // One listener serves as both the success and the error callback of CustomRequest, and the
        // list is limited to the current user through the userId query parameter.
        ResponseListener responseListener = new ResponseListener(getContext());
        String url = Constant.URL_BASE + "v1/fanyi/list?userId=" + getUserId();
        CustomRequest mRequest =
                new CustomRequest(getActivity(), responseListener, responseListener, null, url, com.android.volley.Request.Method.GET);
        mRequest.setTag(getRequestTag());
        VolleyUtils.getRequestQueue(getActivity()).add(mRequest);
        // Until handleData runs, only the loading tips show; the grid and the empty-state panel
        // stay hidden.
        tips.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        noDataTips.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering any pending list response to handleData
        // after the fragment is destroyed.
        VolleyUtils.getRequestQueue(getActivity()).cancelAll(getRequestTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes a fixed page tag to the base class log each time the list returns to the
        // foreground.
        log("pv_ps_翻译记录列表");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A new adapter is built for each response, so a reload replaces the whole grid content
     * instead of merging rows.
     */
    public void handleResponseData(List<Map<String, Object>> dataList) {
        // 创建一个自定义适配器
        MyAdapter adapter = new MyAdapter(getActivity(), dataList);

        // 将适配器设置为GridView的Adapter
        documentGV = rootView.findViewById(R.id.documentGV);
        documentGV.setAdapter(adapter);
    }

    public class ResponseListener extends CommonListResponseListener {
        public ResponseListener(Context context) {
            super(context);
        }

        @Override
        public void handleData(List<Map<String, Object>> dataList) {
            // A null list and an empty list both count as no data, because
            // CollectionUtils.isNotEmpty returns false for either, so the empty panel shows
            // instead of the grid.
            if (CollectionUtils.isNotEmpty(dataList)) {
                handleResponseData(dataList);
                tips.setVisibility(View.GONE);
                noDataTips.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            } else {
                noDataTips.setVisibility(View.VISIBLE);
                tips.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds each row map to a fanyi_document_item view; it keeps the list it was given and uses
     * the position as the item id.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> data;
        private LayoutInflater inflater;

        public MyAdapter(Context context, List<Map<String, Object>> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Views are inflated and looked up once per new row; later calls reuse the ViewHolder
            // stored in the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fanyi_document_item, parent, false);

                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.image);
                holder.fileName = convertView.findViewById(R.id.fileName);
                holder.fileSize = convertView.findViewById(R.id.size);
                holder.isDownload = convertView.findViewById(R.id.isDownload);
                holder.createTime = convertView.findViewById(R.id.createTime);
                holder.target = convertView.findViewById(R.id.target);
                holder.source = convertView.findViewById(R.id.source);
                holder.status = convertView.findViewById(R.id.status);
                holder.viewBtn = convertView.findViewById(R.id.view);
                holder.downloadBtn = convertView.findViewById(R.id.download);
                holder.shareBtn = convertView.findViewById(R.id.share);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are set again on every bind because a recycled view may have shown another
            // row; each listener captures the map for this position.
            Map<String, Object> item = data.get(position);

            // 在这里为每个按钮添加点击事件
            holder.viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An encoding failure from previewFile is rethrown unchecked, because
                        // onClick cannot declare checked exceptions.
                        previewFile(item);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }
            });

            // Downloading needs the storage grant first; without it the row goes through the
            // explanation dialog and the permission callback instead of downloading now.
            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查权限
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // 如果未授权，显示权限说明对话框
                        showPermissionExplanationDialog(item);
                        return;
                    }

                    // 如果已授权，直接执行存储操作
                    performStorageOperation(item);
                }
            });
            holder.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFile(item);
                }
            });
            // status must parse as an int, so a non-numeric value throws NumberFormatException
            // before any label is set.
            holder.source.setText(item.get("source").toString());
            int status = Integer.valueOf(item.get("status").toString());
            // A recycled row loses the finished styling first; isDownload keeps the plain colours.
            holder.status.setTextColor(holder.isDownload.getTextColors());
            holder.status.setTypeface(null, Typeface.NORMAL);
            // Only STATUS_FINISH gets the theme colour and bold face; 1 and 3 get their own labels
            // and any other value gets a fallback label.
            if (status == 1) {
                holder.status.setText("正在翻译");
            } else if (status == Constant.STATUS_FINISH) {
                holder.status.setText("翻译完成");
                holder.status.setTextColor(getResources().getColor(R.color.color_theme));
                holder.status.setTypeface(holder.status.getTypeface(), Typeface.BOLD);
            } else if (status == 3) {
                holder.status.setText("翻译失败");
            } else {
                holder.status.setText("未知状态");
            }
            holder.target.setText(item.get("target").toString());
            // Only a source exactly equal to 中文 picks the chinese image; every other source value
            // shows english.
            if (item.get("source").toString().equals("中文")) {
                holder.image.setBackgroundResource(R.drawable.chinese);
            } else {
                holder.image.setBackgroundResource(R.drawable.english);
            }
            holder.fileSize.setText(item.get("fileSize").toString());
            holder.fileName.setText(item.get("fileName").toString());
            holder.createTime.setText(item.get("createTime").toString());
            // The label checks the disk when the row binds, so it reflects the files directory as
            // it was at that moment.
            if (isDownloaded(item)) {
                holder.isDownload.setText("已下载");
            } else {
                holder.isDownload.setText("未下载");
            }
            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row skips repeated findViewById calls.
         */
        public class ViewHolder {
            ImageView image;
            TextView fileName;
            TextView fileSize;
            TextView isDownload;
            TextView createTime;
            TextView target;
            TextView source;
            TextView status;
            Button viewBtn; // 预览按钮
            Button downloadBtn;
            Button shareBtn;
        }
    }

    /**
     * True only when status equals STATUS_FINISH; preview, download and share all check it first.
     */
    private boolean isFinish(Map<String, Object> item) {
        int status = Integer.valueOf(item.get("status").toString());
        if (status != Constant.STATUS_FINISH) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Resolves a server-supplied name inside the files directory and returns null when the
     * canonical path lands outside it or canonicalisation throws. For example, a.pdf gives
     * files/a.pdf and passes, while ../a.pdf resolves to the parent of files and fails. The
     * trailing separator keeps a sibling directory such as files2 from matching the prefix.
     */
    private File getDocumentFile(String fileName) {
        // The view keeps its activity, so a download still resolves here after the fragment left.
        File baseDir = rootView.getContext().getFilesDir();
        File file = new File(baseDir, fileName);
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A row counts as downloaded when its name resolves inside the files directory and a file
     * exists there, whatever that file's size or content.
     */
    private boolean isDownloaded(Map<String, Object> item) {
        String fileName = item.get("fileName").toString();
        File outputFile = getDocumentFile(fileName);
        if (outputFile == null || !outputFile.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the finished status first and then presence on disk, showing a dialog and stopping at
     * the first check that fails; only then does it resolve the file again and open it.
     */
    private void previewFile(Map<String, Object> item) throws UnsupportedEncodingException {
        if (!isFinish(item)) {
            CommonUtil.showDialog(getActivity(), "尚未完成翻译，暂不支持该操作，请您耐心等待!", "提示",
                    "好的", false);
            return;
        }
        if (!isDownloaded(item)) {
            CommonUtil.showDialog(getActivity(), "翻译结果需先下载到本地才能预览，请先下载!",
                    "提示", "好的，我知道了", false);
            return;
        }
        String fileName = item.get("fileName").toString();
        File outputFile = getDocumentFile(fileName);
        if (outputFile == null) {
            return;
        }
        openFile(outputFile);
    }

    /**
     * Hands the file to another app as a FileProvider content URI; the authority packageName +
     * .provider must match a FileProvider declared for this app, or getUriForFile throws
     * IllegalArgumentException.
     */
    public void openFile(File file) {
        Uri uri = FileProvider.getUriForFile(getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String mimeType = getMimeType(file.getName());
        logLocal("file name: " + file.getName() + "mimeType =" + mimeType);
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the receiving app open the content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "没有应用可以打开这个文件", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Derives the type from the name's extension; for example, report.pdf gives pdf and then
     * application/pdf, while an extension that MimeTypeMap cannot map yields a null type.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Shows the progress dialog, then streams resultUrl on a background thread into
     * getDocumentFile(fileName), overwriting any earlier copy; every outcome toasts on the UI
     * thread and dismisses the dialog.
     */
    public void downloadFile(Map<String, Object> item) {
        if (!isFinish(item)) {
            CommonUtil.showDialog(getActivity(), "尚未完成翻译，暂不支持该操作，请您耐心等待!", "提示",
                    "好的，我知道了", false);
            return;
        }
        String fileUrl = item.get("resultUrl").toString();
        String fileName = item.get("fileName").toString();
        logLocal("下载内容：" + "fileUrl: " + fileUrl + "fileName is " + fileName);
        // Each download runs on its own single-thread executor, away from the main thread, because
        // OkHttp's execute() blocks. The task reports to the activity taken here, which the
        // fragment may have left by then.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Activity activity = getActivity();
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();
        // Each exit path below dismisses the dialog only if it is still added, so a dialog the
        // user has already cancelled is left alone.
        progressDialog.show(getFragmentManager(), "progressDialog");
        executorService.execute(() -> {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(fileUrl).build();

            // try-with-resources closes the response and its body on every path, including the
            // exceptions thrown below.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    InputStream inputStream = response.body().byteStream();
                    File outputFile = getDocumentFile(fileName);
                    // A name that resolves outside the files directory becomes an IOException, so
                    // the outer catch reports it like any other failure.
                    if (outputFile == null) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    logLocal("下载路径: " + activity.getFilesDir());
                    try (OutputStream outputStream = new FileOutputStream(outputFile)) {
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // stream, writing only the bytes actually read each time.
                        byte[] buffer = new byte[2048];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        outputStream.flush();
                        // The success toast is posted only after flush, so the file is complete
                        // before the user is told to preview or share it.
                        activity.runOnUiThread(() -> {
                            logLocal("下载完成： " + outputFile.getAbsolutePath());
                            if (progressDialog.isAdded()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(activity, "已下载完成，您可预览或分享!", Toast.LENGTH_LONG).show();
                        });
                    } catch (IOException e) {
                        // A transfer that breaks midway leaves no part file to count as downloaded.
                        outputFile.delete();
                        throw e;
                    }
                } else {
                    // A status outside 200–299 writes nothing and reports through the same
                    // UI-thread path.
                    activity.runOnUiThread(() -> {
                        Toast.makeText(activity, "文件下载失败，无法预览或分享，稍后再试或联系管理员 ", Toast.LENGTH_LONG).show();
                        logLocal("文件下载失败： " + response.message());
                        if (progressDialog.isAdded()) {
                            progressDialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                // Network errors, the invalid-name case and rethrown write errors all land here
                // and show the cache-failure toast.
                e.printStackTrace();
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "文件缓存失败，无法预览或分享，稍后再试或联系管理员 ", Toast.LENGTH_LONG).show();
                    logLocal("文件下载失败： " + e.getMessage());
                    if (progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                });
            }
        });
        // The thread ends once the download above is done.
        executorService.shutdown();
    }

    /**
     * Applies the same two checks as previewFile, then offers the file through a chooser as an
     * EXTRA_STREAM content URI with a generic application type.
     */
    private void shareFile(Map<String, Object> item) {
        if (!isFinish(item)) {
            CommonUtil.showDialog(getActivity(), "尚未完成翻译，暂不支持该操作，请您耐心等待!", "提示",
                    "好的", false);
            return;
        }
        if (!isDownloaded(item)) {
            CommonUtil.showDialog(getActivity(), "翻译结果需先下载到本地才能预览,请先下载!",
                    "提示", "好的，我知道了", false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/*");
        String fileName = item.get("fileName").toString();
        File file = getDocumentFile(fileName);
        if (file == null) {
            return;
        }
        Uri contentUri = FileProvider.getUriForFile(getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Only this dialog's positive button requests the permission; cancelling drops the row and
     * leaves pendingItem as it was.
     */
    private void showPermissionExplanationDialog(Map<String, Object> item) {
        new AlertDialog.Builder(getActivity())
                .setTitle("权限申请")
                .setMessage("为了给您提供优质的服务，" + getString(R.string.app_name) +
                        "将向您申请存储权限来存取下载并读取预览翻译结果文档，请授权。")
                .setPositiveButton("申请权限", (dialog, which) -> {
                    // 请求权限
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_STORAGE_PERMISSION);
                    // The result callback arrives after this handler returns, so pendingItem is set by
                    // the time it is read.
                    this.pendingItem = item;
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 权限已授予，执行操作
    private void performStorageOperation(Map<String, Object> item) {
        downloadFile(item);
    }

    // 显示引导用户前往设置手动授权的对话框
    private void showSettingsAlertDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("需要存储权限")
                .setMessage("您已拒绝存储权限且选择了不再询问，您可以在设置中手动启用权限。")
                .setPositiveButton("前往设置", (dialog, which) -> {
                    // 跳转到应用详情的设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getActivity().getPackageName(), null));
                    // The package URI opens this app's own details page, where the user can enable
                    // storage access by hand.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored after super; an empty grantResults, which
        // Android sends when the request is interrupted, counts as a denial.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意了权限，执行操作
                performStorageOperation(pendingItem);
            } else {
                // 检查用户是否拒绝了权限且选择了不再询问
                boolean shouldShowRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // After a denial, false from shouldShowRequestPermissionRationale is treated as
                // never ask again, so the settings dialog is the only way left; true means a plain
                // denial and just a toast.
                if (!shouldShowRationale) {
                    // 用户拒绝了权限且选择了不再询问，显示引导对话框
                    showSettingsAlertDialog();
                } else {
                    Toast.makeText(getActivity(), "存储权限被拒绝，无法执行操作", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
