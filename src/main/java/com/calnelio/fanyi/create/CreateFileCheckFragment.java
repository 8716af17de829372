/*
 * Lets the user pick a PDF or Word document, copies it into the app cache directory, and uploads
 * it with the chosen source and target languages as a multipart POST. onCreateView wires the views
 * in order: initViews, then initForUpload, then initLanguage. The picker callback stores the
 * document's Uri in fileUri. The submit handler validates the languages, then calls uploadFile,
 * which copies the document again, checks its size and extension, and sends it with OkHttp. The
 * submit button stays disabled while a request is in flight and is re-enabled on every failure
 * path but not on success.
 */
package com.calnelio.fanyi.create;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calnelio.fanyi.R;
import com.calnelio.fanyi.base.BaseFragment;
import com.calnelio.fanyi.college.WebActivity;
import com.calnelio.fanyi.main.ProgressDialogFragment;
import com.calnelio.fanyi.util.CommonUtil;
import com.calnelio.fanyi.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateFileCheckFragment extends BaseFragment {

    /**
     * The request URL is the shared base plus this path, ending in "?" with nothing after it; all
     * form data goes in the multipart body.
     */
    private static final String SERVER_URL = Constant.URL_BASE + "v1/fanyi/create?";
    private static final int PICK_FILE_REQUEST = 1;

    /**
     * Created in initForUpload; selectFile depends on it, so initForUpload must run before the
     * upload area can be clicked.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher;
    /**
     * Set only by the picker callback; the submit handler treats null as "no document chosen yet".
     */
    private Uri fileUri;

    View rootView;

    TextView[] textViews;

    TextView tipsTV;

    Button statement;

    TextView fileName;
    TextView uploadFileIcon;
    LinearLayout uploadFileLL;
    LinearLayout tipsAfterSelect;
    Button submit;
    View tipsBeforeSelect;

    TextView to;
    TextView from;
    TextView exchange;

    /**
     * Cache path of the last picked document, written by the picker callback and shown in the
     * fileName view.
     */
    String realPath;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The three init methods look up views in this layout, so the layout must be inflated and
        // assigned before they run.
        rootView = inflater.inflate(R.layout.tool_file_order, container, false);
        initViews();
        initForUpload();
        initLanguage();
        return rootView;
    }

    public void initLanguage() {
        from = rootView.findViewById(R.id.from);
        to = rootView.findViewById(R.id.to);
        exchange = rootView.findViewById(R.id.exchange);

        // Swaps the two language labels by value, so pressing it twice restores the original pair.
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromStr = from.getText().toString();
                String toStr = to.getText().toString();
                from.setText(toStr);
                to.setText(fromStr);
            }
        });

    }

    private void selectFile() {

        // 创建一个Intent来选择文件，这里允许用户选择PDF和Word文件
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // The type is a wildcard so that EXTRA_MIME_TYPES can narrow the picker to the three
        // document types below; CATEGORY_OPENABLE asks for Uris that can be opened as streams.
        intent.setType("*/*");
        String[] mimeTypes = {"application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES,mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        filePickerLauncher.launch(intent);
    }

    private void uploadFile(Uri fileUri) throws IOException, PackageManager.NameNotFoundException {
        // Disabled first, so every early return and error path below must re-enable it.
        setButtonIsEnable(submit,false);

        // Copies the content again into the cache even though the picker already did; a null
        // result means the copy failed and surfaces as an IOException that the click handler
        // catches.
        String realPath = getRealPathFromURI(fileUri);
        if (realPath == null) {
            throw new IOException("Cannot copy " + fileUri);
        }

        File file = new File(realPath);
        long fileSize = file.length();
        // 允许的最大文件大小为10MB
        long maxFileSize = 10 * 1024 * 1024;
        // The check is strictly greater-than, so a file of exactly 10,485,760 bytes (10 * 1024 *
        // 1024) is accepted and one byte more is rejected.
        if (fileSize > maxFileSize) {
            tipsTV.setText("文件大小超过10M要求，请重新选择!");
            tipsTV.setVisibility(View.VISIBLE);
            setButtonIsEnable(submit,true);
            return;
        }

        String fileName = file.getName();
        String mimeType;
        // The MIME type comes from the cached file's name, and endsWith is case-sensitive, so
        // "report.PDF" falls through to the unsupported branch.
        if (fileName.endsWith(".pdf")) {
            mimeType = "application/pdf";
        } else if (fileName.endsWith(".doc")) {
            mimeType = "application/msword";
        } else if (fileName.endsWith(".docx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Unsupported file type", Toast.LENGTH_SHORT).show());
            setButtonIsEnable(submit,true);
            return;
        }

        // A NameNotFoundException here propagates to the click handler, which rethrows it as a
        // RuntimeException.
        String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

        OkHttpClient client = new OkHttpClient();
        // 创建文件请求体
        RequestBody fileBody = RequestBody.create(file,
                MediaType.parse(mimeType));

        // Field names are fixed by the server contract: source and target carry the label text
        // exactly as shown, and the document is sent under "file" with its cached name.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("source",from.getText().toString())
                .addFormDataPart("target", to.getText().toString())
                .addFormDataPart("appName", "fanyi")
                .addFormDataPart("versionName", versionName)
                .addFormDataPart("userId",getUserId())
                .addFormDataPart("file", file.getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url(SERVER_URL)
                .post(requestBody)
                .build();


        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();
        // Shown before the call is enqueued; every callback path dismisses it only if it is still
        // added, so a dialog already removed is not dismissed twice.
        progressDialog.show(getFragmentManager(),"progressDialog");

        // OkHttp runs these callbacks on a background thread, so every view change is posted with
        // runOnUiThread on the activity taken here, which the fragment may have left by then.
        Activity activity = getActivity();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the destroyed check so that the response is always
                // consumed, even when nothing is shown.
                final String responseData = response.body().string();
                if (activity.isDestroyed()) {
                    return;
                }
                // 处理服务器响应
                try {
                    JSONObject jo = new JSONObject(responseData);
                    // "data" is read before the status is checked, so a reply without it goes to
                    // the JSONException branch even when the status is success.
                    String msg = jo.getString("data");
                    // On success the button is left disabled, so a second submit of the same
                    // document needs the screen to be reopened.
                    if(jo.getInt("status") == Constant.STATUS_SUCCESS){
                        activity.runOnUiThread(() -> {
                            if (progressDialog.isAdded()) {
                                progressDialog.dismiss();
                            }
                            CommonUtil.showDialog(activity, msg, "已提交", "好的，我知道了", true);
                        });
                    }else{
                        activity.runOnUiThread(() -> {
                            if (progressDialog.isAdded()) {
                                progressDialog.dismiss();
                            }
                            CommonUtil.showDialog(activity, msg, "提交失败", "好的", false);
                            setButtonIsEnable(submit,true);
                        });
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing "status" or "data", ends here and shows the
                    // generic service error.
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        if (progressDialog.isAdded()) {
                            progressDialog.dismiss();
                        }
                        CommonUtil.showDialog(activity, "[CODE 1002]服务异常，请稍后重试！", "提交失败", "好的", false);
                        setButtonIsEnable(submit,true);
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // 处理上传失败
                if (activity.isDestroyed()) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    if (progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                    CommonUtil.showDialog(activity, "[CODE 1002]服务异常，请稍后重试！", "提交失败", "好的", false);
                    setButtonIsEnable(submit,true);
                });
            }
        });

    }

    /**
     * Deletes the file only if it exists; the boolean that delete returns is ignored.
     */
    public static void deleteCacheFile(File cacheFile) {
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    /**
     * For content Uris the display name comes from the resolver's DISPLAY_NAME column. If the Uri
     * is not a content Uri, the cursor is empty, or the column is absent, the last path segment is
     * used instead.
     */
    private String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        result = cursor.getString(nameIndex);
                    }
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    private String getRealPathFromURI(Uri uri) {
        try {
            // getName drops any directory part of the display name, so "a/b.pdf" becomes "b.pdf".
            String fileName = new File(getFileName(uri)).getName();
            File cacheDir = getActivity().getCacheDir();
            File tempFile = new File(cacheDir, fileName);
            File parent = tempFile.getCanonicalFile().getParentFile();
            // The canonical parent must be the cache directory itself. For example, a name of ".."
            // resolves to the cache directory's parent, so it is rejected and the method returns
            // null.
            if (parent == null || !parent.equals(cacheDir.getCanonicalFile())) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // An existing cache file with the same name is overwritten; both streams are closed by
            // try-with-resources even if a read fails.
            try (InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }

            return tempFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Every IOException, including the invalid-name case above, becomes a null return;
            // callers must check for it.
            return null;
        }
    }

    public void initForUpload() {
        fileName = rootView.findViewById(R.id.fileName);
        tipsBeforeSelect = rootView.findViewById(R.id.tips_before_select);
        tipsAfterSelect = rootView.findViewById(R.id.tips_after_select);
        uploadFileLL = rootView.findViewById(R.id.uploadFileLL);
        submit = rootView.findViewById(R.id.createCheck);
        uploadFileIcon = rootView.findViewById(R.id.uploadFileIcon);


        uploadFileLL.setOnClickListener(v -> selectFile());
        // The language check runs before the file check, so with blank languages and no document
        // only the language message is shown.
        submit.setOnClickListener(view -> {

            if(check()) {
                if (fileUri != null) {
                    try {
                        uploadFile(fileUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Covers a failed cache copy as well as I/O errors while building the
                        // request.
                        Toast.makeText(getActivity(), "Upload failed", Toast.LENGTH_SHORT).show();
                        setButtonIsEnable(submit,true);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                } else {
                    tipsTV.setText("请选择文档");
                    tipsTV.setVisibility(View.VISIBLE);
                }
            }
        });

        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled picker or a result without data leaves the previous selection
                    // and views unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        fileUri = result.getData().getData();
                        tipsBeforeSelect.setVisibility(View.GONE);
                        tipsAfterSelect.setVisibility(View.VISIBLE);
                        uploadFileIcon.setBackgroundResource(R.drawable.file2);
                        realPath = getRealPathFromURI(fileUri);
                        // The view shows the full cache path, not just the display name.
                        fileName.setText(realPath);
                        tipsTV.setText("");
                    }
                });
    }

    public void initViews() {
        tipsTV = rootView.findViewById(R.id.tipsTV);

        statement = rootView.findViewById(R.id.statement);
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateFileCheckFragment.this.getContext(), WebActivity.class);
                // Opens WebActivity with the URL that readFromLocal returns for this config key,
                // passing it under Constant.WEB_CONTENT_URL.
                String reviewUrl = readFromLocal("conf_one_more_click_url", "http://www.docs.example/one/more.html");
                intent.putExtra(Constant.WEB_CONTENT_URL, reviewUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks only that both language labels are non-blank; whether a document has been picked is
     * checked separately by the submit handler.
     */
    private boolean check() {
        String fromLanguage =from.getText().toString();
        String toLanguage = to.getText().toString();
        if(StringUtils.isBlank(fromLanguage) || StringUtils.isBlank(toLanguage)){
            tipsTV.setText("必填字段为空，请重新选择!");
            tipsTV.setVisibility(View.VISIBLE);
            return false;
        }


        return true;
    }


    @Override
    public String getRequestTag() {
        return CreateFileCheckFragment.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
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
     * Takes the button as a parameter; all callers pass the submit field. It also sets the label,
     * so "正在上传..." shows while a request is pending and "上传文档" once the button is usable again.
     */
    public void setButtonIsEnable(Button submit, boolean isEnable) {
        if(isEnable) {
            submit.setEnabled(true);
            submit.setBackgroundColor(getResources().getColor(R.color.color_theme));
            submit.setText("上传文档");
        } else {
            submit.setEnabled(false);
            submit.setBackgroundColor(getResources().getColor(R.color.button_forbidden));
            submit.setText("正在上传...");
        }
    }
}
