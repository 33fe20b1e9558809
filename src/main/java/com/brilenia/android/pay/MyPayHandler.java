/*
 * Turns a payment result message into a callback and, on failure, an alert dialog. The Activity
 * given at construction is held weakly and used only to show dialogs, while the callback decides
 * what happens next.
 */
package com.brilenia.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.brilenia.android.pay.utils.BaseHelper;
import com.brilenia.android.utils.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MyPayHandler extends Handler {

	public interface PayCallback{
		void paySuccess();
		void payFailed();
	}

	/**
	 * Held weakly so a queued message does not keep a finished Activity alive; it may be null by
	 * the time a message arrives.
	 */
	private WeakReference<Activity> mActivity;
	private PayCallback callback;

	public MyPayHandler(Activity activity,PayCallback callback) {
		mActivity = new WeakReference<>(activity);
		this.callback = callback;
	}
	@Override
	public void handleMessage(Message msg) {
		Activity activity = mActivity.get();
		String strRet = (String) msg.obj;
		// Only what == 1 is handled, with msg.obj as the JSON result string; other codes go
		// straight to the base handler.
		switch (msg.what) {
			case 1: {
				JSONObject objContent = BaseHelper
						.string2JSON(strRet);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");

				if ("0000".equals(retCode)) {
					String resulPay = objContent.optString("result_pay");
					if ("SUCCESS".equalsIgnoreCase(resulPay)) {
						callback.paySuccess();
					} else {
						BaseHelper.showDialog(activity, "提示", retMsg,android.R.drawable.ic_dialog_alert);
						LogUtils.d(retMsg + "交易状态码：" + retCode);
						callback.payFailed();
					}
				} else if ("2008".equals(retCode)) {
					String resulPay = objContent.optString("result_pay");
					if ("PROCESSING".equalsIgnoreCase(resulPay)) {
						BaseHelper.showDialog(
								activity,
								"提示",
								objContent.optString("ret_msg"),
								android.R.drawable.ic_dialog_alert);
						LogUtils.d(objContent
								.optString("ret_msg") + "交易状态码：" + retCode);
						callback.payFailed();
					}
				} else {
					BaseHelper.showDialog(activity, "提示", retMsg,
							android.R.drawable.ic_dialog_alert);
					LogUtils.d(retMsg + "交易状态码：" + retCode);
					callback.payFailed();
				}
			}
		}
		super.handleMessage(msg);
	}
}
