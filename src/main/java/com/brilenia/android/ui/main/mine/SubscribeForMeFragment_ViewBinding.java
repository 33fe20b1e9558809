/*
 * Finds the fragment's list, count label and swipe layout in a root view and assigns them to its
 * fields, failing if an id is missing or has the wrong type. unbind clears the fields.
 */
package com.brilenia.android.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenia.android.R;

public class SubscribeForMeFragment_ViewBinding implements Unbinder {
  private SubscribeForMeFragment target;

  @UiThread
  public SubscribeForMeFragment_ViewBinding(SubscribeForMeFragment target, View source) {
    this.target = target;

    target.rvSubscribeMeList = Utils.findRequiredViewAsType(source, R.id.rv_subscribe_me_list, "field 'rvSubscribeMeList'", RecyclerView.class);
    target.tvSubscribeMeList = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_me_list, "field 'tvSubscribeMeList'", TextView.class);
    target.swSubscribe = Utils.findRequiredViewAsType(source, R.id.sw_subscribe, "field 'swSubscribe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeForMeFragment target = this.target;
    // Unbinding works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment no longer holds its views after unbind.
    target.rvSubscribeMeList = null;
    target.tvSubscribeMeList = null;
    target.swSubscribe = null;
  }
}
