/*
 * Response callback that ties request feedback to a host Activity. When the activity is a live
 * YBaseActivity, it shows a wait indicator from onBefore to onAfter unless showPro is false, and a
 * non-empty message is passed to its initDialog. Errors become toasts, a version-control response
 * cancels all OkGo requests and shows an update prompt, and a login error is only logged.
 */
package com.brilenia.android.client;

import android.app.Activity;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.VersionUpdate;
import com.brilenia.android.view.dialog.PromptDialog;

import okhttp3.Call;
import okhttp3.Response;

public abstract class NoCheckTokenDialogCallBack<T> extends BaseResponseCallback<T> {
    private Activity activity;
    /**
     * Defaults to true, so the constructors without a flag show the wait indicator.
     */
    private boolean showPro = true;

    //展示默认的文本
    public NoCheckTokenDialogCallBack(Activity activity) {
        // An empty message makes initDialog skip YBaseActivity.initDialog.
        initDialog(activity,"");
    }

    public NoCheckTokenDialogCallBack(Activity activity, String msg) {
        initDialog(activity,msg);
    }

    //isShowPro 是否展示等待进度条
    public NoCheckTokenDialogCallBack(Activity activity, String msg,boolean isShowPro) {
        showPro=isShowPro;
        initDialog(activity,msg);
    }

    public NoCheckTokenDialogCallBack(Activity activity,boolean isShowPro) {
        this.showPro=isShowPro;
        initDialog(activity,"");
    }

    private void initDialog(Activity activity, String msg) {
        this.activity = activity;
        // Nothing is shown for a null or finishing activity, or one that is not a YBaseActivity.
        if (activity != null && !activity.isFinishing() && activity instanceof YBaseActivity&&!StringUtils.isEmpty(msg)) {
            ((YBaseActivity) activity).initDialog(msg);
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        if (activity != null && !activity.isFinishing())
            ToastUtils.showDisplay("当前系统繁忙，请稍后重试");
    }

    @Override
    public void onError(String msg,int code) {
        // The code is ignored; only the message is shown.
        if (activity != null && !activity.isFinishing())
            ToastUtils.showDisplay(msg);
    }

    /**
     * 版本控制，弹出更新提示
     *
     * @param msg
     * @param data 用于下载更新
     */
    @Override
    public void onVersionControl(String msg,final String data) {
        // Cancels every pending OkGo request, not just this one, before the update prompt appears.
        OkGo.getInstance().cancelAll();
        MyApplication.isConnected=true;
        if (activity != null && !activity.isFinishing()) {
            new PromptDialog(activity).setMsg(msg).setOkStr("立即更新")
                                      .setBanBack().setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VersionUpdate vp = new VersionUpdate(activity);
                    // data is passed as given to VersionUpdate.downLoadApk when the user confirms.
                    vp.downLoadApk(data);
                }
            }).show();
        }
    }

    @Override
    public void onLoginError(String msg,int code){
        // No toast and no navigation follow.
        LogUtils.e("token 失效");
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (activity != null && !activity.isFinishing()) {
            //开始请求时弹出进度条
            if (activity instanceof YBaseActivity && showPro)
                ((YBaseActivity) activity).waitShow();
            // super.onBefore runs only inside this check, so with no live activity the base
            // class's pre-request work is skipped too.
            super.onBefore(request);
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        // Uses the same conditions as waitShow, so the indicator is dismissed only if the activity
        // is still live.
        if (activity != null && !activity.isFinishing() && activity instanceof YBaseActivity && showPro)
            ((YBaseActivity) activity).waitDismiss();
    }
}
