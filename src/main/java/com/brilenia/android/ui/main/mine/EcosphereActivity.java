/*
 * Shows the user's promotion tier, reward settings and a paged earnings history on one scrolling
 * screen. A header view inflated from head_ecosphere is attached to the RecyclerView adapter as
 * its header, and three POST requests fill the screen: getUsePromotionProgress sets the card,
 * level and progress bars; getData sets the reward rates and which reward rows show; getListData
 * loads the first page of history. Pull-to-refresh resets page to 1 and repeats all three
 * requests. Scrolling to the end calls getListByPage for the next page, and it shares the page and
 * num fields with getListData. Tapping a reward row or the title bar's right button opens the
 * rules page in WebViewActivity.
 */
package com.brilenia.android.ui.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilenia.android.R;
import com.brilenia.android.base.CommonHelperAdapter;
import com.brilenia.android.base.XBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.GetBonusSignEntity;
import com.brilenia.android.entity.GetUsePromotionProgressEntity;
import com.brilenia.android.entity.UserEarningHistoryEntity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.utils.ImageLoadUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.TitleBarView;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Response;

public class EcosphereActivity extends XBaseActivity implements View.OnClickListener {

    private RecyclerView rvEcosphereList;
    private ImageView ivBonusRateSwitch;
    private ImageView ivBonusSwitch;
    private ImageView ivInviteBonusSwitch;
    private ImageView ivProfitRateSwitch;
    /**
     * Header inflated from head_ecosphere. Most view fields below are looked up inside it rather
     * than in the activity layout. It is handed to the adapter as a header, so it scrolls together
     * with the history rows.
     */
    private View view;
    private ProgressBar pbMyMoney;
    private ProgressBar pbMoney;
    private ProgressBar pbPeople;

    // head views
    private TextView tvEcosperePercent;
    private TextView tvEcospereReward;
    private TextView tvEcospereMyinvite;
    private ImageView ivEcospereCard;
    private TextView tvEcospereCard;
    private TextView tvEcospereTitle;
    private LinearLayout llEcospereFullLeave;
    private RelativeLayout llEcophereMymoney;

    private TextView tvEcosperePeople;
    private TextView tvEcospereMoneySelf;
    private TextView tvEcospereMoney;

    private LinearLayout llEcospereCardBackground;
    private LinearLayout llEcospereContent;

    private TitleBarView tbv;

    private LinearLayout ll_ecophere_state;
    private TextView tv_ecospere_nowLeave;
    private ImageView iv_ecospere_src;
    private TextView tv_head_max_name;

    private SwipeRefreshLayout sl_ecosphere;

    private TextView tv_ecospere_full_leave;

