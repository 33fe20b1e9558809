/*
 * Shows the full breakdown of one settled strategy. Each time the screen resumes it reads
 * "strategyId" from mBunble, posts it to the settled-detail endpoint, parses the JSON reply into a
 * SettledDetailEntity and hands it to setData, which fills every label. setData writes to the
 * fields that initView looks up, so the views must be bound before any reply arrives or the first
 * setText fails with a NullPointerException. Nothing is cached between loads: each resume issues a
 * new request, and the labels keep their last values until a reply arrives.
 */
package com.brilenia.android.ui.main.strategy;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.client.RequestParams;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.SettledDetailEntity;
import com.brilenia.android.utils.SpanUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TextViewUtils;

/**
 * Read-only detail screen with no click handling; all content comes from one network reply per
 * resume.
 */
public class SettledDetailActivity extends YBaseActivity {

	private TextView tv_reback_amount;//已结算金额
	private TextView tv_stock_name;
	private TextView tv_settle_id;
	private TextView tv_hold_type;
	private TextView tv_strategy_status;
	private TextView tv_buy_date;
	private TextView tv_sell_date;
	/**
	 * Visible only when the entity's buy-out value equals 1, and hidden for any other value.
	 */
	private LinearLayout ll_settled_buyout;//已买断时间
	private TextView tv_buy_type;//已买断
	private TextView tv_buy_type_date;
	private TextView tv_deposit;
	private TextView tv_redpaper;
	private TextView tv_deposit_append;
	private TextView tv_serv_fee;
	private TextView tv_deposit_return;
	private TextView tv_return_redpaper;
	private TextView tv_buy_price;
	private TextView tv_sold_price;
	private TextView tv_stock_total;
	private TextView tv_sold_type;
	private TextView tv_profit_loss;//盈亏情况
	private TextView tv_profit_share;
	private TextView tv_loss_deduct;
	private TextView tv_buy_commission;
	private TextView tv_sold_commission;
	private TextView tv_buy_transsfer_fee;
	private TextView tv_sold_transsfer_fee;
	private TextView tv_stamp_duty;
	private TextView tv_poundage;
	/**
	 * Row holding tv_nviter_return, shown only when the entity's P2P flag is set.
	 */
	private LinearLayout ll_nviter_return;
	
	private TextView tv_nviter_return;//邀请人返利
	
	private TextView tv_defer_days;//递延天数
	private TextView tv_defer_fee;//总递延费

	@Override
	protected int setContentLayout() {
		return R.layout.activity_settled_detail;
	}
	
	@Override
	protected void initView() {
		tv_reback_amount = (TextView)findViewById(R.id.tv_reback_amount);
		ll_nviter_return = (LinearLayout)findViewById(R.id.ll_nviter_return);
		tv_stock_name = (TextView)findViewById(R.id.tv_stock_name);
		tv_settle_id = (TextView)findViewById(R.id.tv_settle_id);
		tv_hold_type = (TextView)findViewById(R.id.tv_hold_type);
		tv_strategy_status = (TextView)findViewById(R.id.tv_strategy_status);
		tv_buy_date = (TextView)findViewById(R.id.tv_buy_date);
		tv_sell_date = (TextView)findViewById(R.id.tv_sell_date);
		ll_settled_buyout = (LinearLayout)findViewById(R.id.ll_settled_buyout);
		tv_buy_type = (TextView)findViewById(R.id.tv_buy_type);
		tv_buy_type_date = (TextView)findViewById(R.id.tv_buy_type_date);
		tv_deposit = (TextView)findViewById(R.id.tv_deposit);
		tv_redpaper = (TextView)findViewById(R.id.tv_redpaper);
		tv_deposit_append = (TextView)findViewById(R.id.tv_deposit_append);
		tv_serv_fee = (TextView)findViewById(R.id.tv_serv_fee);
		tv_deposit_return = (TextView)findViewById(R.id.tv_deposit_return);
		tv_return_redpaper = (TextView)findViewById(R.id.tv_return_redpaper);
		tv_buy_price = (TextView)findViewById(R.id.tv_buy_price);
		tv_sold_price = (TextView)findViewById(R.id.tv_sold_price);
		tv_stock_total = (TextView)findViewById(R.id.tv_stock_total);
		tv_sold_type = (TextView)findViewById(R.id.tv_sold_type);
		tv_profit_loss = (TextView)findViewById(R.id.tv_profit_loss);
		tv_profit_share = (TextView)findViewById(R.id.tv_profit_share);
		tv_loss_deduct = (TextView)findViewById(R.id.tv_loss_deduct);
		tv_buy_commission = (TextView)findViewById(R.id.tv_buy_commission);
		tv_sold_commission = (TextView)findViewById(R.id.tv_sold_commission);
		tv_buy_transsfer_fee = (TextView)findViewById(R.id.tv_buy_transsfer_fee);
		tv_sold_transsfer_fee = (TextView)findViewById(R.id.tv_sold_transsfer_fee);
		tv_stamp_duty = (TextView)findViewById(R.id.tv_stamp_duty);
		tv_poundage = (TextView)findViewById(R.id.tv_poundage);
		tv_nviter_return = (TextView)findViewById(R.id.tv_nviter_return);
		tv_defer_days = (TextView)findViewById(R.id.tv_defer_days);
		tv_defer_fee = (TextView)findViewById(R.id.tv_defer_fee);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Fetching here rather than once at creation means that coming back to this screen always
		// reloads the figures.
		strategyDetailSettled();
	}
	
