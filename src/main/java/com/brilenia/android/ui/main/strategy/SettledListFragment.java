/*
 * Loads the signed-in user's settled strategies into a RecyclerView and switches to an empty-state
 * layout when there is nothing to show. On each mStart it records index 2 in
 * MyApplication.fragmentCId, which StrategyFragment uses to decide which child to restart. Having
 * no session id, or getting a null or empty result, both clear the adapter and show
 * llayout_null02.
 */
package com.brilenia.android.ui.main.strategy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.entity.StrategyEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.adapter.SettledListAdapter;

import java.util.List;

public class SettledListFragment extends YBaseFragment {

	private RecyclerView rv_settled;
	private LinearLayout		llayout_null02;// 未登录或无数据时显示
	private SettledListAdapter settledListAdapter;

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_settled_list;
	}

	@Override
	protected void initView() {
		rv_settled = (RecyclerView) findViewById(R.id.rv_settled);
		llayout_null02 = (LinearLayout) findViewById(R.id.llayout_null02);
		
		// The adapter is created once here, and later loads only swap its data through setDatas.
		rv_settled.setLayoutManager(new LinearLayoutManager(getContext()));
		settledListAdapter = new SettledListAdapter(getContext());
		rv_settled.setAdapter(settledListAdapter);

	}

	@Override
	public void mStart() {
		// Index 2 matches this fragment's slot in StrategyFragment's fragments array, so that
		// parent restarts this list on its next resume.
		MyApplication.fragmentCId = 2;
		strategyListSettled();
	}

	@Override
	public void mStop() {

	}
	
	//策略列表-已结算
	public void strategyListSettled() {
		// Without an attached activity there is no context for the request, so the call is
		// skipped.
		if (mActiivty == null) {
			return;
		}
		String strSID =UserInfo.getInstance().getmStrSid();
	
		// When logged out, the list is cleared and the empty layout is shown without contacting
		// the server.
		if(StringUtils.isEmpty(strSID)) {
			rv_settled.setVisibility(View.GONE);
			llayout_null02.setVisibility(View.VISIBLE);
			settledListAdapter.setDatas(null);
			return;
		}
		
		RequestParams params = new RequestParams(1);		
		// The current time in milliseconds is sent with each request, so no two calls carry the
		// same parameters.
		params.put("time", System.currentTimeMillis());	
		ClientUtlis.post(mActiivty, UrlsConfig.strategy_list_settled, params, this,
				new DialogCallback<String>(mActiivty, false) {
				
			@Override
			public void onSuccess(String result, String msg) {
				// A null body is turned into an empty string, which fastjson parses to null and
				// the check below treats as an empty list.
				if (StringUtils.isEmpty(result)) {
					result = "";
				}
				List<StrategyEntity> strategyEntities = JSON.parseArray(result, StrategyEntity.class);
			
				// A null list and an empty list lead to the same empty-state display.
				if(strategyEntities==null||strategyEntities.size()==0){
					rv_settled.setVisibility(View.GONE);
					llayout_null02.setVisibility(View.VISIBLE);
					settledListAdapter.setDatas(null);			
				}else{
					rv_settled.setVisibility(View.VISIBLE);
					llayout_null02.setVisibility(View.GONE);
					settledListAdapter.setDatas(strategyEntities);
				}				
			}

			/**
			 * 网络错误处理
			 */
			@Override
			public void onError(String msg, int code) {
				// Errors only show a toast, so the list and the empty layout keep whatever state
				// they had before.
				ToastUtils.showDisplay(msg);				
			}
		});
	}
}
