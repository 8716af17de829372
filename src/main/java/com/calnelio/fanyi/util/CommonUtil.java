/*
 * Small stateless helpers for the screens: dialogs, clipboard copy, logcat output, day-precision
 * dates in the yyyy-MM-dd form, system downloads and coloured letter avatars. Each call stands
 * alone; the only shared data is the list of head-icon colours.
 */
package com.calnelio.fanyi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtil {

    /**
     * The date format of the backend's clockDate.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Four colours, picked by handlerHeadIcon from the user id.
     */
    private static final int[] HEAD_COLORS = {Color.rgb(46, 125, 50), Color.rgb(21, 101, 192),
            Color.rgb(198, 40, 40), Color.rgb(239, 108, 0)};

    /**
     * finish: the button also closes the activity behind the dialog.
     */
    public static void showDialog(Context context, String message, String title, String button, boolean finish) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> {
                    // The dialog closes either way; the screen behind it is closed only when
                    // finish is set and the context is an Activity.
                    if (finish && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    public static void copy(Button button, Context context, String text) {
        // Only installs the click handler; the copy happens on each later tap and uses
        // Constant.WECHAT as the clip label.
        button.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(Constant.WECHAT, text));
            Toast.makeText(context, "已复制：" + text, Toast.LENGTH_SHORT).show();
        });
    }

    public static void localLog(String msg) {
        Log.i(Constant.LOG_TAG, msg);
    }

    /**
     * The date i days before today.
     */
    public static String getDate(int i) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls months and years over, so i = 1 on the first of a month gives the last
        // day of the month before; a negative i gives a future day.
        calendar.add(Calendar.DAY_OF_MONTH, -i);
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
    }

    public static String getToday() {
        return getDate(0);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" becomes its day; any other text is returned as it is.
     */
    public static String formatTo(String createTime) {
        // A date without its time part fails this pattern and is returned unchanged.
        try {
            SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(full.parse(createTime));
        } catch (ParseException e) {
            return createTime;
        }
    }

    public static long downloadFile(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        // The system notification shows while the file downloads and stays after it completes; the
        // returned id identifies the download to DownloadManager.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }

    /**
     * The head icon is the name's first character on a colour picked by the user id.
     */
    public static void handlerHeadIcon(int userId, TextView headIcon, String userName) {
        headIcon.setText(StringUtils.isBlank(userName) ? "我" : userName.substring(0, 1));
        headIcon.setTextColor(Color.WHITE);
        // Java's % keeps the sign, so Math.abs keeps the index in 0..3: id 7 gives 3, orange, and
        // id -6 gives -2, then 2, red. A blank name shows 我.
        headIcon.setBackgroundColor(HEAD_COLORS[Math.abs(userId % HEAD_COLORS.length)]);
    }
}
