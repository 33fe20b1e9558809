/*
 * The same four-column deposit grid, but for Deposit entries, with the selection kept in the
 * view's selectIndex rather than on the entries. setDatas preselects an entry and marks it as
 * pending, and the first time that cell is bound it is reported to the listener. A tap moves
 * selectIndex, clears the pending mark, rebinds all cells and reports the tapped entry. Entries
 * with level -1 are drawn disabled.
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
import com.brilenia.android.entity.Deposit;
import com.brilenia.android.utils.DisplayUtil;
import com.brilenia.android.view.recyclerview.DividerGridItemDecoration;

import java.util.List;

public class DepositListView extends RecyclerView {

    private DepositAdapter adapter;
    private List<Deposit> datas;

    /**
     * Position drawn as selected, or -1 for none. Only setDatas resets it, and only a tap changes
     * it otherwise.
     */
    private int selectIndex = 0;
    /**
     * setDatas 的预选还没报给监听; 报过一次或被点击后清掉
     */
    private boolean selectPending;
    private OnItemClickListener onItemClickListener;


    public DepositListView(Context context) {
        this(context, null);
    }

    public DepositListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepositListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new DepositAdapter();
        setAdapter(adapter);
        addItemDecoration(new DividerGridItemDecoration(context, 6f));
    }

    /**
     * datas must not be null here. Preselects the first item whose level is not -1. If there is
     * none, no item is selected.
     */
    public void setDatas(List<Deposit> datas) {
        this.datas = datas;
        selectIndex = -1;
        // Set even when selectIndex stays -1; no cell then matches, so the mark stays until a tap.
        // If the preselected cell is off screen, the report waits until that cell is first bound.
        selectPending = true;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getLevel() != -1) {
                selectIndex = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    public final class DepositAdapter extends RecyclerView.Adapter<DepositViewHolder> {

        @Override
        public DepositViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 20f));
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.selector_deposit);
            textView.setTextColor(0XFFB9B9BF);
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            return new DepositViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(DepositViewHolder holder, final int position) {
            final Deposit deposit = datas.get(position);
            holder.textView.setText(formatAmout(deposit.getDeposit()));
            // level -1 disables the cell; setDatas uses the same test to skip entries when it
            // preselects.
            holder.textView.setEnabled(deposit.getLevel() != -1);
            if (selectIndex == position) {
                holder.textView.setSelected(true);
                // The listener fires here only once for the preselection made by setDatas. A tap
                // reports itself below, and rebinding (scrolling back, the tap's refresh) does not.
                if (onItemClickListener != null && selectPending) {
                    selectPending = false;
                    onItemClickListener.OnItemClick(position, deposit);
                }
            } else {
                holder.textView.setSelected(false);
            }
            // One hard-coded color for the selected cell and another for every other cell, enabled
            // or not. This replaces the color set in onCreateViewHolder.
            holder.textView.setTextColor(selectIndex == position ? 0XFFF87053 : 0XFFB9B9BF);

            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the index captured when this cell was bound; the full refresh
                    // below rebinds every cell against the new selectIndex.
                    selectIndex = position;
                    // Without this, a tap made before the preselected cell was ever bound would be
                    // reported twice. It would be reported once below, and again by the pending
                    // path when the refresh rebinds the tapped cell.
                    selectPending = false;
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(position, deposit);
                    }
                }
            });
        }

        /**
         * Same shortening as the grid view: 30000 gives "3万", while 25000 stays "25000".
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
        void OnItemClick(int position, Deposit deposit);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
