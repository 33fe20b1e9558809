/*
 * Connects the annotated view fields of MyWithdrawalDetailsActivity to views in a layout, and
 * releases them again later. A constructor looks up each id under a source view, uses
 * Utils.findRequiredViewAsType to check that the view exists with the expected type, and stores it
 * in the activity's package-visible field. unbind nulls every field and drops the target, so a
 * second call throws.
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

public class MyWithdrawalDetailsActivity_ViewBinding implements Unbinder {
  private MyWithdrawalDetailsActivity target;

  @UiThread
  public MyWithdrawalDetailsActivity_ViewBinding(MyWithdrawalDetailsActivity target) {
    // This activity-only constructor searches from the window's decor view, which covers the whole
    // content of the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWithdrawalDetailsActivity_ViewBinding(MyWithdrawalDetailsActivity target, View source) {
    // The target is kept so that unbind can later clear the fields of this same instance.
    this.target = target;

    // The quoted field name goes into the error that findRequiredViewAsType raises when the id is
    // missing or the view has another type.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitleBarView.class);
    target.tvWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_amount, "field 'tvWithdrawAmount'", TextView.class);
    target.tvAppliedNum = Utils.findRequiredViewAsType(source, R.id.tv_applied_num, "field 'tvAppliedNum'", TextView.class);
    target.tvAppliedTime = Utils.findRequiredViewAsType(source, R.id.tv_applied_time, "field 'tvAppliedTime'", TextView.class);
    target.tvAppliedDes = Utils.findRequiredViewAsType(source, R.id.tv_applied_des, "field 'tvAppliedDes'", TextView.class);
    target.tvCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num, "field 'tvCheckNum'", TextView.class);
    target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tvCheckTime'", TextView.class);
    target.tvCheckDesc = Utils.findRequiredViewAsType(source, R.id.tv_check_desc, "field 'tvCheckDesc'", TextView.class);
    target.tvPayingNum = Utils.findRequiredViewAsType(source, R.id.tv_paying_num, "field 'tvPayingNum'", TextView.class);
    target.tvPayingTime = Utils.findRequiredViewAsType(source, R.id.tv_paying_time, "field 'tvPayingTime'", TextView.class);
    target.tvPayingDesc = Utils.findRequiredViewAsType(source, R.id.tv_paying_desc, "field 'tvPayingDesc'", TextView.class);
    target.tvSuccessNum = Utils.findRequiredViewAsType(source, R.id.tv_success_num, "field 'tvSuccessNum'", TextView.class);
    target.tvSuccessTime = Utils.findRequiredViewAsType(source, R.id.tv_success_time, "field 'tvSuccessTime'", TextView.class);
    target.tvSuccessDesc = Utils.findRequiredViewAsType(source, R.id.tv_success_desc, "field 'tvSuccessDesc'", TextView.class);
    target.tvCapitalNum = Utils.findRequiredViewAsType(source, R.id.tv_capital_num, "field 'tvCapitalNum'", TextView.class);
    target.tvCapitalType = Utils.findRequiredViewAsType(source, R.id.tv_capital_type, "field 'tvCapitalType'", TextView.class);
    target.tvCapitalAmount = Utils.findRequiredViewAsType(source, R.id.tv_capital_amount, "field 'tvCapitalAmount'", TextView.class);
    target.tvCapitalTime = Utils.findRequiredViewAsType(source, R.id.tv_capital_time, "field 'tvCapitalTime'", TextView.class);
    target.tvCapitalDescrip = Utils.findRequiredViewAsType(source, R.id.tv_capital_descrip, "field 'tvCapitalDescrip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWithdrawalDetailsActivity target = this.target;
    // A second unbind fails at once, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so after unbind this object no longer holds the
    // activity.
    this.target = null;

    // Setting every view field to null lets the views be collected even if the activity instance
    // stays alive longer.
    target.tbv = null;
    target.tvWithdrawAmount = null;
    target.tvAppliedNum = null;
    target.tvAppliedTime = null;
    target.tvAppliedDes = null;
    target.tvCheckNum = null;
    target.tvCheckTime = null;
    target.tvCheckDesc = null;
    target.tvPayingNum = null;
    target.tvPayingTime = null;
    target.tvPayingDesc = null;
    target.tvSuccessNum = null;
    target.tvSuccessTime = null;
    target.tvSuccessDesc = null;
    target.tvCapitalNum = null;
    target.tvCapitalType = null;
    target.tvCapitalAmount = null;
    target.tvCapitalTime = null;
    target.tvCapitalDescrip = null;
  }
}
