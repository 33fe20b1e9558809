/*
 * Registration screen where the user enters a phone number, requests an SMS code, types the code
 * and a password, optionally adds an inviter phone, and must check the agreement toggle before
 * submitting. Requesting a code starts a 60-second countdown on the code button, and the first
 * tick of that countdown sends the SMS request. The canSent flag keeps later ticks from resending,
 * and a failed send ends the countdown early. Submit is enabled only while the agreement is
 * checked and the phone, code and password are all non-empty. register() then applies format
 * checks and, on success, shows a dialog whose OK button closes the screen.
 */
package com.brilenia.android.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.utils.RegexUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.dialog.RegSuccessDialog;

public class RegisterActivity extends YBaseActivity {

	private EditText et_username, et_verify_code, et_password,edit_invite;
	private ToggleButton tbtn_pws, tbtn_agreement;
	private TextView tv_agreement,tv_phone;
	private Button btn_verify_code, btn_commit;
	private CountDownTimer countDownTimer;
	/**
	 * True while a code may be requested. It is cleared on the countdown's first tick and set
	 * again when the countdown ends, whether it runs out or a send fails.
	 */
	private boolean canSent = true;

	@Override
	protected int setContentLayout() {
		return R.layout.activity_register;
	}

	@Override
	protected void initView() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		et_password = (EditText) findViewById(R.id.et_password);
		edit_invite = (EditText) findViewById(R.id.edit_invite);
		tbtn_pws = (ToggleButton) findViewById(R.id.tbtn_pws);
		tbtn_agreement = (ToggleButton) findViewById(R.id.tbtn_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		btn_verify_code = (Button) findViewById(R.id.btn_verify_code);
		btn_commit = (Button) findViewById(R.id.btn_commit);

		et_username.addTextChangedListener(textWatcher);
		et_verify_code.addTextChangedListener(textWatcher);
		et_password.addTextChangedListener(textWatcher);
		edit_invite.addTextChangedListener(textWatcher);

		btn_verify_code.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);

