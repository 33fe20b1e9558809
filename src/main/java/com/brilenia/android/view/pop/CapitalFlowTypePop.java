/*
 * Shows a bottom popup with a grid of CapitalFlowType choices. The constructor inflates the
 * content, wraps it in a focusable full-width PopupWindow, and binds a CapitalFlowTypeAdapter to
 * the given list. Tapping an item reports it through PopClick, marks that position in the adapter
 * and closes the popup. show dims the activity window to half alpha, and the dismiss listener
 * restores full alpha however the popup closes.
 */
package com.brilenia.android.view.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.CapitalFlowType;
import com.brilenia.android.view.adapter.CapitalFlowTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CapitalFlowTypePop implements View.OnClickListener {
    private View parentView;
    private PopupWindow popupWindow;
    TextView tv_cancel;
    GridView gv_pop_type;
    CapitalFlowTypeAdapter adapter;
    PopClick popClick;
    private Activity activity;
    /**
     * The constructor passes its list only to the adapter. This field changes only through
     * setData.
     */
    List<CapitalFlowType> capitalFlowEntityList = new ArrayList<>();

    public CapitalFlowTypePop(Activity activity, View view, final List<CapitalFlowType> capitalFlowEntityList) {
        this.activity = activity;
        this.parentView = view;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.pop_capitalflowtype, null, false);
        // initView must run first, because it finds gv_pop_type, which the adapter setup below
        // uses.
        initView(contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        // Restoring alpha in the dismiss listener, rather than in dismiss(), also covers closing
        // by outside touch, by the back key and by the cancel text.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackground(1f);
            }
        });

        popupWindow.setOutsideTouchable(true);
        adapter = new CapitalFlowTypeAdapter(activity);
        adapter.setCapitalFlowEntityList(capitalFlowEntityList);
        gv_pop_type.setAdapter(adapter);
        gv_pop_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no PopClick set, a tap does nothing: the item is not marked and the popup
                // stays open.
                if (popClick != null) {
                    popClick.clickPop(adapter.getItem(position));
                    adapter.setCurrentChoosePos(position);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnPopClickListern(PopClick popClick) {
        this.popClick = popClick;
    }

    public interface PopClick {
        void clickPop(CapitalFlowType filterParameter);
    }

    /**
     * This swaps the adapter's list and refreshes the grid, so it can be used while the popup is
     * showing.
     */
    public void setData(List<CapitalFlowType> capitalFlowEntityList2) {
        this.capitalFlowEntityList=capitalFlowEntityList2;
        adapter.setCapitalFlowEntityList(capitalFlowEntityList2);
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        gv_pop_type = (GridView) view.findViewById(R.id.gv_pop_type);

        // The cancel text closes the popup without calling PopClick.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void setBackground(float bgAlpha) {
        // The alpha applies to the whole activity window: 0.5F dims it behind the popup and 1f
        // restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public void show() {
        // The guard keeps a repeated show from applying the dim again or showing the window twice.
        if (!popupWindow.isShowing()) {
            setBackground(0.5F);
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        // A call while the popup is hidden does nothing, so the dismiss listener does not run
        // again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
