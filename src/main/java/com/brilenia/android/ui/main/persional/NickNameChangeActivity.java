/*
 * Edits the user's nickname. The field starts with the stored nickname, and a clear icon is shown
 * only while the field has text. Submitting posts a non-empty nickname and closes the screen on
 * success.
 */
package com.brilenia.android.ui.main.persional;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

//昵称修改
public class NickNameChangeActivity extends YBaseActivity {


    private EditText et_nick_name;
    private ImageView iv_delete;
    private Button btn_commit;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_nick_name_change;
    }

    @Override
    protected void initView() {
        // All three views must be bound before any listener that refers to them is added.
        et_nick_name = (EditText) findViewById(R.id.et_nick_name);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        btn_commit.setOnClickListener(this);
        // Both clicks are sent to initViewClick by view id.
        iv_delete.setOnClickListener(this);

        /**
         * 有内容时显示清除按钮
         */
        et_nick_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon's visibility follows whether the field has any text.
                if (editable.length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
        // The watcher is added before this call, so setting the initial nickname also sets the
        // clear icon's visibility.
        et_nick_name.setText(UserInfo.getInstance().getNickName());

    }

    @Override
    protected void initViewClick(int id) {
        if(id==R.id.iv_delete){
            // Clearing the field runs the watcher, which hides the clear icon again.
            et_nick_name.setText("");
        }else if(id==R.id.btn_commit){
            modifyNickName();
        }
    }

    /**
     * 修改昵称
     */
    public void modifyNickName() {
        String nickname = et_nick_name.getText().toString();
        // An empty nickname is refused locally and no request is sent.
        if(StringUtils.isEmpty(nickname)){
            ToastUtils.showDisplay("昵称不能为空");
        }else {
            RequestParams params = new RequestParams(1);
            params.put("nickName", nickname);
            // Only success is handled here; failures are left to the DialogCallback default.
            ClientUtlis.post(mActivity, UrlsConfig.modify_nickName, params, this, new DialogCallback<String>(this) {
                @Override
                public void onSuccess(String result, String msg) {
                    ToastUtils.showDisplaySuccess("昵称修改成功");
                    finish();
                }
            });
        }
    }

}
