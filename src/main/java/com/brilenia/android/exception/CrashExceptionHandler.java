/*
 * Builds a text report from a throwable with the time, app version, OS release, device model and
 * full stack trace, logs it at error level and appends it to a crash file on external storage. A
 * null throwable returns false with nothing written; otherwise the result is true even when
 * writing the file fails with IOException or BaseException, since those failures are only logged.
 */
package com.brilenia.android.exception;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.brilenia.android.utils.AndroidUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 崩溃处理: 记下异常 (日志与 SD 卡上的 crash.log), 之后由 BaseExceptionHandler 延时退出应用
 */
public class CrashExceptionHandler extends BaseExceptionHandler {

    private static final String TAG = "CrashExceptionHandler";

    private final Context context;

    public CrashExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    protected boolean exceptionHandle(Throwable ex) {
        if (ex == null) {
            return false;
        }
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // A null context leaves the version blank rather than failing.
        String report = "时间: " + dateFormat.format(new Date())
                + "\n版本: " + (context == null ? "" : AndroidUtil.getAppVersion(context))
                + "\n系统: " + Build.VERSION.RELEASE + " 机型: " + Build.MODEL
                + "\n" + trace + "\n";
        Log.e(TAG, report);
        saveToSDCard(report);
        return true;
    }

    /** 追加到 SD 卡根目录的 crash.log; SD 卡不可用或写入失败时只留日志 */
    private void saveToSDCard(String report) {
        FileWriter writer = null;
        try {
            // The second argument opens the file in append mode, so each crash adds to earlier
            // reports instead of overwriting them.
            writer = new FileWriter(SDCardUtil.getSDCardPath() + AppConfig.LOG_CRASH_FILE, true);
            writer.write(report);
        } catch (IOException | BaseException e) {
            Log.e(TAG, "崩溃日志未保存: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
