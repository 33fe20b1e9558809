/*
 * Shows a list of capital flow entries in a RecyclerView, one row per entry with its type, amount,
 * creation time and an optional arrival message. Rows are inflated from item_capital_flow, and
 * their text views are looked up once in the view holder. onBindViewHolder reads the entry at the
 * row's position from the list passed to setDatas. The adapter reports no rows until that list is
 * first set.
 */
package com.brilenia.android.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.CapitalFlowEntity;
import com.brilenia.android.utils.StringUtils;

import java.util.List;

public class CapitalFlowAdapter extends RecyclerView.Adapter<CapitalFlowAdapter.CapitalFlowViewHolder> {
    private LayoutInflater inflater;
    private List<CapitalFlowEntity> datas;

    public CapitalFlowAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CapitalFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_capital_flow, parent, false);
        return new CapitalFlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CapitalFlowViewHolder holder, int position) {
        CapitalFlowEntity capitalFlow = datas.get(position);
        holder.tv_type.setText(capitalFlow.getFlowType());
        // The amount goes through StringUtils.moneyCutOut before display, not straight into the
        // view.
        holder.tv_amount.setText(StringUtils.moneyCutOut(capitalFlow.getFlowAmount()));
        holder.tv_date.setText(capitalFlow.getCreateTime());
        // The arrival message is written only when an arrive time is present, and cleared
        // otherwise so a recycled row does not keep another entry's message.
        if (!StringUtils.isEmpty(capitalFlow.getArriveTime())) {
            holder.tv_msg.setText("预计" + capitalFlow.getArriveTime() + "前到账");
        } else {
            holder.tv_msg.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached before setDatas has
        // supplied data.
        return datas != null ? datas.size() : 0;
    }

    public void setDatas(List<CapitalFlowEntity> datas) {
        // The list is kept by reference and every row is redrawn; edits the caller makes to it
        // later show only after another notify call.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Holds the four text views so binding a recycled row does no findViewById lookups.
     */
    static final class CapitalFlowViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_type, tv_amount, tv_date, tv_msg;

        public CapitalFlowViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }
}
