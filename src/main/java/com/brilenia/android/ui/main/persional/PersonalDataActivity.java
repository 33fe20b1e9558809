/*
 * Shows the logged-in user's profile with rows for avatar, nickname, user name, bank card,
 * password changes, invite and logout. Each onResume reloads the profile from the server, copies
 * it into the UserInfo singleton and refreshes the rows, so edits made on child screens appear on
 * return. Clicks do nothing while no user id is stored. An image picked for the avatar is shown at
 * once, compressed and uploaded. The isLoad flag then stops later reloads from putting the server
 * image over the picked one. Logout sends its request, then clears the stored session ids and
 * opens the login screen.
 */
package com.brilenia.android.ui.main.persional;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.nanchen.compresshelper.CompressHelper;
import com.yalantis.ucrop.UCrop;
import com.brilenia.android.R;
import com.brilenia.android.app.AppFileConfig;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.client.XDialogCallback;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.entity.UserInfoEntity;
import com.brilenia.android.ui.login.LoginActivity;
import com.brilenia.android.ui.main.mine.QCodeInviteActivity;
import com.brilenia.android.utils.DisplayUtil;
import com.brilenia.android.utils.ImageLoadUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.utils.XBitmapUtils;
import com.brilenia.android.view.pop.PhotoSelectPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人资料
 */
public class PersonalDataActivity extends YBaseActivity {


    private RelativeLayout rlayout_user_icon;
    private RelativeLayout rlayout_nickname;
    private RelativeLayout rlayout_username;
    private RelativeLayout rlayout_bankcard;
    private RelativeLayout rlayout_change_login_password;
    private RelativeLayout rlayout_change_trading_password;

    private TextView tv_logout;

    private ImageView riv_user_icon;
    private TextView tv_nickname;
    private TextView tv_user_name;
    private TextView tv_bankcard;

    /**
     * Last profile parsed from the server, replaced on each successful load.
     */
    private UserInfoEntity userinfo;
    private RelativeLayout rlayout_extenseion;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView() {
        rlayout_user_icon = (RelativeLayout) findViewById(R.id.rlayout_user_icon);
        rlayout_nickname = (RelativeLayout) findViewById(R.id.rlayout_nickname);
        rlayout_username = (RelativeLayout) findViewById(R.id.rlayout_username);
        rlayout_bankcard = (RelativeLayout) findViewById(R.id.rlayout_bankcard);
        rlayout_extenseion = (RelativeLayout) findViewById(R.id.rlayout_extenseion);
        rlayout_change_login_password = (RelativeLayout) findViewById(R.id.rlayout_change_login_password);
        rlayout_change_trading_password = (RelativeLayout) findViewById(R.id.rlayout_change_trading_password);

        tv_logout = (TextView) findViewById(R.id.tv_logout);

        riv_user_icon = (ImageView) findViewById(R.id.riv_user_icon);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);

        rlayout_user_icon.setOnClickListener(this);
        rlayout_nickname.setOnClickListener(this);
        rlayout_bankcard.setOnClickListener(this);
        rlayout_change_login_password.setOnClickListener(this);
        rlayout_change_trading_password.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        rlayout_extenseion.setOnClickListener(this);

        photoSelectPopup = new PhotoSelectPopup(this, rlayout_user_icon);
        // When this flag is true, the trading password and bank card rows are hidden.
        if (ClientConfiguration.getInstance().getVersionFlag(this)) {
            rlayout_change_trading_password.setVisibility(View.GONE);
            rlayout_bankcard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than only once in initView, picks up changes saved on screens
        // opened from this one.
        userInfo();
    }

    @Override
    protected void initViewClick(int id) {
        // Every click is ignored while no user id is stored.
        if (!StringUtils.isEmpty(UserInfo.getInstance().getmStrUid())) {
            if (id == R.id.rlayout_user_icon) {
                photoSelectPopup.show();
            } else if (id == R.id.rlayout_extenseion) {
                QCodeInviteActivity.start(this);
            } else if (id == R.id.rlayout_nickname) {
                setIntent(NickNameChangeActivity.class);
            } else if (id == R.id.rlayout_bankcard) {
                // With no card number stored, the bind screen opens; otherwise the card screen
                // opens. The card number is the one copied in by the last profile load.
                if (StringUtils.isEmpty(UserInfo.getInstance().getCardNo())) {
                    setIntent(BankCardBindActivity.class);
                } else {
                    setIntent(BankCardActivity.class);
                }
            } else if (id == R.id.rlayout_change_login_password) {
                setIntent(ChangePasswordActivity.class);
            } else if (id == R.id.rlayout_change_trading_password) {
                setIntent(ChangeTradingPasswordActivity.class);
            } else if (id == R.id.tv_logout) {
                logout();
            }
        }
    }

    /**
     * 退出登陆
     */
    public void logout() {
        // Must run before the ids are cleared, because userLogout sends its request only when a
        // user id is stored.
        userLogout();
        UserInfo.getInstance().setmStrSid("");
        UserInfo.getInstance().setmStrUid("");
        ClientConfiguration.getInstance().setSid("");
        ClientConfiguration.getInstance().setUid("");
        setIntent(LoginActivity.class);
        finish();
    }

