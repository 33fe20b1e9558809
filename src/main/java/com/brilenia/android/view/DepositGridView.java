/*
 * A four-column grid of deposit options, each cell a plain TextView showing the option's amount.
 * Selection is stored on the OptionsEntity objects in the caller's list. A tap sets the flag only
 * on the tapped entry, rebinds every cell, then reports the position and the entry to the
 * listener. Cells whose entry has available 0 are disabled and drawn in a muted color.
 */
package com.brilenia.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.StrategyConfigEntity;
import com.brilenia.android.utils.DisplayUtil;
import com.brilenia.android.view.recyclerview.DividerGridItemDecoration;

import java.util.List;

public class DepositGridView extends RecyclerView {

    private DepositAdapter adapter;
    private List<StrategyConfigEntity.OptionsEntity> datas;

    private int selectIndex = 0;
    private OnItemClickListener onItemClickListener;


    public DepositGridView(Context context) {
        this(context, null);
    }

    public DepositGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapter is created once and reads the outer datas field, so setDatas only has to swap
     * the list and refresh.
     */
    public DepositGridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new DepositAdapter();
        setAdapter(adapter);
        addItemDecoration(new DividerGridItemDecoration(context, 6f));
    }

    /**
     * Keeps the caller's list, and later taps write select flags into its entries. A null list
     * shows no cells, since getItemCount then returns 0.
     */
    public void setDatas(List<StrategyConfigEntity.OptionsEntity> datas) {
        this.datas = datas;
        adapter.notifyDataSetChanged();
    }


    public final class DepositAdapter extends RecyclerView.Adapter<DepositViewHolder> {

        @Override
        public DepositViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a bare TextView, full column width and 20dp high, used directly as the
            // holder's view.
            TextView textView = new TextView(getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 20f));
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.selector_deposit);
            textView.setTextColor(getResources().getColor(R.color.gold));
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            return new DepositViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(DepositViewHolder holder, final int position) {
            final StrategyConfigEntity.OptionsEntity deposit = datas.get(position);
            holder.textView.setText(formatAmout(deposit.getDeposit()));
            // Only available 0 disables a cell; any other value, negatives included, enables it.
            holder.textView.setEnabled(deposit.getAvailable() != 0);
            // Drawn from the entry's own flag, so if the list arrives with several entries
            // flagged, all of them show as selected until the first tap.
            if (deposit.isSelect()) {
                holder.textView.setSelected(true);
            } else {
                holder.textView.setSelected(false);
            }
            // Enabled cells take one hard-coded color when selected and another when not. Disabled
            // cells always use color_99. Both override the gold set in onCreateViewHolder.
            if (holder.textView.isEnabled()) {
                holder.textView.setTextColor(datas.get(position).isSelect() ? 0XFFF2B107 : 0XFFB9B9BF);
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.color_99));
            }
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every other entry, so after a tap exactly one entry is flagged. The
                    // full refresh redraws the old and the new selection, and the listener runs
                    // after it is requested.
                    for (int i = 0; i < datas.size(); i++) {
                        if (i == position) {
                            datas.get(i).setSelect(true);
                        } else {
                            datas.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(position, deposit);
                    }
                }
            });
        }

        /**
         * Only whole multiples of 10000 are shortened with 万: 50000 gives "5万", while 15000 and
         * 5000 stay as plain digits.
         */
        private String formatAmout(int deposit) {
            if (deposit >= 10000 && deposit % 10000 == 0)
                return deposit / 10000 + "万";
            return deposit + "";
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }

    public static final class DepositViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        TextView textView;

        public DepositViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, StrategyConfigEntity.OptionsEntity deposit);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
