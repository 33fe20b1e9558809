/*
 * Drives the user tab of the main screen. It binds the header and menu rows, and on every resume
 * it asks the server for the profile, the red-packet counts and the ecosphere figures, then writes
 * the replies into the views. When no uid is stored, the profile and ecosphere requests are
 * skipped and logged-out placeholders are shown instead. Menu taps go through initViewClick, which
 * checks login before opening most screens. A profile reply may open an upgrade dialog: answering
 * it posts the choice and re-runs mResume on success, and acknowledging the level dialog re-runs
 * mResume directly.
 */
package com.brilenia.android.ui.main.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.BasePermissionsActivity;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.configure.constant.MyConstant;
import com.brilenia.android.entity.AlreadyUpLeavelEntity;
import com.brilenia.android.entity.EcosphereInfoEntity;
import com.brilenia.android.entity.RedPageUnreadEntity;
import com.brilenia.android.entity.UpdateUserLevelEntity;
import com.brilenia.android.entity.UserInfoEntity;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.event.MessageEventType;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.account.AccountActivity;
import com.brilenia.android.ui.main.mine.AboutUsActivity;
import com.brilenia.android.ui.main.mine.EcosphereActivity;
import com.brilenia.android.ui.main.mine.FeedbackActivity;
import com.brilenia.android.ui.main.mine.MyRedPageListActivity;
import com.brilenia.android.ui.main.mine.QCodeInviteActivity;
import com.brilenia.android.ui.main.mine.SubscribeActivity;
import com.brilenia.android.ui.main.persional.PersonalDataActivity;
import com.brilenia.android.utils.BarUtils;
import com.brilenia.android.utils.DisplayUtil;
import com.brilenia.android.utils.ImageLoadUtils;
import com.brilenia.android.utils.ParseMoney;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.RoundCornersImageView;
import com.brilenia.android.view.dialog.PromptDialog;
import com.brilenia.android.view.dialog.UpGradeDialog;
import com.brilenia.android.view.dialog.UpdateUserLevelDialog;

import java.math.BigDecimal;

/**
 * Acts as the listener for both upgrade dialogs it creates, so their open, close and known
 * callbacks come back into this fragment.
 */
