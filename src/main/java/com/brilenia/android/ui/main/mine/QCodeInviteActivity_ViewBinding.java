/*
 * Connects `QCodeInviteActivity`'s package-visible view fields to the views in a root view and
 * routes take-picture button clicks to `onViewClicked`. The constructor looks up each view by id
 * with the `findRequired*` helpers, each given a description naming the field. `unbind` nulls
 * every field and detaches the click listener. `unbind` may run only once: a second call finds
 * `target` null and throws.
 */
package com.brilenia.android.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenia.android.R;
import com.brilenia.android.view.RoundCornersImageView;
import com.brilenia.android.view.TitleBarView;

public class QCodeInviteActivity_ViewBinding implements Unbinder{
	private QCodeInviteActivity target;

	/**
	 * Keeps the button that received the click listener, so `unbind` can remove that listener
	 * without looking the view up again.
	 */
	private View view2131755309;

	@UiThread
	public QCodeInviteActivity_ViewBinding(QCodeInviteActivity target){
		// Uses the window's decor view as the search root, which covers the whole content layout
		// the activity set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public QCodeInviteActivity_ViewBinding(QCodeInviteActivity target, View source){
		this.target = target;

		View view;
		target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
		// Fetched as a plain View first because the same view serves as the field and as the click
		// source. `castView` then checks that it is a Button.
		view = Utils.findRequiredView(source, R.id.iv_invite_takepicture, "field 'ivInviteTakepicture' and method 'onViewClicked'");
		target.ivInviteTakepicture = Utils.castView(view, R.id.iv_invite_takepicture, "field 'ivInviteTakepicture'", Button.class);
		view2131755309 = view;
		// ButterKnife's debouncing listener filters rapid repeated taps, so one burst of clicks
		// does not start several permission requests or screenshots.
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View p0){
				target.onViewClicked();
			}
		});
		target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitleBarView.class);
		target.rivInviteUser = Utils.findRequiredViewAsType(source, R.id.riv_invite_user, "field 'rivInviteUser'", RoundCornersImageView.class);
		target.tvInviteName = Utils.findRequiredViewAsType(source, R.id.tv_invite_name, "field 'tvInviteName'", TextView.class);
		target.tvInviteCard = Utils.findRequiredViewAsType(source, R.id.tv_invite_card, "field 'tvInviteCard'", TextView.class);
		target.ivInviteSilvercard = Utils.findRequiredViewAsType(source, R.id.iv_invite_silvercard, "field 'ivInviteSilvercard'", ImageView.class);
		target.tvInviteReadnum = Utils.findRequiredViewAsType(source, R.id.tv_invite_readnum, "field 'tvInviteReadnum'", TextView.class);
		target.tvInviteHarvest = Utils.findRequiredViewAsType(source, R.id.tv_invite_harvest, "field 'tvInviteHarvest'", TextView.class);
		target.tvInviteValue = Utils.findRequiredViewAsType(source, R.id.tv_invite_value, "field 'tvInviteValue'", TextView.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
		target.tvInviteGlodcard = Utils.findRequiredViewAsType(source, R.id.tv_invite_glodcard, "field 'tvInviteGlodcard'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind(){
		QCodeInviteActivity target = this.target;
		// Clearing `target` first makes any later `unbind` call fail fast instead of nulling
		// fields twice.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivCode = null;
		target.ivInviteTakepicture = null;
		target.tbv = null;
		target.rivInviteUser = null;
		target.tvInviteName = null;
		target.tvInviteCard = null;
		target.ivInviteSilvercard = null;
		target.tvInviteReadnum = null;
		target.tvInviteHarvest = null;
		target.tvInviteValue = null;
		target.content = null;
		target.tvInviteGlodcard = null;

		// Detaching the listener drops the anonymous class's reference to the activity, so the
		// view no longer keeps it alive.
		view2131755309.setOnClickListener(null);
		view2131755309 = null;
	}
}
