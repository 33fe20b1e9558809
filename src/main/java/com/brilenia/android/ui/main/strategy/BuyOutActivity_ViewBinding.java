/*
 * Connects BuyOutActivity's annotated fields to views found under a source view, routes clicks on
 * bt_buy_out to onViewClicked, and undoes all of it in unbind. Every lookup goes through
 * Utils.findRequired*, which throws when an id is missing, so the layout must contain all six
 * views.
 */
package com.brilenia.android.ui.main.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenia.android.R;

public class BuyOutActivity_ViewBinding implements Unbinder {
  private BuyOutActivity target;

  private View btBuyOutView;

  @UiThread
  public BuyOutActivity_ViewBinding(BuyOutActivity target) {
    // Uses the window's decor view as the source, so the content layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyOutActivity_ViewBinding(final BuyOutActivity target, View source) {
    this.target = target;

    View view;
    target.tvBuyOutName = Utils.findRequiredViewAsType(source, R.id.tv_buy_out_name, "field 'tvBuyOutName'", TextView.class);
    target.tvBuyOutPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_out_price, "field 'tvBuyOutPrice'", TextView.class);
    target.tvBuyOutCridit = Utils.findRequiredViewAsType(source, R.id.tv_buy_out_cridit, "field 'tvBuyOutCridit'", TextView.class);
    target.tvBuyOutNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_out_num, "field 'tvBuyOutNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_buy_out, "field 'btBuyOut' and method 'onViewClicked'");
    target.btBuyOut = Utils.castView(view, R.id.bt_buy_out, "field 'btBuyOut'", Button.class);
    btBuyOutView = view;
    // The debouncing listener drops clicks that follow too closely after one already handled, so a
    // quick double tap does not post two buyout requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBuyoutMoney = Utils.findRequiredViewAsType(source, R.id.tv_buyout_money, "field 'tvBuyoutMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyOutActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBuyOutName = null;
    target.tvBuyOutPrice = null;
    target.tvBuyOutCridit = null;
    target.tvBuyOutNum = null;
    target.btBuyOut = null;
    target.tvBuyoutMoney = null;

    btBuyOutView.setOnClickListener(null);
    btBuyOutView = null;
  }
}
