/*
 * Connects `SubscribeActivity`'s tab layout, pager and title bar fields to views found by id under
 * a root view. `unbind` nulls the three fields and clears `target`, and it throws if called a
 * second time.
 */
package com.brilenia.android.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenia.android.R;
import com.brilenia.android.view.TitleBarView;

public class SubscribeActivity_ViewBinding implements Unbinder{
	private SubscribeActivity target;

	@UiThread
	public SubscribeActivity_ViewBinding(SubscribeActivity target){
		// The decor view is the search root, so all views in the activity's content layout can be
		// found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SubscribeActivity_ViewBinding(SubscribeActivity target, View source){
		this.target = target;

		target.tbSubscribe = Utils.findRequiredViewAsType(source, R.id.tb_subscribe, "field 'tbSubscribe'", TabLayout.class);
		target.vpSubscribeContainer = Utils.findRequiredViewAsType(source, R.id.vp_subscribe_container, "field 'vpSubscribeContainer'", ViewPager.class);
		target.tbSubTitle = Utils.findRequiredViewAsType(source, R.id.tb_sub_title, "field 'tbSubTitle'", TitleBarView.class);
	}

	@Override
	@CallSuper
	public void unbind(){
		SubscribeActivity target = this.target;
		// `target` is nulled before the fields, so a repeated `unbind` is reported at once instead
		// of passing silently.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tbSubscribe = null;
		target.vpSubscribeContainer = null;
		target.tbSubTitle = null;
	}
}
