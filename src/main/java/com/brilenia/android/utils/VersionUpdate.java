/*
 * Downloads an APK and opens the installer for it. downLoadApk shows a modal progress dialog, then
 * a worker thread streams the file with OkHttp and posts progress back to the UI thread. When the
 * stream ends, a final UI-thread runnable dismisses the dialog and either starts installation or
 * shows a failure toast. The dialog field is written on the UI thread and read by the posted
 * runnables, so it must be set before the thread starts.
 */
package com.brilenia.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.brilenia.android.app.AppFileConfig;
import com.brilenia.android.configure.constant.MyConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 强制更新: 下载新版安装包到 AppFileConfig.FILE_UPDATE/MyConstant.appName, 完成后打开系统安装界面
 */
public class VersionUpdate {

    private final Activity activity;
    private ProgressDialog progressDialog;

    public VersionUpdate(Activity activity) {
        this.activity = activity;
    }

    public void downLoadApk(final String url) {
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showDisplay("下载地址无效");
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本...");
        // The dialog cannot be cancelled, so the user waits until the download ends.
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target path is fixed, so each download overwrites the last APK.
                final File apk = new File(AppFileConfig.FILE_UPDATE, MyConstant.appName);
                boolean ok;
                try {
                    download(url, apk);
                    ok = true;
                } catch (IOException | RuntimeException e) {
                    LogUtils.e("VersionUpdate", "下载失败: " + e);
                    ok = false;
                }
                // The lambda-like inner class needs an effectively final copy of the outcome.
                final boolean done = ok;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing after the activity has finished could fail on a window that
                        // is gone, so it is skipped then.
                        if (progressDialog.isShowing() && !activity.isFinishing()) {
                            progressDialog.dismiss();
                        }
                        if (done) {
                            install(apk);
                        } else {
                            ToastUtils.showDisplay("下载失败，请稍后重试");
                        }
                    }
                });
            }
        }).start();
    }

    private void download(String url, File apk) throws IOException {
        File dir = apk.getParentFile();
        // The directory is created on demand; failing to create it counts as a download failure.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        // execute runs the request synchronously, which is allowed here only because this runs on
        // the worker thread.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an IOException, so it follows the same
            // failure path.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                long read = 0;
                int n, shown = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    read += n;
                    // contentLength is -1 when the size is unknown, and then progress stays at 0.
                    // Trace: with a total of 2000000, 8192 bytes give 0%, and progress first posts
                    // at 20000 bytes as 1%.
                    final int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    // Posting only when the percentage changes limits UI updates to about 101 per
                    // download.
                    if (percent != shown) {
                        shown = percent;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                // The file is closed before the response, so the installer never sees a partly
                // flushed APK.
                out.close();
            }
        } finally {
            response.close();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type makes the system route the intent to its package installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
