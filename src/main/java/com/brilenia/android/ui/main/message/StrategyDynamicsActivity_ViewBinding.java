/*
 * Binds the activity's RecyclerView and SwipeRefreshLayout fields to their layout views and clears
 * them again on unbind. The one-argument constructor searches the window's decor view. A lookup
 * throws an exception naming the field if a view is missing or has another type. unbind may be
 * called once; a second call throws because target is already null.
 */
package com.brilenia.android.ui.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenia.android.R;

public class StrategyDynamicsActivity_ViewBinding implements Unbinder {
  private StrategyDynamicsActivity target;

  @UiThread
  public StrategyDynamicsActivity_ViewBinding(StrategyDynamicsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrategyDynamicsActivity_ViewBinding(StrategyDynamicsActivity target, View source) {
    this.target = target;

    target.rvStrategyList = Utils.findRequiredViewAsType(source, R.id.rv_strategy_list, "field 'rvStrategyList'", RecyclerView.class);
    target.swStrategy = Utils.findRequiredViewAsType(source, R.id.sw_strategy, "field 'swStrategy'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyDynamicsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStrategyList = null;
    target.swStrategy = null;
  }
}
