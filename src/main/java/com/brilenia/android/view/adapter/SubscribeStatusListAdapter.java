/*
 * Fills a list of subscription status entries, one row each, with the phone, update time, trade
 * type, stock name, quantity and buy price, plus either a sell price or a stop-profit price. The
 * status value "settled" chooses the sell price, and any other status shows the stop-profit price.
 * Each row's tv_gm view builds a new StockEntity from the entry and opens CreateStrategyActivity
 * with it, reusing the same "stock" extra key that StockAdapter uses. setDatas replaces the list
 * and redraws every row. getItemCount reports no rows until a list has been set.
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
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.entity.SubscribeStatusEntity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;
import com.brilenia.android.utils.StringUtils;

import java.util.List;

public class SubscribeStatusListAdapter extends RecyclerView.Adapter<SubscribeStatusListAdapter.SubscribeStatusListViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Set only through setDatas, and null until then; getItemCount guards against the null.
     */
    private List<SubscribeStatusEntity> datas;

    public SubscribeStatusListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SubscribeStatusListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_subscribe_status, parent, false);

        return new SubscribeStatusListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubscribeStatusListViewHolder holder, int position) {

        final SubscribeStatusEntity statusEntity = datas.get(position);
        holder.tv_username.setText(statusEntity.getPhone());

        holder.tv_date.setText(statusEntity.getUpdateTime());
        holder.tv_status.setText(statusEntity.getTradeType());

        holder.tv_stock_name.setText(statusEntity.getStockName());
        // The quantity is joined to a "股" (shares) suffix by string concatenation, so it is not
        // formatted as money.
        holder.tv_stock_quantity.setText(statusEntity.getQuantity() + "股");

        holder.tv_buy_price.setText("买入" + StringUtils.money(statusEntity.getBuyPrice()));
        // The background and text colour are set on every bind, so a recycled row always shows the
        // same button style.
        holder.tv_gm.setBackgroundResource(R.drawable.shape_btn_gold_line);
        holder.tv_gm.setTextColor(0xFFF2B107);

        holder.tv_gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stock code and the followed strategy's id and type are copied from the
                // entry. Every other field of this StockEntity is left as its constructor sets it.
                StockEntity stock = new StockEntity();
                stock.setStockCode(statusEntity.getStockCode());
                stock.setFollowStrategyId(statusEntity.getStrategyId());
                stock.setFollowStrategyType(statusEntity.getFollowStrategyType());
                Intent intent = new Intent(context, CreateStrategyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The match is exact and case-sensitive. Only "settled" shows the "卖出" sell price, and
        // every other status shows the "止盈" stop-profit price.
        if (statusEntity.getStatus().equals("settled")) {
            holder.tv_stop_profit.setText("卖出" + StringUtils.money(statusEntity.getSoldPrice()));
        } else {
            holder.tv_stop_profit.setText("止盈" + StringUtils.money(statusEntity.getStopProfit()));
        }

    }

    public void setDatas(List<SubscribeStatusEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    /**
     * Looks up the eight row views once per inflated item_subscribe_status layout.
     */
    static final class SubscribeStatusListViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_username;
        private TextView tv_date;
        private TextView tv_status;

        private TextView tv_stock_name;
        private TextView tv_stock_quantity;

        private TextView tv_buy_price;
        private TextView tv_stop_profit;

        private TextView tv_gm;

        public SubscribeStatusListViewHolder(View itemView) {
            super(itemView);

            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);

            tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tv_stock_quantity = (TextView) itemView.findViewById(R.id.tv_stock_quantity);

            tv_buy_price = (TextView) itemView.findViewById(R.id.tv_buy_price);
            tv_stop_profit = (TextView) itemView.findViewById(R.id.tv_stop_profit);

            tv_gm = (TextView) itemView.findViewById(R.id.tv_gm);
        }
    }

}
