/*
 * Lists the user's abandoned strategies. initView builds the adapter before calling getGiveUpList,
 * an order that matters because the success callback writes into the adapter. The request posts
 * the current time to UrlsConfig.abandon, parses the JSON array result into GiveUpEntity items and
 * replaces the adapter data; an empty result keeps the old list, and an error shows its message in
 * a toast.
 */
package com.brilenia.android.ui.main.strategy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilenia.android.R;
import com.brilenia.android.base.CommonHelperAdapter;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.GiveUpEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

import java.util.List;

/**
 * 已放弃Fragment
 */
public class GiveUpFragment extends YBaseFragment {
    @BindView(R.id.rv_strategy_list)
    RecyclerView rvStrategyList;
    private List<GiveUpEntity> datas;
    private CommonHelperAdapter<GiveUpEntity> adapter;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_give_up;
    }

    public void getGiveUpList() {
        // Skipped while mActiivty is null; as a public method it can be called again to refresh
        // the list.
        if (mActiivty != null) {
            RequestParams params = new RequestParams(1);
            params.put("time", System.currentTimeMillis());
            ClientUtlis.post(mActiivty, UrlsConfig.abandon, params, this, new DialogCallback<String>(mActiivty, false) {

                @Override
                public void onSuccess(String result, String msg) {
                    if (!StringUtils.isEmpty(result)) {
                        // The result must be a JSON array of GiveUpEntity objects; datas keeps the
                        // last parsed list.
                        datas = JSON.parseArray(result, GiveUpEntity.class);
                        adapter.setNewData(datas);
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    ToastUtils.showDisplay(msg);
                }
            });
        }
    }

    @Override
    protected void initView() {
        initAdapter();
        getGiveUpList();
    }


    /**
     * 展示已放弃adapter
     */
    private void initAdapter() {
        rvStrategyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonHelperAdapter<GiveUpEntity>(R.layout.item_give_up) {
            @Override
            public void myConvert(BaseViewHolder helper, GiveUpEntity item) {
                helper.setText(R.id.tv_give_up_name, item.getStockName());
                helper.setText(R.id.tv_give_up_fullcode, item.getFullStockCode());
                helper.setText(R.id.tv_give_up_date, item.getAbandonDate());
                helper.setText(R.id.tv_give_up_time, item.getAbandonTime());
                helper.setText(R.id.tv_cost_price, item.getCostPrice());
                // Sold price, profit label and ratio are the same for every row ("--", 放弃 and
                // 0.00); only the five fields above come from the item.
                helper.setText(R.id.tv_sold_price, "--");
                TextView tv_pl = helper.getView(R.id.tv_pl);
                TextView tv_pl_proportion = helper.getView(R.id.tv_pl_proportion);
                tv_pl.setText("放弃");
                tv_pl_proportion.setText("0.00");
            }
        };
        // Inflated with a null parent, so the empty layout's own root layout parameters are
        // ignored; the adapter shows it while the data list is empty.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view, null));
        rvStrategyList.setAdapter(adapter);
    }
}