public class UserFragment extends YBaseFragment implements UpGradeDialog.OnOpenListen, UpdateUserLevelDialog.onKnowLinstener {
    private RoundCornersImageView img_user_icon;
    private RelativeLayout rlayout_user;
    /**
     * Shows how many usable red-packet coupons the user has; it is hidden when the count is null
     * or "0", or when the user is treated as logged out.
     */
    TextView canuse_redpage_num;
    private RelativeLayout rlayout_my_feedback;
    private RelativeLayout rlayout_my_agressment;
    private RelativeLayout rlayout_my_about_us;
    private RelativeLayout rlayout_my_service_phone;
    private RelativeLayout rlayout_redpaper;
    private RelativeLayout rlayout_my_subscribe;
    private RelativeLayout rlayout_my_account;
    /**
     * iv_poit_redpaper is the dot on the red-packet row and is set from the server's view flag.
     * iv_poit is the dot on the subscribe row: a SUBSCRIBE_STATUS event shows it and tapping that
     * row hides it.
     */
    private ImageView iv_poit_redpaper, iv_poit;
    private ImageView iv_user_qrcord;
    private RelativeLayout rl_user_ecospere;
    private LinearLayout ll_user_ecospere_content;
    private TextView tv_user_name;
    private ImageView iv_user_silvercard;
    /**
     * Holds the most recently created upgrade-offer dialog; a new one is built for each profile
     * reply that asks for it.
     */
    private UpGradeDialog dialog;
    private UpdateUserLevelDialog updateUserLevelDialog;
    private ImageView iv_into;
    private TextView tv_balance;
    /**
     * 以登陆状态下,收益
     */
    private TextView tv_user_harvest_num;
    /**
     * 以登陆状态下,资产
     */
    private TextView tv_user_price_num;
    /**
     * 以登陆状态下,邀请人数
     */
    private TextView tv_user_invite_num;
    /**
     * 以登陆状态下标签
     */
    private TextView tv_user_tag;
    /**
     * tv_space is a spacer sized to the status bar, and abl_title is the collapsing header whose
     * scroll offset animates the avatar row.
     */
    private TextView tv_space;
    private AppBarLayout abl_title;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_user;
    }

    /**
     * Looks up every view, wires the clicks and the header animation, and removes entries when the
     * version flag asks for it.
     */
    @Override
    protected void initView() {
        // The spacer takes the status bar height so the header content starts below the status
        // bar.
        tv_space = findViewById(R.id.tv_space);
        ViewGroup.LayoutParams layoutParams = tv_space.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        tv_space.setLayoutParams(layoutParams);
        rlayout_user = findViewById(R.id.rlayout_user);
        iv_user_qrcord = findViewById(R.id.iv_user_qrcord);
        rlayout_redpaper = findViewById(R.id.rlayout_redpaper);
        rlayout_my_account = findViewById(R.id.rlayout_my_account);
        ll_user_ecospere_content = findViewById(R.id.ll_user_ecospere_content);
        tv_user_harvest_num = findViewById(R.id.tv_user_harvest_num);
        tv_user_price_num = findViewById(R.id.tv_user_price_num);
        tv_user_invite_num = findViewById(R.id.tv_user_invite_num);
        rlayout_my_feedback = findViewById(R.id.rlayout_my_feedback);
        rlayout_my_subscribe = findViewById(R.id.rlayout_my_subscribe);
        tv_user_tag = findViewById(R.id.tv_user_tag);
        canuse_redpage_num = findViewById(R.id.tv_canusenum); //未读红包 - 可用数量
        rlayout_my_agressment = findViewById(R.id.rlayout_my_agressment);
        rlayout_my_about_us = findViewById(R.id.rlayout_my_about_us);
        rlayout_my_service_phone = findViewById(R.id.rlayout_my_service_phone);
        abl_title = findViewById(R.id.abl_title);
        iv_poit_redpaper = findViewById(R.id.iv_poit_redpaper);
        iv_poit = findViewById(R.id.iv_poit);
        rl_user_ecospere = findViewById(R.id.rl_user_ecospere);
        img_user_icon = findViewById(R.id.img_user_icon);
        tv_user_name = findViewById(R.id.tv_user_name);
        iv_user_silvercard = findViewById(R.id.iv_user_silvercard);
        iv_user_qrcord = findViewById(R.id.iv_user_qrcord);
        iv_into = findViewById(R.id.iv_into);
        tv_balance = findViewById(R.id.tv_balance);

        // Each clickable row uses this fragment as its listener, and initViewClick picks the
        // action from the view id.
        rl_user_ecospere.setOnClickListener(this);
        rlayout_user.setOnClickListener(this);
        rlayout_redpaper.setOnClickListener(this);
        rlayout_my_account.setOnClickListener(this);
        rlayout_my_feedback.setOnClickListener(this);
        rlayout_my_subscribe.setOnClickListener(this);
        rlayout_my_agressment.setOnClickListener(this);
        rlayout_my_about_us.setOnClickListener(this);
        rlayout_my_service_phone.setOnClickListener(this);
        iv_user_qrcord.setOnClickListener(this);
        ll_user_ecospere_content.setOnClickListener(this);


        // The offset i is 0 with the header fully expanded and becomes more negative as the header
        // collapses.
        abl_title.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Scale shrinks linearly over a span of twice 42dp and stops at 0.6. For example,
                // if 42dp is 126px the span is 252: i = -50 gives 1 - 50/252 ≈ 0.80, and i = -126
                // gives 0.5, which is clamped to 0.6.
                float size = DisplayUtil.dip2px(getContext(), 42) * 2;
                float alpha = 1f + (i / size);
                if (alpha < 0.6f) {
                    alpha = 0.6f;
                }
                img_user_icon.setScaleX(alpha);
                img_user_icon.setScaleY(alpha);
                // -i/4 is integer division done before the float conversion, so the shift moves in
                // whole pixels: i = -126 gives 31, not 31.5. The row moves down by that amount
                // while shifting left, with the avatar moving half as far sideways; iv_into only
                // moves vertically.
                float transY = -i / 4;
                img_user_icon.setTranslationY(transY);
                tv_user_name.setTranslationY(transY);
                iv_user_silvercard.setTranslationY(transY);
                iv_user_qrcord.setTranslationY(transY);
                iv_into.setTranslationY(transY);
                img_user_icon.setTranslationX(-transY / 2);
                tv_user_name.setTranslationX(-transY);
                iv_user_silvercard.setTranslationX(-transY);
                iv_user_qrcord.setTranslationX(-transY);
            }
        });
        // When the version flag is set, the fund account, red-packet and agreement rows are set to
        // GONE, so they take no space in the layout.
        if (ClientConfiguration.getInstance().getVersionFlag(getActivity())) { //隐藏资金账户、红包、协议入口
            rlayout_my_account.setVisibility(View.GONE);
            rlayout_redpaper.setVisibility(View.GONE);
            rlayout_my_agressment.setVisibility(View.GONE);
        }
    }


    /**
     * Runs on each resume and again after the upgrade dialogs are answered, so it reloads all
     * three data sources. It writes 4 into the shared MyApplication.fragmentId before sending the
     * requests.
     */
    @Override
    protected void mResume() {
        MyApplication.fragmentId = 4;
        userInfo();
        getBonusFlag();
        getEcosphereInfo();
    }

    /**
     * Fills the ecosphere figures. When logged out, it resets the avatar, name and balance to
     * placeholders. Otherwise it posts to eosphere_info and fills the card image, earnings,
     * assets, invite count and level tag from the reply. Errors are ignored, which leaves the
     * earlier values on screen.
     */
    private void getEcosphereInfo() {
        if (mActiivty == null) return;
        if(StringUtils.isEmpty(UserInfo.getInstance().getmStrUid())){
            img_user_icon.setImageResource(R.mipmap.user_icon_default);
            tv_user_name.setText("未登录");
            tv_balance.setText("0.00");
        }else {
            RequestParams requestParams = new RequestParams(1);
            ClientUtlis.post(mActiivty, UrlsConfig.eosphere_info, requestParams,this,new DialogCallback<EcosphereInfoEntity>(getActivity(),false) {
                @Override
                public void onSuccess(EcosphereInfoEntity ecosphereInfoEntity, String msg) {
                    if (ecosphereInfoEntity == null) return;
                    String level = ecosphereInfoEntity.getLevel();
                    // Any level other than "level_0", a null level included, shows the gold card;
                    // only "level_0" shows the silver one.
                    if(!"level_0".equals(level)){
                        iv_user_silvercard.setImageResource(R.mipmap.goldcard);
                    }else{
                        iv_user_silvercard.setImageResource(R.mipmap.silvercard);
                    }
                    // Earnings are floored to a whole number, so "12.7" shows 12 and "-0.5" shows
                    // -1. BigDecimal needs a numeric string here to parse.
                    BigDecimal bigDecimal = new BigDecimal(ecosphereInfoEntity.getMyEarning());
                    BigDecimal earnings = bigDecimal.setScale(0, BigDecimal.ROUND_FLOOR);
                    tv_user_harvest_num.setText(earnings.toString());               //收益

                    String userProperty = ecosphereInfoEntity.getUserProperty();   //资产
                    tv_user_price_num.setText(ParseMoney.parse(userProperty));

                    tv_user_invite_num.setText(ecosphereInfoEntity.getInvitedUserNumbers());  //邀请
                    // A null level name leaves the previous tag text in place.
                    if(ecosphereInfoEntity.getLevelName() != null) { //标签
                        tv_user_tag.setText(ecosphereInfoEntity.getLevelName());
                    }
                }

                @Override
                public void onError(String msg, int code) {

                }
            });
        }
    }

    /**
     * Dispatches taps by view id. Every branch except About us and the service phone first calls
     * inspectLoginState and does nothing more when it returns false. The ecosphere row and its
     * content block open the same screen.
     */
    @Override
    protected void initViewClick(int id) {
        ClientConfiguration clientConfiguration = ClientConfiguration.getInstance();
        if (id == R.id.rl_user_ecospere) {
            if (clientConfiguration.inspectLoginState(mActiivty)) {
                EcosphereActivity.start(getActivity());
            }
        } else if (id == R.id.ll_user_ecospere_content) {
            if (clientConfiguration.inspectLoginState(mActiivty)) {
                EcosphereActivity.start(getActivity());
            }
        } else if (id == R.id.iv_user_qrcord) {
            if (clientConfiguration.inspectLoginState(mActiivty)) {
                QCodeInviteActivity.start(getActivity());
            }
        } else if (id == R.id.rlayout_user) {
            if (clientConfiguration.inspectLoginState(mActiivty)) {
                setIntent(PersonalDataActivity.class);
            }
        } else if (id == R.id.rlayout_redpaper) {
            if (clientConfiguration.inspectLoginState(mActiivty)) {
                setIntent(MyRedPageListActivity.class);
            }
        } else if (id == R.id.rlayout_my_account) {
            if (clientConfiguration.inspectLoginState(mActiivty)) {
                setIntent(AccountActivity.class);
            }
        } else if (id == R.id.rlayout_my_subscribe) {
            if(ClientConfiguration.getInstance().inspectLoginState(getActivity())){
                SubscribeActivity.start(getActivity());
                // Opening subscriptions clears both the row's dot and the host activity's red dot;
                // the cast only works when the host is MainActivity.
                iv_poit.setVisibility(View.GONE);
                ((MainActivity) getActivity()).iv_red_point.setVisibility(View.GONE);
            }
        } else if (id == R.id.rlayout_my_feedback) {
            if (clientConfiguration.inspectLoginState(mActiivty)) {
                setIntent(FeedbackActivity.class);
            }
        } else if (id == R.id.rlayout_my_agressment) {
            if (clientConfiguration.inspectLoginState(mActiivty)) {
                // The agreement page opens in WebViewActivity, which receives its address under
                // the "URL" key.
                Bundle bundle = new Bundle();
                bundle.putString("URL", UrlsConfig.agressment);
                setIntent(WebViewActivity.class, bundle);
            }
        } else if (id == R.id.rlayout_my_about_us) {
            setIntent(AboutUsActivity.class);
        } else if (id == R.id.rlayout_my_service_phone) {
            // This local dialog shadows the dialog field. Its right button places the call and
            // then dismisses the dialog; for the left button, only the cancel label is set here.
            PromptDialog dialog = new PromptDialog(getActivity());
            dialog.showTitle(false).setDBtnStr("取消", "呼叫")
                    .setMsg(MyConstant.datamerchantManagerPhone)
                    .setRBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call();
                            dialog.dismiss();
                        }
                    })
                    .show();

        }
    }

    /**
     * Only SUBSCRIBE_STATUS events are handled; they turn on the subscribe row's dot, which stays
     * visible until that row is tapped.
     */
    @Override
    public void onMessageEventMainThread(MessageEvent messageEvent) {
        if (messageEvent.getType() == MessageEventType.SUBSCRIBE_STATUS) {
            iv_poit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns at once if there is no host activity. Otherwise it asks for CALL_PHONE with request
     * code 0. Once granted, ACTION_CALL dials the service number straight away instead of opening
     * the dialer; a denial only shows a toast.
     */
    public void call() {
        if (mActiivty == null) return;
        mActiivty.performRequestPermissions("请求拨打电话权限", new String[]{"android.permission.CALL_PHONE"},
                0, new BasePermissionsActivity.PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + MyConstant.datamerchantManagerPhone));
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastUtils.showShort("拨打电话权限被拒绝");
                    }
                });
    }

    // 个人信息
    public void userInfo() {
        // When logged out, it shows placeholders and hides the ecosphere views. Otherwise it posts
        // to user_personal and uses the reply to toggle the ecosphere block, copy the balance,
        // card, frozen amount and names into the UserInfo singleton, and fill the header.
        if (mActiivty == null) return;
        if (StringUtils.isEmpty(UserInfo.getInstance().getmStrUid())) {
            img_user_icon.setImageResource(R.mipmap.user_icon_default);
            tv_user_name.setText("未登录");
            tv_balance.setText("0.00");
            setEcospereVisible(false);
        } else {
            RequestParams requestParams = new RequestParams(1);
            ClientUtlis.post(mActiivty, UrlsConfig.user_personal, requestParams, this,
                    new DialogCallback<UserInfoEntity>(getActivity(), false) {
                        @Override
                        public void onSuccess(UserInfoEntity userinfo, String msg) {
                            if (userinfo == null) return;
                            // Only the exact string "-1" hides the ecosphere block; null or any
                            // other value shows it.
                            if (userinfo.getIsDisplayEcosphere() != null && userinfo.getIsDisplayEcosphere().equals("-1")) {
                                setEcospereVisible(false);
                            } else {
                                setEcospereVisible(true);
                            }
                            UserInfo userInfo = UserInfo.getInstance();
                            userInfo.setBalance(userinfo.getBalance());
                            userInfo.setCardNo(userinfo.getCardNo());
                            userInfo.setFrozen(userinfo.getFrozen());
                            userInfo.setNickName(userinfo.getNickName());
                            userInfo.setUserName(userinfo.getUserName());
                            // The default portrait is set first so that it shows until the remote
                            // head image has loaded.
                            if (img_user_icon != null) {
                                img_user_icon.setImageResource(R.mipmap.portrait_r);
                                tv_user_name.setText(userinfo.getNickName());
                                ImageLoadUtils.loadCircleImg(getActivity(), userinfo.getHeadImage(), img_user_icon);
                                tv_balance.setText(StringUtils.money(userinfo.getBalance()));
                                // The upgrade offer takes priority: when IsOpenVC is "1", the
                                // level notice is not checked for this reply. alreadyUpLeavel runs
                                // only when IsOpenVC is not "1" and IsUpgradeLevel is "1".
                                if ("1".equals(userinfo.getIsOpenVC())) {
                                    dialog = new UpGradeDialog(getActivity());
                                    dialog.setOnOnOpenListen(UserFragment.this);
                                    dialog.setContent(userinfo.getOpenWindowMsg());
                                    dialog.show();
                                } else if("1".equals(userinfo.getIsUpgradeLevel())) {
                                    alreadyUpLeavel();
                                }
                            }
                        }

                        @Override
                        public void onError(String msg, int code) {
                            ToastUtils.showDisplay(msg);
                        }
                    });
        }
    }
    /**
     * Stores the flag in ClientConfiguration, then shows or removes the ecosphere block, the card
     * image and the QR icon together, so these three change as one.
     */
    private void setEcospereVisible(boolean b) {
        ClientConfiguration.getInstance().setDisplayEcosphere(b);
        if (b) {
            ll_user_ecospere_content.setVisibility(View.VISIBLE);
            iv_user_silvercard.setVisibility(View.VISIBLE);
            iv_user_qrcord.setVisibility(View.VISIBLE);
        } else {
            ll_user_ecospere_content.setVisibility(View.GONE);
            iv_user_silvercard.setVisibility(View.GONE);
            iv_user_qrcord.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the red-packet row. Without a host activity or a uid, the count is hidden and no
     * request is made. Otherwise it calls bonus_num and sets the dot and the count text from the
     * reply.
     */
    public void getBonusFlag(){
        if(mActiivty == null || StringUtils.isEmpty(UserInfo.getInstance().getmStrUid())){
            canuse_redpage_num.setVisibility(View.GONE);
        }else {
            ClientUtlis.get(mActiivty, UrlsConfig.bonus_num,this, new DialogCallback<RedPageUnreadEntity>(getActivity(),false) {
                @Override
                public void onSuccess(RedPageUnreadEntity response, String msg) {
                    // A view flag of "-1" shows the unread dot; any other value hides it.
                    if ("-1".equals(response.getViewFlag())) {
                        iv_poit_redpaper.setVisibility(View.VISIBLE);
                    } else {
                        iv_poit_redpaper.setVisibility(View.GONE);
                    }
                    // A count of null or "0" hides the label; a count of "3", for example, shows
                    // "3张可用红包券".
                    if(response.getBonusNumber() == null || "0".equals(response.getBonusNumber())){ //未读红包
                        canuse_redpage_num.setText("0" + "张可用红包券");  //可用
                        canuse_redpage_num.setVisibility(View.GONE);
                    }else {
                        canuse_redpage_num.setVisibility(View.VISIBLE);
                        canuse_redpage_num.setText(response.getBonusNumber() + "张可用红包券");  //可用
                    }
                }
            });

            // Apart from the uid check, the count is also hidden when getLoginState reports the
            // user as logged out.
            if(!ClientConfiguration.getInstance().getLoginState(mActiivty)){ //未登录时隐藏可用数量
                canuse_redpage_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accepting the upgrade offer sends type "1".
     */
    @Override
    public void open() {
        doUpUserLevel("1");
    }

    /**
     * Closing the offer sends type "-1".
     */
    @Override
    public void close() {
        doUpUserLevel("-1");
    }

    /**
     * Posts the choice to gold_card_up_grade. A non-null reply triggers mResume, which reloads the
     * card, tag and figures; an error shows the server's message.
     */
    private void doUpUserLevel(String type) {        //是否同意升级 1:同意,-1 不同意（关闭弹窗）
        if (mActiivty == null) return;
        RequestParams requestParams = new RequestParams(1);
        requestParams.put("type", type);
        ClientUtlis.post(mActiivty, UrlsConfig.gold_card_up_grade, requestParams,
                this, new DialogCallback<UpdateUserLevelEntity>(getActivity(), false) {
                    @Override
                    public void onSuccess(UpdateUserLevelEntity updateUserLevelEntity, String msg) {
                        if (updateUserLevelEntity == null) return;
                        mResume();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        ToastUtils.showDisplay(msg);
                    }
                });
    }

    /**
     * Fetches the new level details from update_user_level and shows them in
     * UpdateUserLevelDialog, whose acknowledge callback is known(). A null reply shows nothing,
     * and an error shows the server's message.
     */
    private void alreadyUpLeavel() {
        RequestParams requestParams = new RequestParams(1);
        ClientUtlis.post(mActiivty, UrlsConfig.update_user_level, requestParams,
                this, new DialogCallback<AlreadyUpLeavelEntity>(getActivity(), false) {
                    @Override
                    public void onSuccess(AlreadyUpLeavelEntity alreadyUpLeavelEntity, String msg) {
                        if (alreadyUpLeavelEntity == null) return;
                        updateUserLevelDialog = new UpdateUserLevelDialog(getActivity());
                        updateUserLevelDialog.setOnKnowListener(UserFragment.this);
                        updateUserLevelDialog.setContent(alreadyUpLeavelEntity);
                        updateUserLevelDialog.show();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        ToastUtils.showDisplay(msg);
                    }
                });
    }

    /**
     * Once the level notice is acknowledged, the tab reloads everything through mResume.
     */
    @Override
    public void known() {
        mResume();
    }
}
