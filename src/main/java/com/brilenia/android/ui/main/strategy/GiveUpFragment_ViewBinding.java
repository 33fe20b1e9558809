/*
 * Finds rv_strategy_list under the given source view and stores it in
 * GiveUpFragment.rvStrategyList, throwing if the id is missing; unbind clears the field and throws
 * IllegalStateException if called a second time.
 */
package com.brilenia.android.ui.main.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenia.android.R;

public class GiveUpFragment_ViewBinding implements Unbinder {
  private GiveUpFragment target;

  @UiThread
  public GiveUpFragment_ViewBinding(GiveUpFragment target, View source) {
    this.target = target;

    target.rvStrategyList = Utils.findRequiredViewAsType(source, R.id.rv_strategy_list, "field 'rvStrategyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiveUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStrategyList = null;
  }
}
