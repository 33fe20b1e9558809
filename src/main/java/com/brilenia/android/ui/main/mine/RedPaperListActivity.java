/*
 * Lists the user's red packets, reloading them from the server on every resume and on
 * swipe-to-refresh. The bundle key `use_paper` is read only when present; when it equals 1, the
 * screen enters selection mode. In that mode, the adapter receives the current bonus id, amount,
 * deposit and the "not use" label, and the title changes. Leaving the screen always goes through
 * `mResult`: back returns the adapter's current selection, and tapping "not use" returns an empty
 * id and 0. Either way the result is `RESULT_OK` with extras `userBonusId` and `bonusAmount`, and
 * the activity then finishes.
 */
package com.brilenia.android.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.RedPaperEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.view.TitleBarView;
import com.brilenia.android.view.adapter.RedPaperAdapter;

import java.util.List;

public class RedPaperListActivity extends YBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private TitleBarView tbv;
	private TextView tv_notuse_paper;
	private RecyclerView rv_redpaper;

	private TextView tv_null_msg;
	private LinearLayout llayout_null02;
	private RedPaperAdapter adapter;
	private SwipeRefreshLayout srl_refresh;
	public static final int redpaperid = 110;

	@Override
	protected int setContentLayout() {
		return R.layout.activity_redpaper_list;
	}

	@Override
	protected void initView() {

		tbv = (TitleBarView) findViewById(R.id.tbv);
		tv_notuse_paper = (TextView) findViewById(R.id.tv_notuse_paper);
		rv_redpaper = (RecyclerView) findViewById(R.id.rv_redpaper);
		llayout_null02 = (LinearLayout) findViewById(R.id.llayout_null02);
		tv_null_msg = (TextView) findViewById(R.id.tv_null_msg);
		srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl_refresh.setOnRefreshListener(this);
		srl_refresh.setColorSchemeColors(0xfffa3e3e);
		rv_redpaper.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RedPaperAdapter(this);
		rv_redpaper.setAdapter(adapter);

		// A Bundle's `getInt` returns 0 for a missing key, so `bonusAmount` and `deposit` default
		// to 0 when the caller omits them.
		if (mBunble != null && mBunble.containsKey("use_paper")) {
			int use_paper = mBunble.getInt("use_paper");
			String UserBonusId = mBunble.getString("userBonusId");
			int BonusAmount = mBunble.getInt("bonusAmount");
			int deposit = mBunble.getInt("deposit");
			// Only the value 1 turns on selection mode and shows the "not use" label. Any other
			// value leaves the list read-only.
			if (use_paper == 1) {
				adapter.setUserBonusId(UserBonusId);
				adapter.setBonusAmount(BonusAmount);
				adapter.setTextView(tv_notuse_paper);
				adapter.setDeposit(deposit);
				tbv.setTitleText("使用红包");
				tv_notuse_paper.setVisibility(View.VISIBLE);
			}
			// An empty or missing bonus id means nothing is selected yet, so the "not use" option
			// shows as checked.
			if(StringUtils.isEmpty(UserBonusId)){
				tv_notuse_paper.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.mipmap.paper_check), null);
			}else{
				tv_notuse_paper.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.mipmap.paper_notcheck), null);
			}

		}
		// The empty state is shown until `bonusGet` returns a non-empty list, which hides it and
		// reveals the RecyclerView.
		tv_null_msg.setText("暂无红包信息");
		llayout_null02.setVisibility(View.VISIBLE);
		rv_redpaper.setVisibility(View.GONE);
		// The activity itself, through its base class, is the click listener. The tap is handled
		// by id in `initViewClick`.
		tv_notuse_paper.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in `onResume` rather than `initView` reloads the list each time the screen
		// returns to the foreground.
		bonusGet();
	}

	@Override
	public void onBackPressed() {
		// `super` is not called. `mResult` sets `RESULT_OK` and finishes, so back always reports
		// whatever the adapter holds, even outside selection mode.
		mResult(adapter.getUserBonusId(), adapter.getBonusAmount());
	}

	@Override
	public void onRefresh() {
		bonusGet();
	}

	@Override
	protected void initViewClick(int id) {
		switch (id) {
			case R.id.tv_notuse_paper:
				// Clears the adapter's selection and redraws the rows before returning. The
				// activity finishes right after, with an empty id and amount 0.
				adapter.setUserBonusId("");
				adapter.notifyDataSetChanged();
				tv_notuse_paper.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.mipmap.paper_check), null);
				mResult("",0);
				break;
		}
	}

	private void mResult(String UserBonusId, int BonusAmount) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("userBonusId", UserBonusId);
		bundle.putInt("bonusAmount", BonusAmount);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public void bonusGet() {
		// The query string `resetViewFlag=true` is appended directly to the configured URL.
		// Swipe-refresh reuses the same call.
		ClientUtlis.get(mActivity, UrlsConfig.bonus_get + "?resetViewFlag=true" , this, new DialogCallback<List<RedPaperEntity>>(this) {
			@Override
			public void onSuccess(List<RedPaperEntity> redPaperEntityList, String msg) {
				// A null or empty response switches to the empty state without clearing the
				// adapter, so older rows stay in it, hidden.
				if (redPaperEntityList == null || redPaperEntityList.size() == 0) {
					llayout_null02.setVisibility(View.VISIBLE);
					rv_redpaper.setVisibility(View.GONE);
				} else {
					llayout_null02.setVisibility(View.GONE);
					rv_redpaper.setVisibility(View.VISIBLE);
					//设置数据
					adapter.setDatas(redPaperEntityList);
				}
			}

			@Override
			public void onAfter(String s, Exception e) {
				// Stopping the spinner in `onAfter` rather than in `onSuccess` also clears it when
				// the request ends with an exception.
				super.onAfter(s, e);
				srl_refresh.setRefreshing(false);
			}
		});
	}
}
