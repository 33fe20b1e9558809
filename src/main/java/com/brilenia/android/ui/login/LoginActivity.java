/*
 * Login screen that checks a phone number and password locally, posts them to the login endpoint
 * and, on success, stores the returned session and user ids and announces the login on EventBus.
 * Two follow-up requests then run: one reads the personal profile to decide whether the ecosphere
 * section is shown and then closes the screen, and the other stores the message pull period. The
 * login button is enabled only while both fields are non-empty. A "backurl" extra of "main" sends
 * Back and the title-bar left button to MainActivity instead of simply closing.
 */
package com.brilenia.android.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.entity.SubConfigEntity;
import com.brilenia.android.entity.UserEntity;
import com.brilenia.android.entity.UserInfoEntity;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.event.MessageEventType;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.persional.ChangePasswordActivity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.RegexUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.ViewUtils;
import com.brilenia.android.view.TitleBarView;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends YBaseActivity {

	private TitleBarView tbv;
	private EditText et_username, et_password;
	private LinearLayout llayout_pws;
	private ToggleButton tbtn_pws;
	private Button btn_login;
	private TextView tv_forgot_password,tv_register;
	/**
	 * Stays empty unless the launching bundle carries "backurl"; backIntercept acts only on the
	 * value "main".
	 */
	private String backurl="";

	@Override
	protected int setContentLayout() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		tbv = (TitleBarView) findViewById(R.id.tbv);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		llayout_pws = (LinearLayout) findViewById(R.id.llayout_pws);
		tbtn_pws = (ToggleButton) findViewById(R.id.tbtn_pws);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
		tv_register=(TextView)findViewById(R.id.tv_register);

		et_username.addTextChangedListener(textWatcher);
		et_password.addTextChangedListener(textWatcher);

		tbv.setLeftClickListener(this);
		tbv.setRightClickListener(this);

		llayout_pws.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_forgot_password.setOnClickListener(this);
		tv_register.setOnClickListener(this);

		ViewUtils.giveClickEffect(tv_forgot_password);
		tbtn_pws.setOnCheckedChangeListener(pwdChange);

		// Prefills the account saved by the last successful login (written in onSuccess below), so
		// a returning user only has to type the password.
		String username = ClientConfiguration.getInstance().getLoginAccount();
		if (!StringUtils.isEmpty(username)){
			et_username.setText(username);
		}

		if (mBunble!=null&&mBunble.containsKey("backurl")){
			backurl = mBunble.getString("backurl");
		}
	}

	@Override
	public void onBackPressed() {
		// When backIntercept has already opened MainActivity and finished, the default Back
		// handling is skipped so it does not run a second time.
		if (backIntercept()) {

		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void initViewClick(int id) {
		if (id == R.id.btn_left) {
			// Follows the same rule as onBackPressed: a "main" backurl redirects to MainActivity,
			// and otherwise the screen just closes.
			if (backIntercept()) {

			} else {
				finish();
			}
		} else if (id == R.id.tv_register) {
			setIntent(RegisterActivity.class);
		} else if (id == R.id.llayout_pws) {
			// Tapping the row around the toggle flips it, which fires pwdChange just as a direct
			// tap on the toggle would.
			tbtn_pws.setChecked(!tbtn_pws.isChecked());
		} else if (id == R.id.tv_forgot_password) {
			setIntent(ChangePasswordActivity.class);
		} else if (id == R.id.btn_login) {
			login();
		}
	}


	private CompoundButton.OnCheckedChangeListener pwdChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			// Changing the transformation method redraws the text, so the caret position is read
			// first and put back afterwards to keep the caret in place.
			int pos = et_password.getSelectionStart();// 记录位置
			if (checked) {
				et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
			} else {
				et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
			}

			et_password.setSelection(pos);// 恢复之前设置的位置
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
			// Shared by both fields and checks only that each has text; format rules are applied
			// in login() when the button is pressed.
			if (et_username.length() != 0 && et_password.length() != 0) {
				btn_login.setEnabled(true);
			} else {
				btn_login.setEnabled(false);
			}
		}
	};

	/**
	 * Returns true only when backurl is exactly "main", after opening MainActivity with "tz" set
	 * to 0 and finishing this screen, so callers must not finish or call super again. Any other
	 * value, including empty, returns false and leaves navigation to the caller.
	 */
	private boolean backIntercept() {
		if (!StringUtils.isEmpty(backurl)){
			if (backurl.equals("main")){
				Bundle bundle = new Bundle();
				bundle.putInt("tz",0);
				setIntent(MainActivity.class,bundle);
				finish();
				return true;
			}
		}
		return false;
	}

	public void login() {
		final String username = et_username.getText().toString();
		String password = et_password.getText().toString();

		// Checks run in order and stop at the first failure: empty phone, phone rejected by
		// RegexUtils.isMobileExact, empty password, then a password shorter than 6 characters. For
		// example, a valid phone with "abc12" fails only the last check. The request is sent only
		// when every check passes.
		if (StringUtils.isEmpty(username)) {
			ToastUtils.showDisplay("手机号不能为空！");
		} else if (!RegexUtils.isMobileExact(username)) {
			ToastUtils.showDisplay("手机号格式不正确！");
		} else if (StringUtils.isEmpty(password)) {
			ToastUtils.showDisplay("密码不能为空！");
		} else if (password.length() < 6) {
			ToastUtils.showDisplay("密码格式不正确！");
		} else {
			RequestParams params = new RequestParams(1);
			params.put("userName", username);
			params.put("password", password);

			ClientUtlis.post(this, UrlsConfig.user_login, params, LoginActivity.this,
					new DialogCallback<String>(this) {
						@Override
						public void onSuccess(String json, String msg) {
							// A null or empty body is handed to the parser as an empty string. If
							// no UserEntity comes back, the user is told there is no user info and
							// nothing is stored.
							if (StringUtils.isEmpty(json)) {
								json = "";
							}
							UserEntity userEntity = JSON.parseObject(json,UserEntity.class);

							if (userEntity==null){
								ToastUtils.showDisplay("登录失败，无用户信息");
							}
							else {
								MessageEvent messageEvent = new MessageEvent();
								messageEvent.setType(MessageEventType.LOGIN);
								EventBus.getDefault().post(messageEvent);

								// The sid and uid go to both ClientConfiguration and UserInfo, the
								// same pairs ServletActivity clears. The account name is kept for
								// prefilling on the next visit.
								ClientConfiguration configuration = ClientConfiguration.getInstance();
								configuration.setLoginAccount(username);
								configuration.setSid(userEntity.getSid());
								configuration.setUid(userEntity.getUserId());
								UserInfo.getInstance().setmStrSid(userEntity.getSid());
								UserInfo.getInstance().setmStrUid(userEntity.getUserId());

								// Both follow-up requests start back to back without waiting on
								// each other. Only setShengTaiQuan finishes the screen, and only
								// when it receives a profile.
								setShengTaiQuan();
								getRefreshConfig(configuration);
							}
						}

						@Override
						public void onError(String errorMsg, int errorCode) {
							ToastUtils.showDisplay(errorMsg);
						}
					});
		}
	}

	private void getRefreshConfig(final ClientConfiguration configuration){
		if (mContext == null) {
			return;
		}
		RequestParams params = new RequestParams(1);
		ClientUtlis.post(this, UrlsConfig.sub_config, params, LoginActivity.this, new DialogCallback<SubConfigEntity>(this,false) {
			@Override
			public void onSuccess(SubConfigEntity subConfigEntity, String msg) {
				// Saves the pull period from the sub-config response into the configuration object
				// captured at login.
				configuration.setMsgPullPeriod(subConfigEntity.getMsgPullPeriod());
			}

			@Override
			public void onError(String errorMsg, int errorCode) {
				ToastUtils.showDisplay(errorMsg);
			}
		});
	}

	private void setShengTaiQuan() {
		RequestParams params = new RequestParams(1);
		ClientUtlis.post(this, UrlsConfig.user_personal, params, this,
				new DialogCallback<UserInfoEntity>(this,false) {

					@Override
					public void onSuccess(UserInfoEntity userinfo, String msg) {
						if ( userinfo != null) {
							LogUtils.e("shengtaiquan" + userinfo.toString());

							// Only the exact string "-1" hides the ecosphere; null or any other
							// value, such as "0", shows it.
							if (userinfo.getIsDisplayEcosphere() != null && userinfo.getIsDisplayEcosphere().equals("-1")) {
								ClientConfiguration.getInstance().setDisplayEcosphere(false);
							} else {
								ClientConfiguration.getInstance().setDisplayEcosphere(true);
							}
							// Closing the login screen depends on this request. A null profile or
							// an error leaves the user on the login screen even though the session
							// is already stored.
							finish();
						}

					}

					@Override
					public void onError(String errorMsg, int errorCode) {
						ToastUtils.showDisplay(errorMsg);
					}
				});
	}

	private int tapCountdown = 20;
	// Opens the server settings screen after 20 taps on the title bar
	private void initSer(){
		tbv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (tapCountdown-- == 1) {
					tapCountdown = 20;
					setIntent(ServletActivity.class);
				}
			}
		});
	}
}
