/*
 * Fills a list of stocks, one row each, with the name, the full code and either the price and
 * change or a status label. A status of "-1" hides the price and change and shows the status view.
 * Any other status shows the current price, or yesterday's close when the current price is 0, plus
 * a signed change and ratio coloured by the change's sign. The isHot flag, fixed in the
 * constructor, only decides whether each inflated row gets a different background. A tap passes a
 * login check, then shows a toast for a suspended stock or opens one of two screens depending on a
 * version flag.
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
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.WebViewActivity;
import com.brilenia.android.ui.main.strategy.CreateStrategyActivity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TextViewUtils;
import com.brilenia.android.utils.ToastUtils;

import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    private List<StockEntity> datas;

    /**
     * Read only in onCreateViewHolder, so it sets how rows are created and not how they are bound.
     */
    private boolean isHot;

    public StockAdapter(Context context, boolean isHot) {
        this.context = context;
        this.isHot = isHot;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the same list object given to setDatas, so the caller's list is cleared too. It does
     * nothing while no list has been set.
     */
    public void clearData() {
        if (datas != null) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_stock, parent, false);
        // The background is applied at inflation, so it stays with the row through every later
        // rebind.
        if (!isHot) {
            view.setBackgroundResource(R.drawable.selector_stock_recently);
        }

        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockViewHolder holder, int position) {

        final StockEntity stock = datas.get(position);

        holder.tv_stock_name.setText(stock.getStockName());
        holder.tv_stock_complete_code.setText(stock.getStockFullCode());

        // Visibility is set in both branches because a recycled row may come from a stock with the
        // other status. INVISIBLE keeps the price views' space in the layout, while GONE removes
        // the status label's space.
        if (stock.getStatus().equals("-1")) {//已停牌
            holder.tv_now_price.setVisibility(View.INVISIBLE);
            holder.tv_range_percentage.setVisibility(View.INVISIBLE);
            holder.tv_stock_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_now_price.setVisibility(View.VISIBLE);
            holder.tv_range_percentage.setVisibility(View.VISIBLE);
            holder.tv_stock_status.setVisibility(View.GONE);

            // This is an exact comparison with 0. Any nonzero price, however small, is shown as
            // is.
            if (stock.getNowPrice() == 0) {//现价为0时显示昨收
                holder.tv_now_price.setText(StringUtils.money(stock.getYesPrice()));
            } else {
                holder.tv_now_price.setText(StringUtils.money(stock.getNowPrice()));
            }

            double price = 0;
            // The change text is parsed only to get its sign for colouring, and stays 0 when
            // empty. Non-numeric text makes Double.valueOf throw NumberFormatException.
            if (!StringUtils.isEmpty(stock.getFloatPrice())) {
                price = Double.valueOf(stock.getFloatPrice());
            }

            TextViewUtils.setStockTextColor(price, holder.tv_now_price);
            TextViewUtils.setStockTextColor(price, holder.tv_range_percentage);

            // Values starting with "0.00" or "-" are shown as they are. Anything else gets a "+"
            // before both the change and the ratio. For example, "1.20" becomes "+1.20", while
            // "-0.50" stays "-0.50". An empty change value is shown as "0.00", as it is coloured.
            String floatPrice = StringUtils.isEmpty(stock.getFloatPrice()) ? "0.00" : stock.getFloatPrice();
            if (floatPrice.startsWith("0.00")) {
                holder.tv_range_percentage.setText(floatPrice + "  " + StringUtils.money(stock.getFloatRatio()) + "%");
            } else if (floatPrice.startsWith("-")) {
                holder.tv_range_percentage.setText(floatPrice + "  " + StringUtils.money(stock.getFloatRatio()) + "%");
            } else {
                holder.tv_range_percentage.setText("+" + floatPrice + "  +" + StringUtils.money(stock.getFloatRatio()) + "%");
            }

        }


        // The stock is captured when the row is bound, so a tap acts on the row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否登陆
                if (ClientConfiguration.getInstance().inspectLoginState(context)) {
                    // The status is checked again on tap. A suspended stock only shows a toast,
                    // even though its row can still be tapped.
                    if (stock.getStatus().equals("-1")) {
                        ToastUtils.showShort("股票已停牌");
                    } else {
                        // When the version flag is true, a web page opens at UrlsConfig.simuAdd
                        // followed by the stock code. Otherwise, the whole stock is passed as a
                        // Parcelable to the strategy creation screen.
                        if (ClientConfiguration.getInstance().getVersionFlag(context)) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", UrlsConfig.simuAdd + stock.getStockCode());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, CreateStrategyActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }

            }
        });

    }

    public void setDatas(List<StockEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports 0 rows until setDatas has run, which keeps onBindViewHolder from reading a null
        // list.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches the five text views of an item_stock row so each bind only sets values.
     */
    static final class StockViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_stock_name;
        private TextView tv_stock_complete_code;
        private TextView tv_now_price;
        private TextView tv_range_percentage;
        private TextView tv_stock_status;

        public StockViewHolder(View itemView) {
            super(itemView);

            tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tv_stock_complete_code = (TextView) itemView.findViewById(R.id.tv_stock_complete_code);
            tv_now_price = (TextView) itemView.findViewById(R.id.tv_now_price);
            tv_range_percentage = (TextView) itemView.findViewById(R.id.tv_range_percentage);
            tv_stock_status = (TextView) itemView.findViewById(R.id.tv_stock_status);
        }
    }
}