		tbtn_pws.setOnCheckedChangeListener(pwdChange);
		tbtn_agreement.setOnCheckedChangeListener(agreementChange);
		// The hint shows a help line followed by the phone number taken from MyConstant.
		tv_phone.setText("温馨提示"+"\n"+"如有疑问请拨打" + MyConstant.datamerchantManagerPhone);
	}

	@Override
	protected void initViewClick(int id) {
		if (id == R.id.btn_verify_code) {
			getVerifyCode();
		} else if (id == R.id.btn_commit) {
			register();
		} else if (id == R.id.tv_agreement) {
			Bundle bundle = new Bundle();
			// The agreement page opens in WebViewActivity, passed under the "URL" key.
			bundle.putString("URL", UrlsConfig.agressment_regProtocol);
			setIntent(WebViewActivity.class, bundle);
		}
	}


	private CompoundButton.OnCheckedChangeListener pwdChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			int pos = et_password.getSelectionStart();// 记录位置
			if (checked) {
				et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
			} else {
				et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
			}

			et_password.setSelection(pos);// 恢复之前设置的位置
		}
	};

	private CompoundButton.OnCheckedChangeListener agreementChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			// Uses the same condition as textWatcher, evaluated here because toggling the
			// agreement does not fire the text watchers. The invite field is optional and never
			// part of the condition.
			if (checked && et_username.length() != 0 && et_password.length() != 0 && et_verify_code.length() != 0) {
				btn_commit.setEnabled(true);
			} else {
				btn_commit.setEnabled(false);
			}

			if (!checked) {
				ToastUtils.showShort("请同意注册协议");
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Attached to all four fields, so editing the invite field also re-runs this check,
			// although its content does not affect the result.
			if (tbtn_agreement.isChecked() && et_username.length() != 0 && et_password.length() != 0 && et_verify_code.length() != 0) {
				btn_commit.setEnabled(true);
			} else {
				btn_commit.setEnabled(false);
			}
		}
	};

	// 获取验证码
	public void getVerifyCode() {
		String username = et_username.getText().toString();

		if (StringUtils.isEmpty(username)) {
			ToastUtils.showDisplay("手机号不能为空！");
		} else if (!RegexUtils.isMobileExact(username)) {
			ToastUtils.showDisplay("手机号格式不正确！");
		} else {
			// Runs for 60 000 ms in 1 000 ms steps. The button is disabled on every tick, so it
			// cannot start a second timer while this one runs.
			countDownTimer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The cast applies to millisUntilFinished before the division, giving whole
					// seconds left; for example, 59 400 ms shows 59.
					String complateText = "已发送(" + (int) millisUntilFinished / 1000 + ")";
					btn_verify_code.setEnabled(false);
					btn_verify_code.setText(complateText);
					// The first tick, right after start(), sends the request. canSent then stays
					// false for the rest of the countdown, so no further SMS is sent.
					if (canSent) {
						canSent = false;
						verifyCode();
					}
				}

				@Override
				public void onFinish() {
					btn_verify_code.setEnabled(true);
					btn_verify_code.setText("获取验证码");
					canSent = true;
				}
			};
			countDownTimer.start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开注册页时停下短信倒计时
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	// 发送短信验证码
	public void verifyCode() {
		final String username = et_username.getText().toString();

		// Reads and checks the phone field again at send time, since this method takes the number
		// from the field itself.
		if (StringUtils.isEmpty(username)) {
			ToastUtils.showDisplay("手机号不能为空！");
		} else if (!RegexUtils.isMobileExact(username)) {
			ToastUtils.showDisplay("手机号格式不正确！");
		} else {
			RequestParams params = new RequestParams(1);
			params.put("userName", username);

			ClientUtlis.post(this, UrlsConfig.user_verifyCode, params, RegisterActivity.this,
					new DialogCallback<String>(this,false) {
						@Override
						public void onSuccess(String json, String msg) {
							ToastUtils.showDisplaySuccess("短信已发送，请注意查收");
						}

						@Override
						public void onError(String errorMsg, int errorCode) {
							super.onError(errorMsg, errorCode);
							// cancel() alone does not call onFinish, so onFinish is called by
							// hand. This re-enables the button, resets its label and sets canSent
							// back to true, letting the user retry at once.
							countDownTimer.cancel();
							countDownTimer.onFinish();
						}
					});
		}
	}

	// 发送注册信息
	public void register() {
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();
		String verifyCode = et_verify_code.getText().toString();
		String inviterPhone = edit_invite.getText().toString();

		if (StringUtils.isEmpty(username)) {
			ToastUtils.showDisplay("手机号不能为空！");
		} else if (!RegexUtils.isMobileExact(username)) {
			ToastUtils.showDisplay("手机号格式不正确！");
		} else if (StringUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
			ToastUtils.showDisplay("验证码格式不正确！");
		} else if (StringUtils.isEmpty(password)) {
			ToastUtils.showDisplay("密码不能为空！");
		} else if (!RegexUtils.isPassword(password)) {
			ToastUtils.showDisplay("密码由6到16位到数字与字母组成！");
		} else {
			RequestParams params = new RequestParams(1);
			params.put("userName", username);
			params.put("password", password);
			params.put("verifyCode", verifyCode);
			// The inviter phone is sent as typed, as an empty string when left blank, and is not
			// validated locally.
			params.put("inviterPhone", inviterPhone);

			ClientUtlis.post(this, UrlsConfig.user_register, params, RegisterActivity.this,
					new DialogCallback<String>(this) {
						@Override
						public void onSuccess(String json, String msg) {

							// The dialog is final so its own OK listener can dismiss it before
							// finish() closes the registration screen.
							final RegSuccessDialog regSuccessDialog=new RegSuccessDialog(RegisterActivity.this);
							regSuccessDialog.setOkClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									regSuccessDialog.dismiss();
									finish();
								}
							}).show();
						}

						@Override
						public void onError(String errorMsg, int errorCode) {
							// Runs DialogCallback's default error handling first, then shows the
							// server message as a toast.
							super.onError(errorMsg, errorCode);
							ToastUtils.showDisplay(errorMsg);
						}
					});
		}
	}
}
