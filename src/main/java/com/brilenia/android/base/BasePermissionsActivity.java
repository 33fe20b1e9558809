/*
 * Lets subclasses ask for runtime permissions with one call and receive the outcome through a
 * listener instead of overriding the framework callback. performRequestPermissions stores the
 * request code and listener. It reports success at once when nothing is missing or the OS predates
 * runtime permissions; otherwise it shows a rationale dialog or asks the system directly.
 * onRequestPermissionsResult then matches the stored code and reports granted only when every
 * result is granted.
 */
package com.brilenia.android.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * 基类Activity, 可处理动态权限申请回调方法
 */
public class BasePermissionsActivity extends AppCompatActivity {

    /**
     * Only one request is tracked at a time: a new call overwrites both fields, so results for an
     * earlier request code are ignored and its listener is no longer called.
     */
    private PermissionsResultListener mListener;
    private int mRequestCode;

    /**
     * 请求动态权限申请回调的方法
     *
     * @param desc
     * @param permissions
     * @param requestCode
     * @param listener
     */
    public void performRequestPermissions(String desc, String[] permissions, final int requestCode, PermissionsResultListener listener) {
        // A null or empty array returns before the fields are set, and the listener is not called.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        mRequestCode = requestCode;
        mListener = listener;

        // Below Android 6.0 permissions are granted at install time, so the listener is told
        // "granted" at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            // True as soon as any one permission is not granted; the system request then asks for
            // the whole array, including permissions already granted.
            if (checkEachSelfPermission(permissions)) { //有未授予的权限时申请
                requestEachPermissions(desc, permissions, requestCode);
            } else { //执行请求回调的回调
                if (mListener != null) {
                    //全部权限通过，可以进行下一步操作。。。
                    mListener.onPermissionGranted();
                }
            }
        } else {
            if (mListener != null) {
                //全部权限通过，可以进行下一步操作。。。
                mListener.onPermissionGranted();
            }
        }
    }

    /**
     * 检查并申请每一个权限
     *
     * @param desc
     * @param permissions
     * @param requestCode
     */
    private void requestEachPermissions(String desc, String[] permissions, int requestCode) {
        // A single permission that needs an explanation is enough to show the dialog with the
        // caller's desc text before any system prompt.
        if (shouldShowRequestPermissionRationale(permissions)) {
            showRationaleDialog(desc, permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }


    /**
     * 显示一个解释的对话框
     *
     * @param desc
     * @param permissions
     * @param requestCode
     */
    private void showRationaleDialog(String desc, final String[] permissions, final int requestCode) {
        // The dialog cannot be dismissed with back. Choosing cancel closes it and reports the
        // permissions as denied.
        new AlertDialog.Builder(this)
                .setTitle("申请权限")
                .setMessage(desc)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() { //去开通
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming leads to the normal system prompt with the same permissions
                        // and code, so its answer arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(BasePermissionsActivity.this, permissions, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() { //用户点击了取消
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            //用户拒绝申请, 按权限缺失处理
                            mListener.onPermissionDenied();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * 检查是否需要告诉用户, 开启权限的解释
     *
     * @param permissions
     * @return
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) { //遍历每一个权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 检查是否有未授予的权限
     *
     * @param permissions
     * @return true : 至少有一个 permission 未授予
     */
    private boolean checkEachSelfPermission(String[] permissions) {
        for (String permission : permissions) { //遍历每一个权限
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored, because the stored listener belongs only
        // to the latest stored code.
        if (requestCode == mRequestCode) {
            if (checkEachPermissionsGranted(grantResults)) { //表示每个权限都建立了
                if (mListener != null) {
                    //全部权限通过，可以进行下一步操作。。。
                    mListener.onPermissionGranted();
                }
            } else {
                if (mListener != null) {
                    //权限有缺失，做友好处理
                    mListener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * @param grantResults
     * @return 表示每个权限都建立了
     */
    private boolean checkEachPermissionsGranted(int[] grantResults) {
        // An empty grantResults array means the request was interrupted, so nothing was granted.
        if (grantResults.length == 0) {
            return false;
        }
        // For example, results {GRANTED, DENIED} return false at the second entry, so a single
        // refused permission makes the whole request count as denied.
        for (int grantResult : grantResults) { //遍历每一个权限结果
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Receives onPermissionGranted or onPermissionDenied on the main thread when a stored request
     * completes or its rationale dialog is cancelled.
     */
    public interface PermissionsResultListener {
        /**
         * 授权通过，可以直接进行下一步操作
         */
        void onPermissionGranted();

        /**
         * 权限有缺失，可提示用户效果受阻
         */
        void onPermissionDenied();
    }
}
