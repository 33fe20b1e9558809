/*
 * Hosts a single-page ViewPager whose only page is a StrategyT1Fragment, passing it the
 * StockEntity the intent carried under "stock"; back closes the screen, and search opens
 * SearchActivity and closes this screen too.
 */
package com.brilenia.android.ui.main.strategy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.entity.StockEntity;
import com.brilenia.android.ui.main.SearchActivity;
import com.brilenia.android.utils.ViewUtils;

/**
 * 新建策略
 */
public class CreateStrategyActivity extends YBaseActivity {
	private ViewPager ntvp_strategy;
	private Fragment[] fragments = new Fragment[1];
	private TextView tv_back;
	private StockEntity stock;//股票对象
	private ImageView iv_search;

	@Override
	protected int setContentLayout() {
		return R.layout.activity_create_strategy;
	}

	@Override
	protected void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		ntvp_strategy = (ViewPager) findViewById(R.id.ntvp_strategy);
		ViewUtils.giveClickEffect(tv_back);
		ViewUtils.giveClickEffect(iv_search);
		tv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		ntvp_strategy.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// getItem reads the array at call time, so fragments[0] must be filled before the
				// pager first asks for page 0; initView fills it right after setting the adapter.
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		// getExtras must not be null here; a missing "stock" entry just passes null on to the
		// fragment.
		stock = getIntent().getExtras().getParcelable("stock");
		fragments[0] = new StrategyT1Fragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("stock", stock);
		fragments[0].setArguments(bundle);
	}

	@Override
	protected void initViewClick(int id) {
		switch (id) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.iv_search:
				setIntent(SearchActivity.class);
				finish();
				break;
		}
	}
}