    private PhotoSelectPopup photoSelectPopup;

    /**
     * Request code that onActivityResult matches when handling picked images.
     */
    public static final int IMAGE_PICKER = 1001;

    /**
     * True until an image is picked here. After a pick it stays false, so later profile loads keep
     * the picked bitmap instead of loading the server head image.
     */
    private boolean isLoad = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CODE_ITEMS together with IMAGE_PICKER is handled. Of the returned
        // images, only the first is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Shows the picked file at once, before the upload has finished.
                riv_user_icon.setImageBitmap(XBitmapUtils.myGetBitmap4(images.get(0).path));
                changeHead(images.get(0).path);
                // Set so that the onResume reload that follows this result does not load the
                // server image over the picked one.
                isLoad = false;
            }
        }
    }

    private void changeHead(String file) {
        RequestParams params = new RequestParams(1);
        List<File> files = new ArrayList<>();
        // Uploads a compressed copy of the picked file, not the file itself.
        files.add(CompressHelper.getDefault(mContext).compressToFile(new File(file)));
        Log.d("", "changeHead: " + files.get(0).length());
        // The files go under the form field "file", and no other parameters are sent.
        ClientUtlis.uploadFiles(this, UrlsConfig.modify_headImg,
                params, "file", files, this, new XDialogCallback<String>(this, true) {

                    @Override
                    public void onSuccess(String result, String msg) {
                        super.onSuccess(result, msg);
                        Log.d("", "onSuccess: " + result);
                        ToastUtils.showShort("修改成功");
                    }
                });
    }

    private void toCropPhoto(Uri uri) {
        // The output file is named by the current time in milliseconds, so each crop writes a new
        // file.
        final Uri destinationUri = Uri.fromFile(new File(AppFileConfig.FILE_Compression,
                String.valueOf(new Date().getTime()) + ".jpg"));
        // Crops to a square, limited to 65 dp per side converted to pixels.
        UCrop.of(uri, destinationUri)// 图片地址，图片输出地址
                .withAspectRatio(1, 1)
                .withMaxResultSize(DisplayUtil.dip2px(mActivity, 65), DisplayUtil.dip2px(mActivity, 65))  // 图片大小
                .start(mActivity);
    }

    /**
     * 用户信息
     */
    public void userInfo() {

        // With no stored user id, no request is made and the screen keeps its current values.
        if (!StringUtils.isEmpty(UserInfo.getInstance().getmStrUid())) {
            RequestParams params = new RequestParams(1);
            params.put("userId", UserInfo.getInstance().getmStrUid());
            ClientUtlis.post(mActivity, UrlsConfig.user_personal, params, this, new DialogCallback<String>(this, false) {
                @Override
                public void onSuccess(String result, String msg) {
                    userinfo = JSON.parseObject(result, UserInfoEntity.class);
                    // A null parse result leaves both the singleton and the views unchanged.
                    if (userinfo != null) {

                        // The invite row is shown only when the value is "1", and nothing here
                        // hides it again.
                        if ("1".equals(userinfo.getIsDisplayEcosphere())) {
                            rlayout_extenseion.setVisibility(View.VISIBLE);
                        }

                        // The copy into the singleton lets other screens read these values, such
                        // as the user name on the trading password screen and the card number used
                        // by the bank card click.
                        UserInfo userInfo = UserInfo.getInstance();
                        userInfo.setBalance(userinfo.getBalance());
                        userInfo.setCardNo(userinfo.getCardNo());
                        userInfo.setFrozen(userinfo.getFrozen());
                        userInfo.setNickName(userinfo.getNickName());
                        userInfo.setUserName(userinfo.getUserName());

                        if(isLoad){
                            ImageLoadUtils.loadCircleImg(PersonalDataActivity.this, userinfo.getHeadImage(), riv_user_icon);
                            isLoad=true;
                        }

                        tv_user_name.setText(userinfo.getUserName());
                        tv_nickname.setText(userinfo.getNickName());
                        // The label depends only on whether a card number is present; the number
                        // itself is not shown.
                        if (StringUtils.isEmpty(UserInfo.getInstance().getCardNo())) {
                            tv_bankcard.setText("未绑卡");
                        } else {
                            tv_bankcard.setText("已绑卡");
                        }
                    }
                }
            });
        }
    }

    /**
     * 退出登陆
     */
    public void userLogout() {
        // Sends no request once the user id has been cleared; the empty parameter list means
        // nothing is added beyond what the client adds itself.
        if (!StringUtils.isEmpty(UserInfo.getInstance().getmStrUid())) {
            RequestParams params = new RequestParams(1);
            ClientUtlis.post(this, UrlsConfig.user_logout, params, this, new DialogCallback<String>(this) {
                @Override
                public void onSuccess(String result, String msg) {
                    ToastUtils.showDisplaySuccess("退出登录");
                }
            });
        }
    }

}
