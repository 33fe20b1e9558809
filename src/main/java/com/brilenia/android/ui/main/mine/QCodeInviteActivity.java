/*
 * Shows the user's QR-code invite card. `onCreate` sets the layout, binds the views and posts a
 * single request. Its success callback draws a 200×200 QR image from the returned code into
 * `ivCode`, then fills in the nickname, level name, avatar, card badge, invite count, floored
 * earnings and formatted property. Tapping the take-picture button asks for write access to
 * external storage. If access is granted, the screen is captured through `ScreenShot` and a
 * success toast appears; if it is refused, a short refusal toast appears. Binding must come before
 * the request, because the callback writes straight into the bound view fields.
 */
package com.brilenia.android.ui.main.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilenia.android.R;
import com.brilenia.android.base.BasePermissionsActivity;
import com.brilenia.android.base.XBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.QrInviteEntity;
import com.brilenia.android.utils.ImageLoadUtils;
import com.brilenia.android.utils.ParseMoney;
import com.brilenia.android.utils.QRCodeUtil;
import com.brilenia.android.utils.ScreenShot;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.RoundCornersImageView;
import com.brilenia.android.view.TitleBarView;

import java.math.BigDecimal;

/**
 * 二维码邀请
 */

public class QCodeInviteActivity extends XBaseActivity {
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_invite_takepicture)
    Button ivInviteTakepicture;
    @BindView(R.id.tbv)
    TitleBarView tbv;
    @BindView(R.id.riv_invite_user)
    RoundCornersImageView rivInviteUser;
    @BindView(R.id.tv_invite_name)
    TextView tvInviteName;
    @BindView(R.id.tv_invite_card)
    TextView tvInviteCard;
    @BindView(R.id.iv_invite_silvercard)
    ImageView ivInviteSilvercard;
    @BindView(R.id.tv_invite_readnum)
    TextView tvInviteReadnum;
    @BindView(R.id.tv_invite_harvest)
    TextView tvInviteHarvest;
    @BindView(R.id.tv_invite_value)
    TextView tvInviteValue;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.tv_invite_glodcard)
    ImageView tvInviteGlodcard;
    /**
     * Built from the external-storage root when the activity is constructed, and passed to
     * `QRCodeUtil.createQRImage` together with `ivCode`.
     */
    private String path = Environment.getExternalStorageDirectory().getPath() + "/ExampleFolder";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requsetContent(R.layout.activity_qcode_invite);
        // Binding happens after the layout is set, so the views it looks up exist. It also happens
        // before `getData`, so the response callback never meets unbound fields.
        ButterKnife.bind(this);

        getData();

    }

    private void getData() {
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(this, UrlsConfig.qr_invite, params, this, new DialogCallback<QrInviteEntity>(this, false) {
            @Override
            public void onSuccess(QrInviteEntity qrInviteEntity, String msg) {
                if (qrInviteEntity != null) {
                    // Appending "" turns the code into a String. A null code would become the
                    // literal text "null", which would then be encoded.
                    QRCodeUtil.createQRImage(qrInviteEntity.getQrCode()+"", 200, 200, null,
                            path, ivCode, QCodeInviteActivity.this);
                    tvInviteName.setText(qrInviteEntity.getNickName());
                    tvInviteCard.setText(qrInviteEntity.getLevelName());
                    ImageLoadUtils.loadCircleImg(QCodeInviteActivity.this, qrInviteEntity.getHeadImage(), rivInviteUser);
                    // Calling `equals` on the constant keeps a null card type out of the gold
                    // branch; null falls through to the silver card with the gold badge hidden.
                    if ("GOLD".equals(qrInviteEntity.getVcType())) {
                        // For a gold card, levels `level_1` to `level_5` each choose a badge
                        // image. Any other level leaves the previous image in `ivInviteSilvercard`
                        // while the gold badge is still shown.
                        switch (qrInviteEntity.getLevel()) {
                            case "level_1":
                                ivInviteSilvercard.setImageResource(R.mipmap.lv1);
                                break;
                            case "level_2":
                                ivInviteSilvercard.setImageResource(R.mipmap.lv2);
                                break;
                            case "level_3":
                                ivInviteSilvercard.setImageResource(R.mipmap.lv3);
                                break;
                            case "level_4":
                                ivInviteSilvercard.setImageResource(R.mipmap.lv4);
                                break;
                            case "level_5":
                                ivInviteSilvercard.setImageResource(R.mipmap.lv5);
                                break;
                        }
                        tvInviteGlodcard.setVisibility(View.VISIBLE);

                    } else {
                        tvInviteGlodcard.setVisibility(View.GONE);
                        ivInviteSilvercard.setImageResource(R.mipmap.silvercard);
                    }
                    // Appending "" makes the count a CharSequence. Without it, `setText(int)`
                    // would treat the number as a string-resource id.
                    tvInviteReadnum.setText(qrInviteEntity.getInviteNum() + "");


                    // A scale of 0 with `ROUND_FLOOR` drops the fraction toward negative infinity.
                    // For example, 12.9 shows as 12 and -1.5 shows as -2.
                    BigDecimal myEarning = new BigDecimal(qrInviteEntity.getMyEarning()).setScale(0, BigDecimal.ROUND_FLOOR);
                    tvInviteHarvest.setText(myEarning.toString());
                    tvInviteValue.setText(ParseMoney.parse(qrInviteEntity.getUserProperty()));
                }
            }

            @Override
            public void onError(String msg, int code) {
                // A failed request only shows the server message; the views keep their layout
                // defaults.
                ToastUtils.showDisplay(msg);
            }
        });
    }

    /**
     * Launches this screen from any Context with no extras, since the screen loads all of its data
     * itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QCodeInviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initEvent() {

    }

    @OnClick(R.id.iv_invite_takepicture)
    public void onViewClicked() {
        call();
    }

    public void call() {
        // Request code 0 identifies this permission request. The listener runs only after the user
        // answers, so the screenshot is never attempted without write access.
        performRequestPermissions("请求读写内存卡权限",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0,
                new BasePermissionsActivity.PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        ScreenShot.takeScreenShot(QCodeInviteActivity.this);
                        ToastUtils.showDisplaySuccess("截图成功,已保存至相册！");
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastUtils.showShort("权限被拒绝");

                    }
                });
    }
}
