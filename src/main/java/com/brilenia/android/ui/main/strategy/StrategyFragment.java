/*
 * Hosts the strategy page: a header of account totals above a ViewPager with four strategy lists
 * and a tab indicator. On resume it marks itself as page 2 in MyApplication.fragmentId, fetches
 * the holding statistics for the header, and calls mStart on the child whose index is held in
 * MyApplication.fragmentCId, which the children write when they start. The P/L figure is not part
 * of the statistics reply and is set only through FRESH_PL events, while a LOGIN event resets the
 * whole header to placeholders. Without a session id the header is cleared and the create button
 * does nothing.
 */
package com.brilenia.android.ui.main.strategy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.app.MyApplication;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.event.MessageEventType;
import com.brilenia.android.ui.main.SearchActivity;
import com.brilenia.android.utils.BarUtils;
import com.brilenia.android.utils.JsonUtil;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TextViewUtils;
import com.brilenia.android.utils.ToastUtils;
import com.brilenia.android.view.ViewPagerIndicator;

public class StrategyFragment extends YBaseFragment {
	private TextView tv_space;
	private ViewPagerIndicator indicator;
	private Button btn_create;
	private ViewPager    viewPager;
	/**
	 * The slot order must match the four tab titles, and MyApplication.fragmentCId is used as an
	 * index into this array, so it must stay between 0 and 3.
	 */
	private YBaseFragment[] fragments = new YBaseFragment[4];
	
	private TextView tv_banlance,tv_total_hoding,tv_total_deposit,tv_pl;


	@Override
	protected int setContentLayout() {
		return R.layout.fragment_strategy;
	}

	@Override
	protected void initView() {
		tv_space = (TextView) findViewById(R.id.tv_space);
		
		// 设置状态栏高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_space.getLayoutParams();
		// The spacer view is made as tall as the status bar so the content starts below it.
		params.height = BarUtils.getStatusBarHeight();
		tv_space.setLayoutParams(params);

		btn_create =(Button) findViewById(R.id.btn_create);
		indicator = (ViewPagerIndicator) findViewById(R.id.vpindicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		tv_banlance =(TextView) findViewById(R.id.tv_banlance);
		tv_total_hoding =(TextView) findViewById(R.id.tv_total_hoding);
		tv_total_deposit =(TextView) findViewById(R.id.tv_total_deposit);
		tv_pl =(TextView) findViewById(R.id.tv_pl);
		indicator.setTabItemTitles(new String[]{"持仓中","委托中","已结算","已放弃"});
		// Both colours are ARGB ints: opaque white for normal tabs and an opaque gold for the
		// selected tab.
		indicator.setTextNormalColor(0xffffffff);
		indicator.setTextPitchOnColor(0xfff2b107);
		indicator.setViewPager(viewPager, 0);
		// Four visible tabs, one for each title and each fragment slot.
		indicator.setVisibleTabCount(4);
		
		fragments[0] =new InPositionListFragment();
		fragments[1] =new InCommissionListFragment();
		fragments[2] =new SettledListFragment();
		fragments[3] =new GiveUpFragment();
		// The adapter hands back the same instances from the array, so the mStart and mStop calls
		// below reach exactly the pages the pager displays.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}
			
			@Override
			public int getCount() {
				return fragments.length;
			}
		});		
		btn_create.setOnClickListener(this);
		
	}

	@Override
	protected void mResume() {
		MyApplication.fragmentId = 2;
        strategyStatisticsHolding();
		
        
        // The index is whatever child last ran mStart, and getUserVisibleHint limits the restart
        // to the page that is actually on screen.
        YBaseFragment cfragment = fragments[MyApplication.fragmentCId];
        if(cfragment.getUserVisibleHint()){
			cfragment.mStart();        	
        }
        // The holding list at index 0 is also refreshed whenever another tab is current; for
        // example, with index 2 the settled list restarts if visible and index 0 restarts as well.
        if(MyApplication.fragmentCId !=0){
        	YBaseFragment cfragment0 = fragments[0];
			cfragment0.mStart();        	
        }

	}
	@Override
	protected void mPause() {
        // Only the visible child is stopped, mirroring the visibility check used on resume.
        YBaseFragment cfragment = fragments[MyApplication.fragmentCId];
        if(cfragment.getUserVisibleHint()){
        	cfragment.mStop();
        }
	}
	
	@Override
	protected void initViewClick(int id) {
		switch (id) {
		case R.id.btn_create:
			String strSID =UserInfo.getInstance().getmStrSid();
			// Searching is only allowed with a session id, and logged-out taps are silently
			// ignored.
			if(!StringUtils.isEmpty(strSID)){
				setIntent(SearchActivity.class);
			}			
			break;

		}
	}
	@Override
	public void onMessageEventMainThread(MessageEvent messageEvent) {
		// After a login change the header is reset, and fresh totals come from the next statistics
		// request.
		if (messageEvent.getType() == MessageEventType.LOGIN) {
			clearData();
		}
		if (messageEvent.getType() == MessageEventType.FRESH_PL) {//设置盈亏
			// The event message is already a formatted P/L string and is shown exactly as
			// received.
			String profitLossStr = messageEvent.getMsg();
			
			setProfitLoss(profitLossStr);
		}
	}

	public void setProfitLoss(String profitLoss) {
		// The colour is chosen from the string before the text is set, so a negative figure never
		// briefly shows in the old colour.
		TextViewUtils.setStockTextColor(profitLoss, tv_pl);
		tv_pl.setText(profitLoss);
	}

	public void clearData() {
		tv_banlance.setText("--");
		tv_total_hoding.setText("--");
		tv_total_deposit.setText("--");
		// The logged-out default is "0.00" in red, matching the reset of the other three fields to
		// "--".
		tv_pl.setTextColor(getResources().getColor(R.color.red));
		tv_pl.setText("0.00");
	}

	//策略统计-持仓中
	public void strategyStatisticsHolding() {
		if (mActiivty == null) {
			return;
		}
		String strSID =UserInfo.getInstance().getmStrSid();
		// Without a session the header is cleared and no request is made.
		if(StringUtils.isEmpty(strSID)){
			clearData();
			return;
		}
		
		RequestParams params = new RequestParams(1);		
		
		ClientUtlis.post(mActiivty, UrlsConfig.strategy_statistics_holding, params, this,
				new DialogCallback<String>(getActivity(), false) {
				
			@Override
			public void onSuccess(String strategyTotal, String msg) {
		
				// Three values are read from the reply by key; tv_pl is left alone here because it
				// is only updated by FRESH_PL events.
				double balance = JsonUtil.getJsontoDouble(strategyTotal, "balance");
				double totalHodingAmount = JsonUtil.getJsontoDouble(strategyTotal, "totalHodingAmount");
				double totalDeposit = JsonUtil.getJsontoDouble(strategyTotal, "totalDeposit");
				tv_banlance.setText(StringUtils.money(balance));
				tv_total_hoding.setText(StringUtils.money(totalHodingAmount));
				tv_total_deposit.setText(StringUtils.money(totalDeposit));				
			}

			/**
			 * 网络错误处理
			 */
			@Override
			public void onError(String msg, int code) {
				ToastUtils.showDisplay(msg);	
				// On failure the header falls back to placeholders, so stale totals are not left
				// on screen.
				clearData();
			}
		});
	}


}
