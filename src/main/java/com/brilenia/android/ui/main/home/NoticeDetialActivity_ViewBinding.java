/*
 * Wires the title and content TextViews of NoticeDetialActivity to their layout ids, failing if
 * either view is missing or of another type; unbind clears them again.
 */
package com.brilenia.android.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenia.android.R;

public class NoticeDetialActivity_ViewBinding implements Unbinder {
  private NoticeDetialActivity target;

  @UiThread
  public NoticeDetialActivity_ViewBinding(NoticeDetialActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDetialActivity_ViewBinding(NoticeDetialActivity target, View source) {
    this.target = target;

    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDetialActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoticeTitle = null;
    target.tvNoticeContent = null;
  }
}