    /**
     * Current history page, counted from 1. Pull-to-refresh resets it to 1, each load-more request
     * raises it first, and a failed load-more lowers it again so the same page is asked for on
     * retry.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize. A reply with exactly this many items is taken to mean another
     * page may follow; fewer ends load-more.
     */
    private int num = 20;
    /**
     * Created in initEvent. Every network callback for the history writes into it, so it must
     * exist before any request is sent.
     */
    private CommonHelperAdapter<UserEarningHistoryEntity.ItemsBean> adapter;
    private TextView tvEcosphereRate;
    private LinearLayout ll_profit;
    private LinearLayout ll_red_envelopes;
    private LinearLayout ll_invite;
    private LinearLayout ll_reward;
    private TextView tv_profit;
    private ImageView ivEcospereUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecosphere);
        rvEcosphereList = (RecyclerView) findViewById(R.id.rv_ecosphere_list);
        tbv = (TitleBarView) findViewById(R.id.tbv);
        // Inflated with no parent so it can be added to the adapter as a header view in initEvent;
        // views are then found through this object, not through the activity.
        view = getLayoutInflater().inflate(R.layout.head_ecosphere, null);
        tv_ecospere_full_leave = (TextView) view.findViewById(R.id.tv_ecospere_full_leave);

        ll_profit = (LinearLayout) view.findViewById(R.id.ll_profit);
        tv_head_max_name = (TextView) view.findViewById(R.id.tv_head_max_name);
        ll_red_envelopes = (LinearLayout) view.findViewById(R.id.ll_red_envelopes);
        ll_invite = (LinearLayout) view.findViewById(R.id.ll_invite);
        ll_reward = (LinearLayout) view.findViewById(R.id.ll_reward);

        ivBonusRateSwitch = (ImageView) view.findViewById(R.id.iv_bonus_rate_switch);
        tvEcosperePeople = (TextView) view.findViewById(R.id.tv_ecospere_people);

        pbMyMoney = (ProgressBar) view.findViewById(R.id.pb_my_money);
        pbMoney = (ProgressBar) view.findViewById(R.id.pb_all_money);
        pbPeople = (ProgressBar) view.findViewById(R.id.pb_people);
        tvEcospereMoney = (TextView) view.findViewById(R.id.tv_ecospere_money);
        tvEcospereMoneySelf = (TextView) view.findViewById(R.id.tv_ecospere_money_self);
        ivEcospereUser = (ImageView) view.findViewById(R.id.iv_ecospere_user);

        tvEcospereCard = (TextView) view.findViewById(R.id.tv_ecospere_card);
        tvEcosperePercent = (TextView) view.findViewById(R.id.tv_ecospere_percent);
        tvEcospereReward = (TextView) view.findViewById(R.id.tv_ecospere_reward);
        tvEcospereMyinvite = (TextView) view.findViewById(R.id.tv_ecospere_myinvite);
        llEcospereCardBackground = (LinearLayout) view.findViewById(R.id.ll_ecospere_cardBackground);
        ivEcospereCard = (ImageView) view.findViewById(R.id.iv_ecospere_card);
        tvEcospereTitle = (TextView) view.findViewById(R.id.tv_ecospere_title);
        llEcospereFullLeave = (LinearLayout) view.findViewById(R.id.ll_ecospere_full_leave);
        llEcospereContent = (LinearLayout) view.findViewById(R.id.ll_ecospere_content);

        ivBonusRateSwitch = (ImageView) view.findViewById(R.id.iv_bonus_rate_switch);
        ivBonusSwitch = (ImageView) view.findViewById(R.id.iv_bonus_switch);
        ivInviteBonusSwitch = (ImageView) view.findViewById(R.id.iv_invite_bonus_switch);
        ivProfitRateSwitch = (ImageView) view.findViewById(R.id.iv_profit_rate_switch);

        tvEcosphereRate = (TextView) view.findViewById(R.id.tv_ecosphere_rate);
        llEcophereMymoney = (RelativeLayout) view.findViewById(R.id.ll_ecophere_mymoney);
        ll_ecophere_state = (LinearLayout) view.findViewById(R.id.ll_ecophere_state);
        tv_ecospere_nowLeave = (TextView) view.findViewById(R.id.tv_ecospere_nowLeave);
        iv_ecospere_src = (ImageView) view.findViewById(R.id.iv_ecospere_src);
        tv_profit = (TextView) view.findViewById(R.id.tv_profit);
        // Found here in the activity layout, before initEvent runs, because initEvent sets the
        // refresh colour and listener on it.
        sl_ecosphere = (SwipeRefreshLayout) findViewById(R.id.sl_ecosphere);

        ll_profit.setOnClickListener(this);
        ll_red_envelopes.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_reward.setOnClickListener(this);
        // The right title-bar button opens the rules page with no flag, while onClick opens the
        // same address with a flag from 1 to 4 for each reward row.
        tbv.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EcosphereActivity.this, WebViewActivity.class);
                intent.putExtra("URL", UrlsConfig.ecosphere_rules);
                startActivity(intent);
            }
        });
        // initEvent creates the adapter and attaches the header, so it must run before the three
        // requests whose callbacks update the header views and the adapter.
        initEvent();
        getUsePromotionProgress();

        getData();
        getListData();
    }

    /**
     * Sets up pull-to-refresh, the list adapter with its header and the load-more listener; the
     * shown code calls it only from onCreate.
     */
    @Override
    public void initEvent() {
        sl_ecosphere.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        sl_ecosphere.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Back to the first page so getListData replaces the whole list; the header data
                // is fetched again as well.
                page = 1;
                getUsePromotionProgress();
                getData();
                getListData();
            }
        });
        rvEcosphereList.setLayoutManager(new LinearLayoutManager(this));

        // Each history row shows nick, time, round avatar and the log text with the earning amount
        // coloured red.
        adapter = new CommonHelperAdapter<UserEarningHistoryEntity.ItemsBean>(R.layout.item_ecospere) {
            @Override
            public void myConvert(BaseViewHolder helper, UserEarningHistoryEntity.ItemsBean item) {
                helper.setText(R.id.tv_ecospere_nick, "" + item.getNickName());
                helper.setText(R.id.tv_ecospere_time, item.getCreateTime());
                try {
                    // Earning truncated to two decimals, e.g. 1.239 gives "1.23"; that exact text
                    // is then searched for inside the log string.
                    String earning = String.valueOf(item.getEarning().setScale(2, BigDecimal.ROUND_DOWN));
                    String logs = item.getLogs();
                    SpannableStringBuilder style = new SpannableStringBuilder(item.getLogs());
                    // If the amount text is not in the log, indexOf returns -1 and setSpan throws;
                    // a null earning or log also throws. The catch then shows the log text without
                    // colour.
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), logs.indexOf(earning), logs.indexOf(earning) + earning.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    helper.setText(R.id.tv_content, style);
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.setText(R.id.tv_content, item.getLogs());
                }
                ImageView iv_ecospere_head = (ImageView) helper.getView(R.id.iv_ecospere_head);
                ImageLoadUtils.loadCircleImg(EcosphereActivity.this, item.getHeadImg(), iv_ecospere_head);

            }
        };
        adapter.addHeaderView(view);
        // Fires when the list nears its end. The page number is raised first so getListByPage asks
        // for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 更新数据
                page++;
                getListByPage();
            }
        }, rvEcosphereList);
        rvEcosphereList.setAdapter(adapter);
    }

    /**
     * Opens this screen from any context; no extras are passed and onCreate reads none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EcosphereActivity.class);
        context.startActivity(intent);
    }

    /**
     * Appends one further page of history to the existing rows; unlike getListData it leaves the
     * header and the invite count alone.
     */
    private void getListByPage() {
        RequestParams params = new RequestParams(1);
        params.put("pageSize", num);
        params.put("currPage", page);
        ClientUtlis.post(this, UrlsConfig.user_earning_history, params, this, new DialogCallback<UserEarningHistoryEntity>(this, false) {
            @Override
            public void onSuccess(UserEarningHistoryEntity userEarningHistoryEntity, String msg) {
                if (userEarningHistoryEntity != null) {
                    adapter.addData(userEarningHistoryEntity.getItems());
                    // A full page of 20 keeps load-more enabled. A short page ends it: with 45
                    // records, pages 1 and 2 bring 20 each and page 3 brings 5, so no page 4 is
                    // requested.
                    if (userEarningHistoryEntity.getItems().size() == num) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
                // 本页失败: 退回页码, 点页脚重取这一页
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Same page rollback for transport failures, after the parent callback has done
                // its own handling.
                page--;
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Fetches the reward settings, then sets which reward rows show, the rate texts and the
     * numbered summary written to tv_profit.
     */
    private void getData() {
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(this, UrlsConfig.get_bonus_sign, params, this, new DialogCallback<GetBonusSignEntity>(this, false) {
            @Override
            public void onSuccess(GetBonusSignEntity getBonusSignEntity, String msg) {
                // The summary is built piece by piece. Each active reward adds its numbered label,
                // joined by five spaces, so an inactive one leaves a gap in the numbering, e.g.
                // "1.盈利12%     3.拉新奖".
                String profit = "";
                if (getBonusSignEntity != null) {
                    // A switch value of -1 hides the matching row; any other value shows it.
                    if (getBonusSignEntity.getProfitRateSwitch() == -1) {
                        ll_profit.setVisibility(View.GONE);
                    } else {
                        ll_profit.setVisibility(View.VISIBLE);
                    }
                    if (getBonusSignEntity.getProfitRate() != null) {
                        // Any non-zero rate hides ivBonusRateSwitch, and a rate of exactly 0 shows
                        // it.
                        double v = Double.valueOf(getBonusSignEntity.getProfitRate()) * 100;
                        if (0.0D != v) {
                            ivBonusRateSwitch.setVisibility(View.GONE);
                        } else {
                            ivBonusRateSwitch.setVisibility(View.VISIBLE);
                        }
                        // Rate turned into a whole percent, rounded down: "0.125" × 100 = 12.5,
                        // floored to "12%", which also goes into the summary.
                        BigDecimal bigDecimal = new BigDecimal(getBonusSignEntity.getProfitRate()).multiply(BigDecimal.valueOf(100));
                        String percent = bigDecimal.setScale(0, BigDecimal.ROUND_FLOOR).toString() + "%";
                        tvEcosperePercent.setText(percent);
                        tvEcosphereRate.setText("盈利" + percent);
                        profit = "1.盈利" + percent;
                    }
                    if (getBonusSignEntity.getBonusRate() != null) {
                        // Bonus rate shown per ten thousand, rounded down: "0.0003" × 10000 = 3
                        // gives "万3".
                        BigDecimal bigDecimal1 = new BigDecimal(getBonusSignEntity.getBonusRate()).multiply(BigDecimal.valueOf(10000)).setScale(0, BigDecimal.ROUND_FLOOR);
                        tvEcospereReward.setText("万" + bigDecimal1.toString());
                    }
                    // Each active lock or amount adds its label to the summary and hides its
                    // switch icon; otherwise the icon stays visible and nothing is added.
                    if (getBonusSignEntity.getBonusLock() == 1) {
                        profit = profit + "     2.红包";
                        ivBonusSwitch.setVisibility(View.GONE);
                    } else {
                        ivBonusSwitch.setVisibility(View.VISIBLE);
                    }
                    if (getBonusSignEntity.getBonusSwitch() == -1) {
                        ll_red_envelopes.setVisibility(View.GONE);
                    } else {
                        ll_red_envelopes.setVisibility(View.VISIBLE);
                    }
                    if (getBonusSignEntity.getInvitationSwitch() == -1) {
                        ll_invite.setVisibility(View.GONE);
                    } else {
                        ll_invite.setVisibility(View.VISIBLE);
                    }
                    if (getBonusSignEntity.getBonusSwitch() == -1) {
                        ll_reward.setVisibility(View.GONE);
                    } else {
                        ll_reward.setVisibility(View.VISIBLE);
                    }

                    if (getBonusSignEntity.getInvitationBonus() != 0) {
                        profit = profit + "     3.拉新奖";
                        ivInviteBonusSwitch.setVisibility(View.GONE);
                    } else {
                        ivInviteBonusSwitch.setVisibility(View.VISIBLE);
                    }
                    // The fourth label carries the per-ten-thousand figure when a bonus rate was
                    // sent, e.g. "4.奖金(万3)", and is plain "4.奖金" when the rate is null.
                    if (getBonusSignEntity.getBonusRateLock() == 1) {
                        if (getBonusSignEntity.getBonusRate() != null) {
                            BigDecimal bigDecimal1 = new BigDecimal(getBonusSignEntity.getBonusRate()).multiply(BigDecimal.valueOf(10000)).setScale(0, BigDecimal.ROUND_FLOOR);
                            profit = profit + "     4.奖金(万" + bigDecimal1.toString() + ")";

                        } else {
                            profit = profit + "     4.奖金";
                        }
                        ivProfitRateSwitch.setVisibility(View.GONE);
                    } else {
                        ivProfitRateSwitch.setVisibility(View.VISIBLE);
                    }
                    // Written only for a non-null response; a null body leaves all header texts
                    // and visibilities as they were.
                    tv_profit.setText(profit);
                }

            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
            }
        });
    }

    /**
     * Requests the page held in page, which is 1 on both paths that call this, and replaces all
     * rows. It also writes the total invite count into the header.
     */
    private void getListData() {
        // The refresh spinner is cleared as soon as the request is sent, not when the reply
        // arrives.
        sl_ecosphere.setRefreshing(false);
        RequestParams params = new RequestParams(1);
        params.put("pageSize", num);
        params.put("currPage", page);
        ClientUtlis.post(this, UrlsConfig.user_earning_history, params, this, new DialogCallback<UserEarningHistoryEntity>(this, false) {
            @Override
            public void onSuccess(UserEarningHistoryEntity userEarningHistoryEntity, String msg) {
                if (userEarningHistoryEntity != null) {
                    tvEcospereMyinvite.setText("我邀请的人(" + userEarningHistoryEntity.getTotalCount() + ")");
                    adapter.setNewData(userEarningHistoryEntity.getItems());
                    // Fewer than 20 items means there is no second page, so load-more is switched
                    // off; exactly 20 leaves it on.
                    if (userEarningHistoryEntity.getItems().size() < num) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
            }
        });
    }

    /**
     * Fetches the user's level progress and fills the card area of the header. The max-level,
     * SILVER and other cases each set their own card, background and visible parts.
     */
    private void getUsePromotionProgress() {
        RequestParams params = new RequestParams(1);
        ClientUtlis.post(this, UrlsConfig.user_promotion_progress, params, this, new DialogCallback<GetUsePromotionProgressEntity>(this, true) {
            @Override
            public void onSuccess(GetUsePromotionProgressEntity user, String msg) {
                if (user != null) {
                    ImageLoadUtils.loadCircleImg(EcosphereActivity.this, user.getHeadImage(), ivEcospereUser);
                    tv_head_max_name.setText(user.getCurrentLevelName());
                    tv_ecospere_full_leave.setText(user.getCurrentLevelName());
                    // At the top level the progress content is hidden, and the progress bars and
                    // counts further down are not updated at all.
                    if (user.getIsMaxLevel() == 1) {
                        llEcospereFullLeave.setVisibility(View.VISIBLE);
                        ivEcospereCard.setImageResource(R.mipmap.goldcard);
                        llEcospereCardBackground.setBackgroundResource(R.mipmap.icon_zuigaoji);
                        llEcospereContent.setVisibility(View.GONE);
                        tv_head_max_name.setText(user.getCurrentLevelName());

                        tvEcospereCard.setText("黄金名片");
                    } else {
                        // SILVER users get the silver card, the own-deposit row and no level
                        // badge. Any other type gets the gold card, the level icon and the next
                        // level's name in the title.
                        if ("SILVER".equals(user.getVcType())) {
                            tvEcospereCard.setText("白银名片");
                            tvEcospereTitle.setText("距离" + "黄金名片" + "还差:");
                            ivEcospereCard.setImageResource(R.mipmap.silvercard);
                            llEcophereMymoney.setVisibility(View.VISIBLE);
                            llEcospereCardBackground.setBackgroundResource(R.drawable.bg_ecosphere_head);
                            tv_head_max_name.setVisibility(View.GONE);

                            ll_ecophere_state.setVisibility(View.GONE);
                        } else {
                            // Only level_1 to level_5 set an icon; any other value leaves the
                            // previous image in place.
                            switch (user.getCurrentLevel()) {
                                case "level_1":
                                    iv_ecospere_src.setImageResource(R.mipmap.lv1);
                                    break;
                                case "level_2":
                                    iv_ecospere_src.setImageResource(R.mipmap.lv2);
                                    break;
                                case "level_3":
                                    iv_ecospere_src.setImageResource(R.mipmap.lv3);
                                    break;
                                case "level_4":
                                    iv_ecospere_src.setImageResource(R.mipmap.lv4);
                                    break;
                                case "level_5":
                                    iv_ecospere_src.setImageResource(R.mipmap.lv5);
                                    break;
                            }
                            tvEcospereCard.setText("黄金名片");

                            tv_head_max_name.setVisibility(View.VISIBLE);
                            tvEcospereTitle.setText("距离" + user.getNextLevelName() + "还差:");
                            tv_ecospere_nowLeave.setText(user.getCurrentLevelName());
                            ll_ecophere_state.setVisibility(View.VISIBLE);

                            llEcophereMymoney.setVisibility(View.GONE);
                            ivEcospereCard.setImageResource(R.mipmap.goldcard);
                            llEcospereCardBackground.setBackgroundResource(R.drawable.bg_ecosphere_head_gold);
                        }

                        try {
                            // Invited users as a truncated percent of the next target: 3 of 10
                            // gives 30.0, set as 30. A null or non-numeric count throws inside the
                            // try, and the bar is set to 0.
                            double v = Double.valueOf(user.getInvitedUserNumbers()) / Double.valueOf(user.getNextInvitedUserNumbers()) * 100d;
                            pbPeople.setProgress((int) v);
                        } catch (Exception e) {
                            pbPeople.setProgress(0);
                        }

                        try {
                            // Both values must be present. If either is null, this bar keeps its
                            // earlier progress instead of being reset to 0.
                            if (user.getMyselfDeposit() != null && user.getNextMyselfDeposit() != null) {
                                double v = Double.valueOf(user.getMyselfDeposit()) / Double.valueOf(user.getNextMyselfDeposit()) * 100d;
                                pbMyMoney.setProgress((int) v);
                            }

                        } catch (Exception e) {
                            pbMyMoney.setProgress(0);
                        }


                        try {
                            // Same percent for the deposits of invited users, e.g. 2500 of 10000
                            // gives 25.
                            double v = Double.valueOf(user.getInvitedDeposit()) / Double.valueOf(user.getNextInvitedDeposit()) * 100d;
                            pbMoney.setProgress((int) v);
                        } catch (Exception e) {
                            pbMoney.setProgress(0);
                        }

                        // Each count label is set only when both current and target values are
                        // present; otherwise its earlier text stays.
                        if (user.getInvitedUserNumbers() != null && user.getNextInvitedUserNumbers() != null) {
                            tvEcosperePeople.setText(user.getInvitedUserNumbers() + "/" + user.getNextInvitedUserNumbers());
                        }
                        if (user.getMyselfDeposit() != null && user.getNextMyselfDeposit() != null) {
                            double v = Double.valueOf(user.getMyselfDeposit());
                            // Own deposit floored to a whole number and shown before the target,
                            // e.g. "1234.56" and "5000" give "1234/5000".
                            tvEcospereMoneySelf.setText(new BigDecimal(v).setScale(0, BigDecimal.ROUND_FLOOR) + "/" + user.getNextMyselfDeposit());

                        }
                        if (user.getInvitedDeposit() != null && user.getNextInvitedDeposit() != null) {
                            double v = Double.valueOf(user.getInvitedDeposit());
                            tvEcospereMoney.setText(new BigDecimal(v).setScale(0, BigDecimal.ROUND_FLOOR) + "/" + user.getNextInvitedDeposit());
                        }


                    }

                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showDisplay(msg);
            }
        });
    }

    /**
     * Each reward row opens the rules page with its own flag: 1 for ll_profit, 2 for
     * ll_red_envelopes, 3 for ll_invite, 4 for ll_reward. Any other id builds the intent but
     * starts nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(EcosphereActivity.this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.ll_profit:
                intent.putExtra("URL", UrlsConfig.ecosphere_rules + "?flag=1");
                startActivity(intent);
                break;
            case R.id.ll_red_envelopes:
                intent.putExtra("URL", UrlsConfig.ecosphere_rules + "?flag=2");
                startActivity(intent);
                break;
            case R.id.ll_invite:
                intent.putExtra("URL", UrlsConfig.ecosphere_rules + "?flag=3");
                startActivity(intent);
                break;
            case R.id.ll_reward:
                intent.putExtra("URL", UrlsConfig.ecosphere_rules + "?flag=4");
                startActivity(intent);
                break;
        }
    }
}
