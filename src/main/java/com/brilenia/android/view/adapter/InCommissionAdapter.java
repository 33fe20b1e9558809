/*
 * Lists strategies that are under commission, showing stock name, full code, entrust date and
 * status in RecyclerView rows. The date passes through formatEntrustDate, which splits the date
 * and time onto two lines. Data comes only from setDatas, which replaces the list and redraws all
 * rows, and the adapter reports zero rows until it is called.
 */
package com.brilenia.android.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.StrategyEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InCommissionAdapter extends RecyclerView.Adapter<InCommissionAdapter.InCommissionViewHolder> {
    private LayoutInflater inflater;
    private List<StrategyEntity> datas;

    public InCommissionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public InCommissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_incommission, parent, false);
        return new InCommissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InCommissionViewHolder holder, int position) {
        StrategyEntity strategy = datas.get(position);
        holder.tv_stock_name.setText(strategy.getStockName());
        holder.tv_stock_fullcode.setText(strategy.getStockFullCode());
        holder.tv_entrust_date.setText(formatEntrustDate(strategy.getEntrustDate()));
        holder.tv_status.setText(strategy.getStrategyStatus());
    }

    /**
     * Parses the text as "yyyy-MM-dd HH:mm:ss" and formats it again with a newline between the
     * date and the time. If parsing fails, the stack trace is printed and the original text is
     * returned unchanged.
     */
    private String formatEntrustDate(String entrustDate) {
        try {
            // Both formatters are built on each call rather than held in fields. The parse reads
            // from the start of the text, so trailing characters after the seconds are ignored.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = formatter.parse(entrustDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss", Locale.getDefault());
            entrustDate = newFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return entrustDate;
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list is set, which keeps binding from touching a null list.
        return datas != null ? datas.size() : 0;
    }

    public void setDatas(List<StrategyEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Caches the four row text views, looked up once when the holder is created.
     */
    static final class InCommissionViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_stock_name, tv_stock_fullcode, tv_entrust_date, tv_status;

        public InCommissionViewHolder(View itemView) {
            super(itemView);
            tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tv_stock_fullcode = (TextView) itemView.findViewById(R.id.tv_stock_fullcode);
            tv_entrust_date = (TextView) itemView.findViewById(R.id.tv_entrust_date);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
