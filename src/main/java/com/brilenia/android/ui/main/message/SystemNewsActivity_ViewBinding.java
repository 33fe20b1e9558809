/*
 * Assigns SystemNewsActivity's rvSystemList and swSystem from the layout and sets them to null on
 * unbind. Given only the activity, lookups start at its window's decor view. A missing or mistyped
 * view throws with the field name in the message. unbind clears target first, so calling it twice
 * throws IllegalStateException.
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

public class SystemNewsActivity_ViewBinding implements Unbinder {
  private SystemNewsActivity target;

  @UiThread
  public SystemNewsActivity_ViewBinding(SystemNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemNewsActivity_ViewBinding(SystemNewsActivity target, View source) {
    this.target = target;

    target.rvSystemList = Utils.findRequiredViewAsType(source, R.id.rv_system_list, "field 'rvSystemList'", RecyclerView.class);
    target.swSystem = Utils.findRequiredViewAsType(source, R.id.sw_system, "field 'swSystem'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSystemList = null;
    target.swSystem = null;
  }
}
