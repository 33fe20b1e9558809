/*
 * Backs a set of capital flow type choices shown as fixed-size cells, with one cell highlighted.
 * Each cell shows the item's value, styled as chosen or not chosen. The cell size is derived from
 * the screen width on every getView call. Neither setter triggers a refresh, so the caller must
 * call notifyDataSetChanged after changing the list or the chosen position.
 */
package com.brilenia.android.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.CapitalFlowType;
import com.brilenia.android.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CapitalFlowTypeAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before any list is set.
     */
    List<CapitalFlowType> capitalFlowEntityList = new ArrayList<>();
    private Context context;
    /**
     * Index of the highlighted cell; the default of 0 highlights the first item until the caller
     * changes it.
     */
    private int currentChoosePos = 0;

    public CapitalFlowTypeAdapter(Context context) {
        this.context = context;
    }

    public void setCurrentChoosePos(int currentChoosePos) {
        this.currentChoosePos = currentChoosePos;
    }

    public List<CapitalFlowType> getCapitalFlowEntityList() {
        return capitalFlowEntityList;
    }

    public void setCapitalFlowEntityList(List<CapitalFlowType> capitalFlowEntityList) {
        this.capitalFlowEntityList = capitalFlowEntityList;
    }

    @Override
    public int getCount() {
        return capitalFlowEntityList.size();
    }

    @Override
    public CapitalFlowType getItem(int i) {
        return capitalFlowEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CapitalFlowType itemBean = capitalFlowEntityList.get(i);
        View itemView;
        if (view == null) {
            // The layout is inflated without a parent, so its root layout params are dropped; the
            // explicit params set below replace them.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_pop_capital_type, null);
        } else {
            itemView = view;
        }

        TextView tv_type_des = (TextView) itemView.findViewById(R.id.tv_type_des);
        tv_type_des.setText(itemBean.getValue());
        // Both branches set the background and text color, so a reused view never keeps the
        // previous item's highlight.
        if (currentChoosePos == i) {
            tv_type_des.setBackgroundResource(R.drawable.bg_capital_choose);
            tv_type_des.setTextColor(context.getResources().getColor(R.color.color_33));
        } else {
            tv_type_des.setBackgroundResource(R.drawable.bg_capital_no_choose);
            tv_type_des.setTextColor(context.getResources().getColor(R.color.color_99));
        }

        DisplayMetrics ds = context.getResources().getDisplayMetrics();
        // The width is the screen width minus 60dp, split into thirds, with each cell half as tall
        // as it is wide. For example, 1080 px with dip2px returning 180 gives a width of 900 and
        // cells of 300 by 150.
        int width = ds.widthPixels - DisplayUtil.dip2px(context, 60);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(width / 3, width / 3 / 2));
        return itemView;
    }
}
