/*
 * Loads the strategy's pending-order list from the server each time mStart runs and shows it in a
 * RecyclerView, or a placeholder layout when there is nothing to show. With no session id it shows
 * the placeholder and clears the adapter without any network call. Setting
 * MyApplication.fragmentCId to 1 tells the holdings tab's polling handler that its tab is no
 * longer current.
 */
package com.brilenia.android.ui.main.strategy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.entity.StrategyEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.adapter.InCommissionAdapter;

import java.util.List;

/**
 * 策略 在途委单 列表 Fragment
 */
public class InCommissionListFragment extends YBaseFragment {

    private RecyclerView rv_incommission;
    /**
     * Placeholder shown instead of the list; each branch that shows one of the two views hides the
     * other.
     */
    private LinearLayout llayout_null02;
    private InCommissionAdapter inCommissionAdapter;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_in_commission_list;
    }

    @Override
    protected void initView() {
        rv_incommission = (RecyclerView) findViewById(R.id.rv_incommission);
        llayout_null02 = (LinearLayout) findViewById(R.id.llayout_null02);
        rv_incommission.setLayoutManager(new LinearLayoutManager(getContext()));
        inCommissionAdapter = new InCommissionAdapter(getContext());
        rv_incommission.setAdapter(inCommissionAdapter);
    }


    @Override
    public void mStart() {
        // Any value other than 0 makes the holdings tab's MyHandler skip its quote requests, so
        // showing this tab pauses that polling without removing it.
        MyApplication.fragmentCId = 1;
        strategyListEntrusting();
    }

    @Override
    public void mStop() {

    }

    /**
     * 获取在途委单 列表
     */
    public void strategyListEntrusting() {
        // The post and its DialogCallback both take the activity, so nothing is requested before
        // the fragment is attached.
        if (mActiivty != null) {
            // With no session id the list is emptied locally: setDatas(null) drops old rows, so a
            // logged-out user never sees the previous account's orders.
            if (StringUtils.isEmpty(UserInfo.getInstance().getmStrSid())) {
                rv_incommission.setVisibility(View.GONE);
                llayout_null02.setVisibility(View.VISIBLE);
                inCommissionAdapter.setDatas(null);
            } else {
                final RequestParams params = new RequestParams(1);
                // Each request carries the current time in milliseconds under "time", so no two
                // requests send identical parameters.
                params.put("time", System.currentTimeMillis());
                ClientUtlis.post(mActiivty, UrlsConfig.strategy_list_entrusting, params, this,
                        new DialogCallback<String>(mActiivty, false) {
                            @Override
                            public void onSuccess(String dataStr, String msg) {
                                // A blank body is parsed as an empty string; a null or zero-length
                                // result takes the placeholder branch below.
                                List<StrategyEntity> dataList = JSON.parseArray(StringUtils.isEmpty(dataStr) ? "" : dataStr, StrategyEntity.class);
                                if (dataList == null || dataList.size() == 0) {
                                    // In this branch the adapter keeps its previous rows; they are
                                    // only hidden behind the placeholder.
                                    rv_incommission.setVisibility(View.GONE);
                                    llayout_null02.setVisibility(View.VISIBLE);
                                } else {
                                    rv_incommission.setVisibility(View.VISIBLE);
                                    llayout_null02.setVisibility(View.GONE);
                                    inCommissionAdapter.setDatas(dataList);
                                }
                            }

                            @Override
                            public void onError(String str, int code) {
                                // A server-side error only shows a toast, leaving the list or
                                // placeholder as it was.
                                ToastUtils.showDisplay(str);
                            }
                        });
            }
        }
    }


}
