/*
 * Resets the login password using an SMS verification code. Requesting a code starts a 60-second
 * countdown on the code button, and its first tick sends the request; canSent limits each
 * countdown to one send, and a failed send ends the countdown early. Submitting checks the phone
 * number, code and password locally, then posts them, and on success blanks the stored session ids
 * and closes the screen. When a session id is present, the phone field is filled from the stored
 * user and locked. A toggle shows or hides the password, and the countdown is cancelled when the
 * screen is destroyed.
 */
package com.brilenia.android.ui.main.persional;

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
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.RegexUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

/**
 * 描述：修改密码
 */
public class ChangePasswordActivity extends YBaseActivity {

    private EditText et_user_name;
    private EditText et_verify_code;
    private EditText et_password;
    private Button btn_verify_code;
    private ToggleButton tbtn_password_show;
    private Button btn_commit;
    private TextView tv_lx;
    /**
     * True while no code request has gone out for the current countdown. The first tick sets it
     * false, and onFinish restores it whether the countdown expires or a send fails.
     */
    private boolean canSent = true;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_verify_code = (Button) findViewById(R.id.btn_verify_code);
        tbtn_password_show = (ToggleButton) findViewById(R.id.tbtn_password_show);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_lx = (TextView) findViewById(R.id.tv_lx);

        et_user_name.addTextChangedListener(textWatcher);
        et_verify_code.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);

        // Both buttons use the activity as their listener, and initViewClick tells them apart by
        // view id.
        tbtn_password_show.setOnCheckedChangeListener(pwdChange);
        btn_verify_code.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        tv_lx.setText("未收到验证码？请联系" + MyConstant.datamerchantManagerPhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty session id means a user is logged in, so the phone number comes from the
        // stored user name and cannot be edited; otherwise the user types it.
        if (!StringUtils.isEmpty(UserInfo.getInstance().getmStrSid())) {
            et_user_name.setEnabled(false);
            et_user_name.setText(UserInfo.getInstance().getUserName());
        }
    }

    @Override
    protected void initViewClick(int vId) {
        switch (vId) {
            case R.id.btn_verify_code:
                getVerifyCode();
                // The contact hint appears on the tap itself, even when the phone check in
                // getVerifyCode fails and no countdown starts.
                tv_lx.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_commit:
                modifyLoginPasswd();
                break;
        }
    }

    /**
     * 验证码方法
     */
    public void getVerifyCode() {
        // The phone is checked before the countdown starts, so an invalid number never disables
        // the code button.
        final String username = et_user_name.getText().toString();
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showDisplay("手机号不能为空！");
        } else if (!RegexUtils.isMobileExact(username)) {
            ToastUtils.showDisplay("手机号格式不正确！");
        } else {
            //1分钟=60000毫秒
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtils.d(ChangeTradingPasswordActivity.class.getSimpleName(), millisUntilFinished + "");
                    // The cast applies before the division. With 59800 ms left, this gives 59 and
                    // the text 已发送(59).
                    String time = "已发送(" + (int) millisUntilFinished / 1000 + ")";
                    // Disabling on every tick keeps the button off for the whole minute, so a tap
                    // cannot start a second countdown while one runs.
                    btn_verify_code.setEnabled(false);
                    btn_verify_code.setText(time);
                    // canSent turns the repeating tick into a single send per countdown.
                    if (canSent) {
                        canSent = false;
                        verifyCode();
                    }
                }

                //计时完成时触发
                @Override
                public void onFinish() {
                    LogUtils.d(ChangeTradingPasswordActivity.class.getSimpleName(), "onFinish");
                    // Restoring the button and canSent lets the next tap start a fresh countdown
                    // and send.
                    btn_verify_code.setEnabled(true);
                    btn_verify_code.setText("获取验证码");
                    canSent = true;
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Holds the most recent countdown so that verifyCode's error path and onDestroy can stop it.
     * It stays null until the first valid code request.
     */
    private CountDownTimer countDownTimer;

    /**
     * 注销
     */
    public void logout() {
        // UserInfo and ClientConfiguration each keep their own sid and uid, so both are blanked
        // before the screen closes.
        UserInfo.getInstance().setmStrSid("");
        UserInfo.getInstance().setmStrUid("");
        ClientConfiguration.getInstance().setSid("");
        ClientConfiguration.getInstance().setUid("");
        finish();
    }

    /**
     * 获取验证码
     */
    public void verifyCode() {
        final String username = et_user_name.getText().toString();
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showDisplay("手机号不能为空！");
        } else if (!RegexUtils.isMobileExact(username)) {
            ToastUtils.showDisplay("手机号格式不正确！");
        } else {

            // Only the phone number is sent; the server delivers the code to it by SMS.
            RequestParams params = new RequestParams(1);
            params.put("userName", username);

            ClientUtlis.post(mActivity, UrlsConfig.user_verifyCode_password, params, this,
                    new DialogCallback<String>(this, false) {
                        @Override
                        public void onSuccess(String result, String msg) {
                            ToastUtils.showDisplaySuccess("短信已发送，请注意查收");
                        }

                        @Override
                        public void onError(String msg, int code) {
                            super.onError(msg, code);
                            // cancel alone does not call onFinish, so onFinish is called directly
                            // to re-enable the button and reset canSent right away.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                    });
        }
    }

    /**
     * 修改登录密码
     */
    public void modifyLoginPasswd() {
        // The checks run in a fixed order and stop at the first failure, so each tap shows at most
        // one message.
        final String username = et_user_name.getText().toString();
        String password = et_password.getText().toString();
        String verifyCode = et_verify_code.getText().toString();

        if (StringUtils.isEmpty(username)) {
            ToastUtils.showDisplay("手机号不能为空！");
            return;
        }

        if (!RegexUtils.isMobileExact(username)) {
            ToastUtils.showDisplay("手机号格式不正确！");
            return;
        }

        // 验证码
        if (StringUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
            ToastUtils.showDisplay("验证码格式不正确！");
            return;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtils.showDisplay("密码不能为空！");
            return;
        }

        // 密码正则
        if (!RegexUtils.isPassword(password)) {
            ToastUtils.showDisplay("密码由6到16位到数字与字母组成！");
            return;
        }

        RequestParams params = new RequestParams(1);
        params.put("userName", username);
        params.put("newPassword", password);
        params.put("verifyCode", verifyCode);

        ClientUtlis.post(mActivity, UrlsConfig.modify_loginPasswd, params, this,
                new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastUtils.showDisplaySuccess("修改成功");
                        // logout runs only on success. An error shows the message and leaves both
                        // the session and the form as they are.
                        logout();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        ToastUtils.showDisplay(msg);
                    }
                });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Commit is enabled only when all three fields are non-empty. Format and length rules
            // are left to modifyLoginPasswd when it is tapped.
            if (et_user_name.length() == 0 || et_password.length() == 0 || et_verify_code.length() == 0) {
                btn_commit.setEnabled(false);
            } else {
                btn_commit.setEnabled(true);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener pwdChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reading the cursor position before the swap and setting it back afterwards keeps the
            // cursor where the user left it when visibility is toggled.
            int pos = et_password.getSelectionStart();
            //设置密码框是否可视
            if (isChecked) {
                // HideReturnsTransformationMethod shows the characters as typed, and
                // PasswordTransformationMethod masks them.
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            et_password.setSelection(pos);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
