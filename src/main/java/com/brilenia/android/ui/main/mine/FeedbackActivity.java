/*
 * Lets the user send a piece of feedback text: the commit button posts the trimmed content to the
 * feedback endpoint through the app's client, and on success it thanks the user and closes the
 * screen.
 */
package com.brilenia.android.ui.main.mine;

import android.widget.Button;
import android.widget.EditText;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

//意见反馈
public class FeedbackActivity extends YBaseActivity {

    private EditText et_feedback;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        Button btn_commit = (Button) findViewById(R.id.btn_commit);
        // The activity itself is the listener; the press is handled in initViewClick by view id.
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void initViewClick(int id) {
        if (id == R.id.btn_commit) {
            String content = et_feedback.getText().toString().trim();
            // Input made only of whitespace trims to empty and is rejected with a toast before any
            // request is made.
            if (StringUtils.isEmpty(content)) {
                ToastUtils.showDisplay("反馈内容不能为空！");
                return;
            }
            RequestParams params = new RequestParams(1);
            params.put("content", content);
            ClientUtlis.post(mActivity, UrlsConfig.user_feedback, params, this, new DialogCallback<String>(this) {
                @Override
                public void onSuccess(String result, String msg) {
                    ToastUtils.showDisplaySuccess("感谢您的反馈");
                    // The screen closes only inside onSuccess, so it stays open with the typed
                    // text unless that callback runs.
                    finish();
                }
            });
        }
    }
}
