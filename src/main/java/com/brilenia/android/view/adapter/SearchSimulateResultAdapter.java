/*
 * Shows stock search results for the simulated-trading flow, or a single blank row when the result
 * list is null or empty. Result rows show name, upper-cased code, price and a signed, colored
 * change. A suspended status greys both price and change. Tapping a row that has a change ratio
 * records the stock in ClientConfiguration's history, de-duplicated by code and capped at 9
 * entries. It then either shows a suspension toast or opens WebViewActivity on UrlsConfig.simuAdd
 * plus the stock code and finishes the host Activity.
 */
package com.brilenia.android.view.adapter;

import android.app.Activity;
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
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchSimulateResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StockEntity> datas;
    private LayoutInflater inflater;
    /**
     * View type for the blank row; it only has to differ from the default 0 used for result rows.
     */
    private static final int NOTHING=71;
    private List<String> historys;

    public void setHistorys(List<String> historys) {
        this.historys = historys;
    }

    public SearchSimulateResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder=null;
        // Blank layout exactly when getItemViewType reported the empty case.
        if (viewType==NOTHING){
            View view = inflater.inflate(R.layout.item_blank,parent,false);
            holder=new BlankViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.item_search_result,parent,false);
            holder=new SearchResultViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the blank holder, which also keeps datas.get from running on the fake row of an
        // empty or null list.
        if(holder instanceof SearchResultViewHolder){
            SearchResultViewHolder viewHolder=(SearchResultViewHolder)holder;
            StockEntity stock=datas.get(position);
            viewHolder.tv_stock_name.setText(stock.getStockName());
            viewHolder.tv_stock_code.setText(stock.getStockFullCode().toUpperCase());
            // A current price of 0 falls back to yesterday's price. For example, now 0 and
            // yesterday 8.3 shows the formatted 8.3.
            if(stock.getNowPrice()==0){
                viewHolder.tv_stock_price.setText(StringUtils.money(stock.getYesPrice()));
            }else {
                viewHolder.tv_stock_price.setText(StringUtils.money(stock.getNowPrice()));
            }
            if(stock.getFloatRatio()!=null){
                // The sign of the float-price string picks the color: "0.00…" grey, leading "-"
                // green, otherwise red with a "+" added to the float-ratio text.
                if(stock.getFloatPrice().startsWith("0.00")){
                    viewHolder.tv_stock_price.setTextColor(0xff999999);
                    viewHolder.tv_stock_percentage.setTextColor(0xff999999);
                    viewHolder.tv_stock_percentage.setText(StringUtils.money(stock.getFloatRatio())+"%");
                }else if (stock.getFloatPrice().startsWith("-")){
                    viewHolder.tv_stock_price.setTextColor(0xff4ca92a);
                    viewHolder.tv_stock_percentage.setTextColor(0xff4ca92a);
                    viewHolder.tv_stock_percentage.setText(StringUtils.money(stock.getFloatRatio())+"%");
                }else {
                    viewHolder.tv_stock_price.setTextColor(0xfffa3e3e);
                    viewHolder.tv_stock_percentage.setTextColor(0xfffa3e3e);
                    viewHolder.tv_stock_percentage.setText("+"+StringUtils.money(stock.getFloatRatio())+"%");
                }
            }else {
                //没有涨跌幅时清掉复用行上一只股票的涨跌幅和颜色
                viewHolder.tv_stock_price.setTextColor(0xff999999);
                viewHolder.tv_stock_percentage.setTextColor(0xff999999);
                viewHolder.tv_stock_percentage.setText("");
            }
            // Applied after the color branch. Suspension ("-1") blanks the price, greys both views
            // and shows the suspended label.
            if(stock.getStatus()!=null){
                if(stock.getStatus().equals("-1")){
                    viewHolder.tv_stock_price.setText("");
                    viewHolder.tv_stock_price.setTextColor(0xff999999);
                    viewHolder.tv_stock_percentage.setTextColor(0xff999999);
                    viewHolder.tv_stock_percentage.setText("停牌中");
                }
            }
            // Rebuilt on every bind so the captured stock always matches the row currently shown.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without a change ratio ignore taps.
                    if(stock.getFloatRatio()!=null){
                        boolean inHistory =false;
                        List<StockEntity> stocksHistory= ClientConfiguration.getInstance().getStockHistory();
                        //先判断是否已经存在历史记录里面
                        if(stocksHistory==null){
                            stocksHistory=new ArrayList<>();
                        }else {
                            // Duplicates are matched by stock code only, over the whole list.
                            for(StockEntity s:stocksHistory){
                                if(stock.getStockCode().equals(s.getStockCode())){
                                    inHistory=true;
                                }
                            }
                        }
                        if(!inHistory){
                            // The stock is appended and the oldest entry is removed once the size
                            // reaches 10, so at most 9 remain. For example, 9 entries plus 1 gives
                            // 10, and index 0 is removed, leaving 9.
                            stocksHistory.add(stock);
                            if(stocksHistory.size()>=10){
                                stocksHistory.remove(0);
                            }
                            // Persisted only when a new stock was added.
                            ClientConfiguration.getInstance().setStockHistory(stocksHistory);
                        }
                        // History is updated even for a suspended stock; only opening the page is
                        // skipped.
                        if("-1".equals(stock.getStatus())){
                            ToastUtils.showDisplay("股票已停牌");
                        }else {
                            // Opens the simulated-trade page by appending the stock code to
                            // UrlsConfig.simuAdd; the context must be an Activity, since it is
                            // cast and finished afterwards.
                            Intent intent=new Intent(context, WebViewActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("URL", UrlsConfig.simuAdd+stock.getStockCode());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            ((Activity)context).finish();
                        }
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One row for an empty or null list, so the blank layout is shown.
        if(datas==null||datas.size()==0){
            //查询搜索条件为空的时候，按照空布局去布局
            return 1;
        }else {
            return datas.size();
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Kept in step with getItemCount so the single fake row is the blank type.
        if(datas==null||datas.size()==0){
            return NOTHING;
        }else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Stores the list by reference and redraws all rows.
     */
    public void setDatas(List<StockEntity> datas) {

        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Caches the four text views of a result row.
     */
    static final class SearchResultViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_stock_name;
        private TextView tv_stock_code;
        private TextView tv_stock_percentage;
        private TextView tv_stock_price;


        public SearchResultViewHolder(View itemView) {
            super(itemView);

            this.tv_stock_name=itemView.findViewById(R.id.tv_stock_name);
            this.tv_stock_code=itemView.findViewById(R.id.tv_stock_code);
            this.tv_stock_percentage=itemView.findViewById(R.id.tv_stock_percentage);
            this.tv_stock_price=itemView.findViewById(R.id.tv_stock_price);

        }
    }

    /**
     * Holds the blank layout and binds nothing.
     */
    static final class BlankViewHolder extends RecyclerView.ViewHolder{
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
