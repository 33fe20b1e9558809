/*
 * Request callback that shows a waiting indicator around the request on an XBaseActivity. When the
 * session has expired, it clears the stored session ids and opens the login screen. Showing and
 * dismissing the indicator use the same checks, so one that was shown is normally dismissed.
 */
package com.brilenia.android.client;

import android.app.Activity;
import android.content.Intent;

import com.lzy.okgo.request.BaseRequest;
import com.brilenia.android.base.XBaseActivity;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.ui.login.LoginActivity;
import com.brilenia.android.utils.ToastUtils;


/**
 * 带等待框的请求回调: 业务错误提示 msg; 会话失效时清除登录信息并打开登录页; 版本过低交给 NoCheckTokenDialogCallBack 的同样处理
 */
public abstract class DialogCallback<T> extends NoCheckTokenDialogCallBack<T> {

    private Activity activity;
    /**
     * True unless the two-argument constructor turns it off. It controls both showing and
     * dismissing the indicator.
     */
    private boolean showPro = true;

    public DialogCallback(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public DialogCallback(Activity activity, boolean isShowPro) {
        super(activity, isShowPro);
        this.activity = activity;
        this.showPro = isShowPro;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // Skipped when the activity is not an XBaseActivity or is finishing, so no indicator
        // appears on a closing screen.
        if (showPro && activity instanceof XBaseActivity && !activity.isFinishing()) {
            ((XBaseActivity) activity).waitShow();
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        if (showPro && activity instanceof XBaseActivity && !activity.isFinishing()) {
            ((XBaseActivity) activity).waitDismiss();
        }
    }

    @Override
    public void onLoginError(String msg, int code) {
        // The parent handling runs first, then the local session is reset.
        super.onLoginError(msg, code);
        // 会话失效: 清除本地会话, 重新登录
        ClientConfiguration.getInstance().setSid("");
        ClientConfiguration.getInstance().setUid("");
        UserInfo.getInstance().setmStrSid("");
        UserInfo.getInstance().setmStrUid("");
        // The toast and the login screen need a live activity. With a null or finishing one, only
        // the session reset happens.
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showDisplay(msg);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
