/*
 * Fills a list of settled strategies, one row each, with the stock name and code, the settle date
 * and time, the sold and cost prices, and a profit or loss label with its percentage. setDatas
 * stores the list and redraws every row. getItemCount reports no rows until a list is set, so
 * binding never reads a null list. Each row's holder looks up its views once when the row is
 * inflated, and onBindViewHolder refills them as rows are recycled. Tapping a row opens
 * SettledDetailActivity with the strategy's id in a Bundle under "strategyId".
 */
package com.brilenia.android.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.StrategyEntity;
import com.brilenia.android.ui.main.strategy.SettledDetailActivity;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.StringUtils;

import java.util.List;

public class SettledListAdapter extends RecyclerView.Adapter<SettledListAdapter.SettledListViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    /**
     * The list passed to setDatas, kept by reference and not copied; it is null until the first
     * call.
     */
    private List<StrategyEntity> datas;

    public SettledListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SettledListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_settledlist, parent, false);

        return new SettledListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettledListViewHolder holder, int position) {

        // Safe to index because RecyclerView only binds positions below getItemCount, which is 0
        // while datas is null.
        final StrategyEntity strategy = datas.get(position);

        holder.tv_stock_name.setText(strategy.getStockName());
        holder.tv_stock_fullcode.setText(strategy.getStockFullCode());

        String settle = strategy.getSettleTime();
        // The settle time is split only when it holds a space. For example, "d t" puts "d" in the
        // date field and "t" in the time field, and any parts after the second are ignored.
        if (!StringUtils.isEmpty(settle) && settle.contains(" ")) {
            String[] data = settle.split(" ");
            if (data.length > 1) {
                holder.tv_settle_date.setText(data[0]);
                holder.tv_settle_time.setText(data[1]);
            }
        }

        holder.tv_sold_price.setText(StringUtils.money(strategy.getSoldPrice()));
        holder.tv_cost_price.setText(StringUtils.money(strategy.getCostPrice()));

        double soldPrice = strategy.getSoldPrice();
        double costPrice = strategy.getCostPrice();
        // Profit is sold minus cost, and the ratio is taken against cost. For example, sold 11 and
        // cost 10 give an amount of 1 and a proportion of 10.0. A cost of 0 makes the double
        // division give Infinity, or NaN when the amount is also 0; it does not throw.
        double amount = soldPrice - costPrice;

        double proportion = (amount / costPrice) * 100;
        proportion = ArithUtils.scale(proportion);

        // The sign of the amount picks the label and one colour shared by both views. Colours are
        // set in every branch because a recycled row keeps the colour from its last bind.
        if (amount < 0) {
            holder.tv_pl.setTextColor(0xFF4EAA31);
            holder.tv_pl_proportion.setTextColor(0xFF4EAA31);
            holder.tv_pl.setText("亏损");
        } else if (amount > 0) {
            holder.tv_pl.setTextColor(0xFFF93551);
            holder.tv_pl_proportion.setTextColor(0xFFF93551);
            holder.tv_pl.setText("盈利");
        } else {
            holder.tv_pl.setTextColor(0xFFFFFFFF);
            holder.tv_pl_proportion.setTextColor(0xFFFFFFFF);
            holder.tv_pl.setText("--");
        }
        // No "+" is added here, so a gain prints unsigned and only a loss carries the minus sign
        // from the value itself.
        holder.tv_pl_proportion.setText(StringUtils.money(proportion) + "%");

        // The listener is set again on each bind so that it captures the strategy now shown, not
        // the one from a row's earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettledDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("strategyId", strategy.getStrategyId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Replaces the whole list and rebinds every row; no finer change notification is sent.
     */
    public void setDatas(List<StrategyEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row, not on every bind.
     */
    static final class SettledListViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_stock_name;
        private TextView tv_stock_fullcode;

        private TextView tv_settle_date;
        private TextView tv_settle_time;

        private TextView tv_sold_price;
        private TextView tv_cost_price;

        private TextView tv_pl;
        private TextView tv_pl_proportion;

        public SettledListViewHolder(View itemView) {
            super(itemView);

            tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tv_stock_fullcode = (TextView) itemView.findViewById(R.id.tv_stock_fullcode);

            tv_settle_date = (TextView) itemView.findViewById(R.id.tv_settle_date);
            tv_settle_time = (TextView) itemView.findViewById(R.id.tv_settle_time);

            tv_sold_price = (TextView) itemView.findViewById(R.id.tv_sold_price);
            tv_cost_price = (TextView) itemView.findViewById(R.id.tv_cost_price);

            tv_pl = (TextView) itemView.findViewById(R.id.tv_pl);
            tv_pl_proportion = (TextView) itemView.findViewById(R.id.tv_pl_proportion);
        }
    }

}
