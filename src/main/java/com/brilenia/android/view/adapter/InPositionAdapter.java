/*
 * Shows held positions in RecyclerView rows, one row per strategy. Each row shows stock name and
 * code, two dates, current and cost prices, a credit warning, and either the profit/loss or a
 * suspension status. Binding computes the warning from prices, quantity and deposits, and writes
 * the profit/loss amount back into the list entry. getDatas exposes that same list. Tapping a row
 * opens InPositionDetailActivity with the entry's strategyId.
 */
package com.brilenia.android.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.StrategyEntity;
import com.brilenia.android.ui.main.strategy.InPositionDetailActivity;
import com.brilenia.android.utils.ArithUtils;
import com.brilenia.android.utils.StringUtils;

import java.util.List;

public class InPositionAdapter extends RecyclerView.Adapter<InPositionAdapter.InPositionViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<StrategyEntity> datas;

    public InPositionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public InPositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_inposition, parent, false);
        return new InPositionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InPositionViewHolder holder, int position) {
        final StrategyEntity strategyEntity = datas.get(position);
        holder.tv_stock_name.setText(strategyEntity.getStockName());
        holder.tv_stock_fullcode.setText(strategyEntity.getStockFullCode());
        // Takes the first ten characters of the buy date, so the value must be at least ten
        // characters long or substring throws.
        holder.tv_arrive_date.setText(strategyEntity.getBuyDate().substring(0, 10));

        // A buyOut of "1" shows fixed text and hides the content block; any other value shows the
        // first ten characters of the arrive date. Both branches set visibility so recycled rows
        // are reset.
        if ("1".equals(strategyEntity.getBuyOut())) {
            holder.tv_buy_date.setText("已买断");
            holder.ll_inposition_content.setVisibility(View.GONE);
        } else {
            holder.tv_buy_date.setText(strategyEntity.getArriveDate().substring(0, 10));
            holder.ll_inposition_content.setVisibility(View.VISIBLE);
        }
        double nowPrice = strategyEntity.getNowPrice();
        double costPrice = strategyEntity.getCostPrice();
        holder.tv_now_price.setText(StringUtils.moneyCutOut(nowPrice));
        holder.tv_cost_price.setText(StringUtils.money(costPrice));
        double amount = strategyEntity.getAmount();
        double deposit = strategyEntity.getDeposit();
        double appendDeposit = strategyEntity.getAppendDeposit();
        double proportion = strategyEntity.getProportion();
        double bonusAmount = strategyEntity.getBonusAmount();
        double holdQuantity=strategyEntity.getHoldQuantity();
        // The loss (cost − now) × quantity is compared with (deposit + bonus) × 0.6 +
        // appendDeposit. With cost 10, now 9, quantity 1000 and deposit 2000, the loss of 1000 is
        // below 1200, so the row shows blue. At now 8 the loss of 2000 is not below 1200, so it
        // shows red, and a loss exactly equal to the limit is also red.
        if (costPrice*holdQuantity-nowPrice*holdQuantity-((deposit+bonusAmount)*0.6+appendDeposit)<0) {
            holder.iv_inposition_warning.setImageResource(R.mipmap.icon_blue);
            holder.tv_inposition_warning.setText("此刻信用金充足");
            holder.tv_inposition_warning.setTextColor(ContextCompat.getColor(context,R.color.blue_007b));
        } else {
            setRedWarning(holder.iv_inposition_warning);
            holder.tv_inposition_warning.setText("此刻信用金不足40%，为避免被平仓，请及时补充信用金");
            holder.tv_inposition_warning.setTextColor(ContextCompat.getColor(context,R.color.red));
        }
        // The rounded proportion is used only by the not-suspended branch below.
        proportion = ArithUtils.scale(proportion);
        String isSuspended = strategyEntity.getIsSuspended();
        // The row counts as suspended only when the flag equals "停牌" exactly; then the status text
        // replaces the profit/loss block.
        if (!StringUtils.isEmpty(isSuspended) && isSuspended.equals("停牌")) {
            holder.tv_strategy_status.setText(isSuspended);
            holder.tv_strategy_status.setVisibility(View.VISIBLE);
            holder.rlayout_pl.setVisibility(View.GONE);
        } else {
            holder.tv_strategy_status.setVisibility(View.GONE);
            holder.rlayout_pl.setVisibility(View.VISIBLE);
            // The color follows the sign of amount: negative is green, positive is 0xFFF93551, and
            // zero is white. Both the amount and the proportion text get the same color.
            if (amount < 0) {
                holder.tv_pl_amount.setTextColor(0xFF4EAA31); //绿色
                holder.tv_pl_proportion.setTextColor(0xFF4EAA31);
            } else if (amount > 0) {
                holder.tv_pl_amount.setTextColor(0xFFF93551);
                holder.tv_pl_proportion.setTextColor(0xFFF93551);
            } else {
                holder.tv_pl_amount.setTextColor(0xFFFFFFFF);
                holder.tv_pl_proportion.setTextColor(0xFFFFFFFF);
            }
            holder.tv_pl_amount.setText(StringUtils.money(amount));
            holder.tv_pl_proportion.setText(StringUtils.money(proportion) + "%");
        }

        //缓存盈亏金额数据
        datas.get(position).setAmount(amount);
        // The listener is set again on every bind and captures this binding's entry, so a recycled
        // row opens the strategy it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InPositionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("strategyId", strategyEntity.getStrategyId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Starts the red warning animation. The cast requires red_warning to resolve to an
     * AnimationDrawable, otherwise it throws ClassCastException.
     */
    private void setRedWarning(ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_warning));
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs before setDatas.
        return datas != null ? datas.size() : 0;
    }

    public void setDatas(List<StrategyEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the list itself, including any amounts written back during binding.
     */
    public List<StrategyEntity> getDatas() {
        return datas;
    }

    /**
     * Caches every view a bind touches, so nothing is looked up by id after the holder is created.
     */
    static final class InPositionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_inposition_content;
        private TextView tv_inposition_warning;
        private ImageView iv_inposition_warning;
        private TextView tv_stock_name, tv_stock_fullcode, tv_buy_date, tv_arrive_date, tv_now_price, tv_cost_price;
        private RelativeLayout rlayout_pl;
        private TextView tv_pl_amount, tv_pl_proportion;
        private TextView tv_strategy_status;

        public InPositionViewHolder(View itemView) {
            super(itemView);
            ll_inposition_content = (LinearLayout) itemView.findViewById(R.id.ll_inposition_content);
            tv_inposition_warning = (TextView) itemView.findViewById(R.id.tv_inposition_warning);
            iv_inposition_warning = (ImageView) itemView.findViewById(R.id.iv_inposition_warning);
            tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tv_stock_fullcode = (TextView) itemView.findViewById(R.id.tv_stock_fullcode);
            tv_buy_date = (TextView) itemView.findViewById(R.id.tv_buy_date);
            tv_arrive_date = (TextView) itemView.findViewById(R.id.tv_arrive_date);
            tv_now_price = (TextView) itemView.findViewById(R.id.tv_now_price);
            tv_cost_price = (TextView) itemView.findViewById(R.id.tv_cost_price);
            rlayout_pl = (RelativeLayout) itemView.findViewById(R.id.rlayout_pl);
            tv_pl_amount = (TextView) itemView.findViewById(R.id.tv_pl_amount);
            tv_pl_proportion = (TextView) itemView.findViewById(R.id.tv_pl_proportion);
            tv_strategy_status = (TextView) itemView.findViewById(R.id.tv_strategy_status);
        }
    }
}
