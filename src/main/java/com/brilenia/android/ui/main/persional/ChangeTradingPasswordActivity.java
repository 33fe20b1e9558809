/*
 * Runs the screen for changing the trading password, which has a fetched SMS code, a new password
 * field with a show or hide switch, and a submit button. Pressing the code button starts a
 * 60-second countdown, and its first tick sends the SMS request. The canSent flag keeps that
 * request to one per countdown. If the send fails, the countdown is reset at once so the user can
 * try again. Submitting checks the inputs locally before posting the new password and the code,
 * and the screen closes on success. The timer is stopped when the activity is destroyed so it no
 * longer updates the button.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.RegexUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

/**
 * 修改交易密码
 */
public class ChangeTradingPasswordActivity extends YBaseActivity {


    /**
     * Shows the account user name from the UserInfo singleton, which is the number the code is
     * sent to.
     */
    private TextView tv_phone_num;
    /**
     * Hint text with the contact number, shown only after a code has been requested.
     */
    private TextView tv_lx;
    private EditText et_verify_code;
    private EditText et_password;
    private Button btn_verify_code;
    private ToggleButton tbtn_password_show;
    private Button btn_commit;
    /**
     * Timer behind the current countdown; each code request replaces it with a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_change_trading_password;
    }

    private LinearLayout llayout_pws;
    @Override
    protected void initView() {
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_verify_code = (Button) findViewById(R.id.btn_verify_code);
        tbtn_password_show = (ToggleButton) findViewById(R.id.tbtn_password_show);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // The whole row around the toggle is clickable, so the user does not have to hit the small
        // toggle itself.
        llayout_pws=(LinearLayout) findViewById(R.id.llayout_pws);
        tv_lx = (TextView) findViewById(R.id.tv_lx);

        // One watcher is shared by both fields, so the submit button's state always reflects both
        // of them.
        et_verify_code.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);
        tbtn_password_show.setOnCheckedChangeListener(pwdChange);
        btn_verify_code.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        llayout_pws.setOnClickListener(this);

        tv_phone_num.setText(UserInfo.getInstance().getUserName());
        tv_lx.setText("未收到验证码？请联系" + MyConstant.datamerchantManagerPhone);
    }

    @Override
    protected void initViewClick(int id) {
        if(id==R.id.llayout_pws){
            // Flipping the toggle runs pwdChange, so tapping the row switches the visibility just
            // as the toggle does.
            tbtn_password_show.setChecked(!tbtn_password_show.isChecked()?true:false);
        }else if(id==R.id.btn_verify_code){
            getVerifyCode();
            tv_lx.setVisibility(View.VISIBLE);
        }else if(id==R.id.btn_commit){
            modifyTransPasswd();
        }
    }

    private CompoundButton.OnCheckedChangeListener pwdChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Changing the transformation method moves the cursor, so its position is saved here
            // and restored after the switch.
            int pos = et_password.getSelectionStart();
            // Checked means the password is shown as plain text; unchecked masks it.
            if (isChecked) {
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            et_password.setSelection(pos);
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
            // Submit is enabled only when neither field is empty, whichever of the two has just
            // changed.
            if (et_password.length() == 0 || et_verify_code.length() == 0) {
                btn_commit.setEnabled(false);
            } else {
                btn_commit.setEnabled(true);
            }
        }
    };

    /**
     * True while no SMS request has been sent for the current countdown; reset by onFinish.
     */
    private boolean canSent=true;

    //获取验证码
    public void getVerifyCode() {
        // Counts down for 60 seconds in 1-second steps. CountDownTimer delivers its first tick
        // right after start, so the request below goes out straight away.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d(ChangeTradingPasswordActivity.class.getSimpleName(), millisUntilFinished + "");
                // Whole seconds left, rounded down, for example 59980 ms gives "已发送(59)".
                String result = "已发送(" + ((int) millisUntilFinished) / 1000 + ")";
                // The button stays disabled for the whole countdown, so it cannot start a second
                // timer.
                btn_verify_code.setEnabled(false);
                btn_verify_code.setText(result);
                // Sends the request on the first tick only, once per countdown.
                if (canSent) {
                    canSent = false;
                    verifyCode();
                }
            }

            @Override
            public void onFinish() {
                LogUtils.d(ChangeTradingPasswordActivity.class.getSimpleName(), "onFinish");
                btn_verify_code.setEnabled(true);
                btn_verify_code.setText("获取验证码");
                canSent = true;

            }
        };
        countDownTimer.start();
    }

    /**
     * 发送验证码
     */
    public void verifyCode() {
        RequestParams params = new RequestParams(1);
        params.put("userName", UserInfo.getInstance().getUserName());
        ClientUtlis.post(mActivity, UrlsConfig.user_verifyCode_trans, params, this, new DialogCallback<String>(this, false) {
            @Override
            public void onSuccess(String result, String msg) {
                ToastUtils.showDisplaySuccess("短信已发送，请注意查收");
            }

            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);
                // Cancelling stops further ticks. Calling onFinish by hand then re-enables the
                // button, restores its label and sets canSent to true, so a retry is possible at
                // once.
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        });
    }

    /**
     * 修改交易密码
     */
    public void modifyTransPasswd() {
        String username = UserInfo.getInstance().getUserName();
        String password = et_password.getText().toString();
        String verifyCode = et_verify_code.getText().toString();
        // Checks run in order and only the first failure is shown. The phone number comes from the
        // stored user name, not from a field.
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showDisplay("手机号不能为空！");
        } else if (!RegexUtils.isMobileExact(username)) {
            ToastUtils.showDisplay("手机号格式不正确！");
        } else if (StringUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
            ToastUtils.showDisplay("验证码格式不正确！");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.showDisplay("交易密码不能为空！");
        } else if (password.length() < 6) {
            ToastUtils.showDisplay("交易密码由6位数字组成！");
        } else {
            RequestParams params = new RequestParams(1);
            // Only the new password and the code are posted; the user name is used for the local
            // check alone.
            params.put("newTransPasswd", password);
            params.put("verifyCode", verifyCode);
            ClientUtlis.post(mActivity, UrlsConfig.modify_transPasswd, params, this, new DialogCallback<String>(this) {
                @Override
                public void onSuccess(String result, String msg) {
                    ToastUtils.showDisplaySuccess("修改成功");
                    finish();
                }

                @Override
                public void onError(String msg, int code) {
                    ToastUtils.showDisplay(msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止倒计时
        if (countDownTimer != null) {
            // The timer may still be running, or may never have been created if no code was
            // requested.
            countDownTimer.cancel();
        }
    }
}
