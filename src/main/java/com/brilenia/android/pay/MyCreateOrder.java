/*
 * Builds a quick card-payment order and signs its sorted parameters with MD5.
 * constructPreCardPayOrder fills a PayOrder from its arguments, a fresh timestamp and the shared
 * user id, then signs it. constructRiskItem separately renders user risk-control fields as a JSON
 * string of the kind passed in as riskItem.
 */
package com.brilenia.android.pay;

import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.pay.utils.BaseHelper;
import com.brilenia.android.pay.utils.Md5Algorithm;
import com.brilenia.android.pay.utils.PayOrder;
import com.brilenia.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建银行卡快捷支付订单，并对排序后的订单参数做 MD5 签名。
 */
public class MyCreateOrder {

	public static PayOrder constructPreCardPayOrder(String noOrder,
													String moneyOrder,
													String nameGoods, String idNo,
													String acctName, String cardNo,
													String phoneNumber,
													String notifyUrl,
													String riskItem){
		// Order timestamp in yyyyMMddHHmmss form, which gives 14 digits in local time.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String strKey = format.format(date);

		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(noOrder);
		order.setDt_order(strKey);
		order.setName_goods(nameGoods);
		order.setNotify_url(notifyUrl);
		order.setSign_type("MD5");
		order.setValid_order("1440");

		order.setUser_id(UserInfo.getInstance().getmStrUid());
		order.setId_no(idNo);
		order.setAcct_name(acctName);

		order.setMoney_order(moneyOrder);

		// An empty card number is not stored, so card_no keeps whatever PayOrder holds by default.
		if (!StringUtils.isEmpty(cardNo)) {
			order.setCard_no(cardNo);
		}
		order.setNo_agree("");

		order.setRisk_item(riskItem);
		order.setOid_partner("");

		// The sign field is still unset at this point, so the MD5 signature covers the other
		// fields as sortParam serializes them. Any field set after this line would be left out of
		// the signature.
		String strOrder = BaseHelper.sortParam(order);

		String sign = Md5Algorithm.getInstance().sign(strOrder, "");
		order.setSign(sign);
		return order;
	}

	/*****************************************************************
	 * 风险控制参数，以 JSON 字符串返回。
	 * 包括的字段：frms_ware_category、user_info_mercht_userno、
	 * user_info_bind_phone、user_info_full_name、user_info_id_no、
	 * user_info_identify_type、user_info_identify_state、
	 * user_info_dt_register。
	 * 
	 * isAuthen 表示用户是否已实名认证
	 ****************************************************************/
	private static String constructRiskItem(String phoneNumber,
											String acctName,
											String idNo,
											boolean isAuthen) {
		JSONObject mRiskItem = new JSONObject();
		try {
			mRiskItem.put("frms_ware_category", "2999");
			mRiskItem.put("user_info_mercht_userno", UserInfo.getInstance().getmStrUid());
			mRiskItem.put("user_info_bind_phone", phoneNumber);
			mRiskItem.put("user_info_full_name", acctName);
			mRiskItem.put("user_info_id_no", idNo);
			// Identify state is 0 for an authenticated user and 1 otherwise.
			mRiskItem.put("user_info_identify_type", 1);
			mRiskItem
					.put("user_info_identify_state", isAuthen ? 0 : 1);
			mRiskItem.put("user_info_dt_register", "201407251110120");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mRiskItem.toString();
	}
}
