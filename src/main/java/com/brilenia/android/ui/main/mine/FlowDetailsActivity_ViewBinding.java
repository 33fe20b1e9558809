/*
 * Looks up each @BindView field of FlowDetailsActivity by its resource id and assigns it, then
 * clears them again on unbind. The constructor must run after the activity's content view exists,
 * since every lookup searches the given root view. unbind may be called only once, because it
 * nulls the stored target and checks for that.
 */
package com.brilenia.android.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenia.android.R;
import com.brilenia.android.view.TitleBarView;

public class FlowDetailsActivity_ViewBinding implements Unbinder {
  private FlowDetailsActivity target;

  @UiThread
  public FlowDetailsActivity_ViewBinding(FlowDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowDetailsActivity_ViewBinding(FlowDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another type fails with an exception
    // whose message includes the field description passed here.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitleBarView.class);
    target.tvCapitalNum = Utils.findRequiredViewAsType(source, R.id.tv_capital_num, "field 'tvCapitalNum'", TextView.class);
    target.tvCapitalType = Utils.findRequiredViewAsType(source, R.id.tv_capital_type, "field 'tvCapitalType'", TextView.class);
    target.tvCapitalAmount = Utils.findRequiredViewAsType(source, R.id.tv_capital_amount, "field 'tvCapitalAmount'", TextView.class);
    target.tvCapitalTime = Utils.findRequiredViewAsType(source, R.id.tv_capital_time, "field 'tvCapitalTime'", TextView.class);
    target.tvCapitalDescrip = Utils.findRequiredViewAsType(source, R.id.tv_capital_descrip, "field 'tvCapitalDescrip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowDetailsActivity target = this.target;
    // The stored target is nulled just below, so a second unbind reaches this check and throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.tvCapitalNum = null;
    target.tvCapitalType = null;
    target.tvCapitalAmount = null;
    target.tvCapitalTime = null;
    target.tvCapitalDescrip = null;
  }
}
