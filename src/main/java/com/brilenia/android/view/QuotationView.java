/*
 * Shows eight fixed label/value pairs in a four-column grid, which gives two rows. The labels are
 * constant. setValues swaps in a value array and asks the adapter to rebind, and each cell binds
 * the label and the value at the same position.
 */
package com.brilenia.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.android.R;

public class QuotationView extends RecyclerView {

    private String[] names = new String[]{"今开: ", "最高: ", "成交量: ", "涨停价: "
            , "昨收: ", "最低: ", "成交额: ", "跌停价: "};
    /**
     * Read by position alongside names, so entry i fills the cell labelled names[i]. A non-null
     * array needs at least eight entries.
     */
    private String[] values;
    private QuotationAdapter adapter = new QuotationAdapter();

    public QuotationView(Context context) {
        this(context, null);
    }

    public QuotationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(adapter);
        setLayoutManager(new GridLayoutManager(context, 4));
    }

    public void setValues(String[] values) {
        this.values = values;
        adapter.notifyDataSetChanged();
    }

    private final class QuotationAdapter extends RecyclerView.Adapter<QuotationViewHolder> {

        @Override
        public QuotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_quotation, parent, false);
            return new QuotationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuotationViewHolder holder, int position) {
            holder.name.setText(names[position]);
            // Until setValues is called, or after it is given null, only the labels are bound.
            if (values != null) {
                holder.value.setText(values[position]);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed to the eight labels in names, whatever the length of values.
            return 8;
        }
    }

    private final class QuotationViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView value;

        public QuotationViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text_name);
            value = (TextView) itemView.findViewById(R.id.text_value);
        }
    }
}