	/**
	 * Runs on the request callback and overwrites every label, so calling it again with a new
	 * entity fully replaces the earlier display, apart from rows that stay hidden.
	 */
	private void setData(SettledDetailEntity settledDetail){		
		tv_reback_amount.setText(StringUtils.money(settledDetail.getRebackAmount()));	
		// The GONE branch matters because the layout is reused on every reload: a strategy that
		// was bought out and then reloaded as not bought out would otherwise keep showing the
		// stale row.
		if(settledDetail.getBuyOut() == 1) {//已买断
			ll_settled_buyout.setVisibility(View.VISIBLE);
			tv_buy_type.setText("策略类型：已买断");
			tv_buy_type_date.setText("买断时间："+settledDetail.getBuyOutTime());
		} else {
			ll_settled_buyout.setVisibility(View.GONE);
		}
		// Plain string concatenation, so a null name or code shows up as the text "null" instead
		// of failing.
		tv_stock_name.setText(settledDetail.getStockName()+"("+settledDetail.getStockFullCode()+")");
		tv_settle_id.setText(settledDetail.getStrategyId());
		tv_hold_type.setText("交易类型："+settledDetail.getHoldType());
		tv_strategy_status.setText("交易状态："+settledDetail.getStrategyStatus());
		tv_buy_date.setText("买入时间："+settledDetail.getBuyTime());
		tv_sell_date.setText("卖出时间："+settledDetail.getSoldTime());
		tv_deposit.setText("投入信用金："+StringUtils.money(settledDetail.getOriginDeposit())+"元");
		tv_redpaper.setText("红  包："+StringUtils.money(settledDetail.getBonusAmount())+"元");
		tv_deposit_append.setText("追  加："+StringUtils.money(settledDetail.getAppendDeposit())+"元");
		// Each styled line builds its own SpanUtils (spanUtils2 is used for the bonus return), and
		// the red colour is applied inside the chain right after the amount is appended, between
		// the label and the unit.
		SpanUtils spanUtils = new SpanUtils();
		tv_serv_fee.setText(spanUtils.append("服务费：").append(StringUtils.money(settledDetail.getServFee())).setForegroundColor(ContextCompat.getColor(this, R.color.red)).append("元").create());

		tv_deposit_return.setText("返还信用金："+StringUtils.money(settledDetail.getDepositReturn())+"元");
		SpanUtils spanUtils2 = new SpanUtils();
		tv_return_redpaper.setText(spanUtils2.append("返还红包：").append(StringUtils.money(settledDetail.getBonusAmountReturn())).setForegroundColor(ContextCompat.getColor(this, R.color.red)).append("元").create());
		tv_buy_price.setText("买入价格："+StringUtils.money(settledDetail.getBuyPrice())+"元");
		tv_sold_price.setText("卖出价格："+StringUtils.money(settledDetail.getSoldPrice())+"元");
		tv_stock_total.setText("交易数量："+StringUtils.money(settledDetail.getTradeQuantity())+"股");
		tv_sold_type.setText("卖出类型："+settledDetail.getSoldType());
		
		// Each amount is read once and used both for its colour and for its text, so the two
		// always agree.
		double profitLoss = settledDetail.getProfitLoss();
		double profitShare = settledDetail.getProfitShare();
		double lossDeduct = settledDetail.getLossDeduct();
		
		// Each returned colour string is placed directly into a font tag's color attribute, so it
		// has to be a colour value that Html.fromHtml understands.
		String profitLossColor = TextViewUtils.setStockTextColor(profitLoss);
		String profitShareColor = TextViewUtils.setStockTextColor(profitShare);
		String lossDeductColor = TextViewUtils.setStockTextColor(lossDeduct);
		
		tv_profit_loss.setText(Html.fromHtml("交易盈亏：<font color='"+profitLossColor+"'>"+StringUtils.money(settledDetail.getProfitLoss())+"</font>元"));
		tv_profit_share.setText(Html.fromHtml("盈利分成：<font color='"+profitShareColor+"'>"+StringUtils.money(settledDetail.getProfitShare())+"</font>元"));
		// The first %s takes the colour and the second takes the formatted amount; for a colour c
		// and a money string m the result is "…信用金<font color='c'>m</font>元".
		String loss_deduct = "亏损扣减：信用金<font color='%s'>%s</font>元";
		loss_deduct=String.format(loss_deduct, lossDeductColor,StringUtils.money(settledDetail.getLossDeduct()));
		tv_loss_deduct.setText(Html.fromHtml(loss_deduct));	
		
		tv_buy_commission.setText("劵商佣金(买)："+StringUtils.money(settledDetail.getBuyCommission())+"元");
		tv_sold_commission.setText("劵商佣金(卖)："+StringUtils.money(settledDetail.getSoldCommission())+"元");
		tv_buy_transsfer_fee.setText("过户费(买)："+StringUtils.money(settledDetail.getBuyTransferFee())+"元");
		tv_sold_transsfer_fee.setText("过户费(卖)："+StringUtils.money(settledDetail.getSoldTransferFee())+"元");
		tv_stamp_duty.setText("印花税："+StringUtils.money(settledDetail.getStampDuty())+"元");	
		tv_poundage.setText("总手续费："+StringUtils.money(settledDetail.getPoundage())+"元");
				
		// With the flag set, the rebate line is coloured by the sign rule of getProfitCommission,
		// the same rule used for the P/L lines above.
		if(settledDetail.isP2pFlag()){//判断是否有邀请人
			String nviter_return = "邀请人返佣：<font color='%s'>%s</font>元";
			nviter_return=String.format(nviter_return, TextViewUtils.setStockTextColor(settledDetail.getProfitCommission()),StringUtils.money(settledDetail.getProfitCommission()));
			tv_nviter_return.setText(Html.fromHtml(nviter_return));		
			
			ll_nviter_return.setVisibility(View.VISIBLE);
		} else {
			ll_nviter_return.setVisibility(View.GONE);
		}
		
		// The day count is a plain number, so it uses String.valueOf rather than
		// StringUtils.money.
		tv_defer_days.setText("递延天数："+String.valueOf(settledDetail.getDeferDays())+"天");
		tv_defer_fee.setText("总递延费："+StringUtils.money(settledDetail.getDeferFee())+"元");		
	}
	
	
	//策略详情-已结算
	public void strategyDetailSettled() {
		// If there are no extras, the method returns without a request and the views keep their
		// layout defaults.
		if (mBunble == null) {
			return;
		}
		String strategyId = mBunble.getString("strategyId");
		
		
		// An empty or missing id also skips the request, so a bad launch shows an unfilled screen
		// instead of a server error.
		if (StringUtils.isEmpty(strategyId)) {
			return;
		}		

		RequestParams params = new RequestParams(1);
		params.put("strategyId", strategyId);
		
		// The callback is tied to this activity, and result is the raw JSON body that is parsed
		// below.
		ClientUtlis.post(mActivity, UrlsConfig.strategy_detail_settled, params, this, new DialogCallback<String>(SettledDetailActivity.this) {
			@Override
			public void onSuccess(String result, String msg) {
				SettledDetailEntity settledDetail = JSON.parseObject(result, SettledDetailEntity.class);
				// fastjson returns null for empty text, so an empty body leaves whatever was last
				// shown.
				if(settledDetail != null){
					setData(settledDetail);
				}
			}
		});
	}

}
