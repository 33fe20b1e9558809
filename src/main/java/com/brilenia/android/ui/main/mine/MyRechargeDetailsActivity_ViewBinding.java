/*
 * Binds the recharge details screen's views to fields of the activity, and clears those fields
 * again on unbind. Each field is looked up by id under a root view. A missing or mistyped view
 * fails the binding immediately. The stored target is the only state, and unbind needs it to still
 * be set.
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

public class MyRechargeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null means the bindings were already cleared.
   */
  private MyRechargeDetailsActivity target;

  @UiThread
  public MyRechargeDetailsActivity_ViewBinding(MyRechargeDetailsActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set;
    // otherwise each required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRechargeDetailsActivity_ViewBinding(MyRechargeDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the root or the view is not of the given class;
    // the quoted field name only labels that error.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitleBarView.class);
    target.tvRechargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_amount, "field 'tvRechargeAmount'", TextView.class);
    target.tvPayedNum = Utils.findRequiredViewAsType(source, R.id.tv_payed_num, "field 'tvPayedNum'", TextView.class);
    target.tvPayedTime = Utils.findRequiredViewAsType(source, R.id.tv_payed_time, "field 'tvPayedTime'", TextView.class);
    target.tvPayedDesc = Utils.findRequiredViewAsType(source, R.id.tv_payed_desc, "field 'tvPayedDesc'", TextView.class);
    target.tvCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num, "field 'tvCheckNum'", TextView.class);
    target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tvCheckTime'", TextView.class);
    target.tvRechargeOkNum = Utils.findRequiredViewAsType(source, R.id.tv_recharge_ok_num, "field 'tvRechargeOkNum'", TextView.class);
    target.tvRechargeOkTime = Utils.findRequiredViewAsType(source, R.id.tv_recharge_ok_time, "field 'tvRechargeOkTime'", TextView.class);
    target.tvRechargeOkDesc = Utils.findRequiredViewAsType(source, R.id.tv_recharge_ok_desc, "field 'tvRechargeOkDesc'", TextView.class);
    target.tvCapitalNum = Utils.findRequiredViewAsType(source, R.id.tv_capital_num, "field 'tvCapitalNum'", TextView.class);
    target.tvCapitalType = Utils.findRequiredViewAsType(source, R.id.tv_capital_type, "field 'tvCapitalType'", TextView.class);
    target.tvCapitalAmount = Utils.findRequiredViewAsType(source, R.id.tv_capital_amount, "field 'tvCapitalAmount'", TextView.class);
    target.tvCapitalTime = Utils.findRequiredViewAsType(source, R.id.tv_capital_time, "field 'tvCapitalTime'", TextView.class);
    target.tvCapitalDescrip = Utils.findRequiredViewAsType(source, R.id.tv_capital_descrip, "field 'tvCapitalDescrip'", TextView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRechargeDetailsActivity target = this.target;
    // A second unbind call ends here with an exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later unbind sees the cleared state, and then
    // each view field on the activity is nulled.
    this.target = null;

    target.tbv = null;
    target.tvRechargeAmount = null;
    target.tvPayedNum = null;
    target.tvPayedTime = null;
    target.tvPayedDesc = null;
    target.tvCheckNum = null;
    target.tvCheckTime = null;
    target.tvRechargeOkNum = null;
    target.tvRechargeOkTime = null;
    target.tvRechargeOkDesc = null;
    target.tvCapitalNum = null;
    target.tvCapitalType = null;
    target.tvCapitalAmount = null;
    target.tvCapitalTime = null;
    target.tvCapitalDescrip = null;
    target.tv_fee = null;
  }
}
