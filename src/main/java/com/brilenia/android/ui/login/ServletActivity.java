/*
 * Screen for switching the API base address and the H5 base address. Both fields start with the
 * MyConstant values. The preset buttons fill both fields with a fixed pair and apply it at once,
 * while the settings button applies whatever was typed. Applying saves both addresses in SPUtils
 * and clears the sid and uid in UserInfo and ClientConfiguration. One second later the handler
 * schedules a relaunch and exits the app.
 */
package com.brilenia.android.ui.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.utils.AppUtils;
import com.brilenia.android.utils.SPUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

public class ServletActivity extends YBaseActivity {

    private Button btn_setting, btn_com, btn_pre, btn_sit, btn_dev;
    private EditText et_now, et_now_h5;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_servlet;
    }

    @Override
    protected void initView() {
        et_now = (EditText) findViewById(R.id.et_now);
        et_now_h5 = (EditText) findViewById(R.id.et_now_h5);
        btn_setting = (Button) findViewById(R.id.btn_setting);
        btn_com = (Button) findViewById(R.id.btn_com);
        btn_pre = (Button) findViewById(R.id.btn_pre);
        btn_sit = (Button) findViewById(R.id.btn_sit);
        btn_dev = (Button) findViewById(R.id.btn_dev);

        et_now.setText(MyConstant.base_url);
        et_now_h5.setText(MyConstant.base_urlh5);

        btn_setting.setOnClickListener(this);
        btn_com.setOnClickListener(this);
        btn_pre.setOnClickListener(this);
        btn_sit.setOnClickListener(this);
        btn_dev.setOnClickListener(this);
    }

    @Override
    protected void initViewClick(int id) {
        if (id == R.id.btn_setting) {
            setting();
        } else if (id == R.id.btn_com) {
            et_now.setText("http://api.portal.example/");
            et_now_h5.setText("http://www.portal.example/");
            setting();
        } else if (id == R.id.btn_pre) {
            et_now.setText("http://api.portal.example/");
            et_now_h5.setText("http://www.portal.example/");
            setting();
        } else if (id == R.id.btn_sit) {
            et_now.setText("http://203.0.113.17:8090/");
            et_now_h5.setText("http://203.0.113.17:81/");
            setting();
        } else if (id == R.id.btn_dev) {
            et_now.setText("http://203.0.113.51:8180/");
            et_now_h5.setText("http://203.0.113.19:81/");
            setting();
        }
    }

    private void setting() {
        String baseAddress = et_now.getText().toString().trim();
        String h5BaseAddress = et_now_h5.getText().toString().trim();
        // Both addresses are trimmed and must be non-empty; if either is blank, nothing is saved
        // and no restart is scheduled.
        if (StringUtils.isEmpty(baseAddress) || StringUtils.isEmpty(h5BaseAddress)) {
            ToastUtils.showShort("地址不能为空");
        } else {
            SPUtils.getInstance().put("baseAddress", baseAddress);
            SPUtils.getInstance().put("h5BaseAddress", h5BaseAddress);
            // Clearing the session in both stores means the relaunched app carries no sid or uid
            // over to the newly chosen server.
            UserInfo.getInstance().setmStrSid("");
            UserInfo.getInstance().setmStrUid("");
            ClientConfiguration.getInstance().setSid("");
            ClientConfiguration.getInstance().setUid("");

            ToastUtils.showShort("设置成功！1秒后重启");
            // Gives the toast one second on screen before the handler runs; the handler does not
            // check the message id, so any message triggers the restart.
            handler.sendEmptyMessageDelayed(1,1000);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Builds the app's own launch intent and wraps it in a PendingIntent that replaces any
            // earlier one with the same request code. AlarmManager fires it one second later;
            // because the system holds the alarm, it still fires after AppUtils.exitApp runs. In
            // total the relaunch comes about two seconds after the tap.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());

            PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 123, i, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
            AppUtils.exitApp();
        }
    };
}
