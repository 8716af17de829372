/*
 * Builds the progress dialog shown while a translated document downloads; the back key can cancel
 * it, but a touch outside it cannot.
 */
package com.calnelio.fanyi.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 下载文档时显示的进度弹窗
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在下载文档，请稍候...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Takes no arguments, so the message is fixed and nothing is stored in a Bundle.
     */
    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }
}
