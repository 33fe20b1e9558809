/*
 * Collects payment order parameters by name in one sorted map that BaseHelper.sortParam reads from
 * within the same package. Each setter stores its value under a fixed key, so calling it twice
 * keeps only the last value, and a null value is stored as given.
 */
package com.brilenia.android.pay.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 支付订单参数, 按参数名排序保存 (供 BaseHelper.sortParam 拼接待签名串)
 */
public class PayOrder {
    /**
     * TreeMap orders keys by String comparison, which fixes the parameter order of the signed
     * string no matter which setter runs first.
     */
    final Map<String, String> params = new TreeMap<>();

    public void setBusi_partner(String busi_partner) {
        params.put("busi_partner", busi_partner);
    }

    public void setNo_order(String no_order) {
        params.put("no_order", no_order);
    }

    public void setDt_order(String dt_order) {
        params.put("dt_order", dt_order);
    }

    public void setName_goods(String name_goods) {
        params.put("name_goods", name_goods);
    }

    public void setNotify_url(String notify_url) {
        params.put("notify_url", notify_url);
    }

    public void setSign_type(String sign_type) {
        params.put("sign_type", sign_type);
    }

    public void setValid_order(String valid_order) {
        params.put("valid_order", valid_order);
    }

    public void setUser_id(String user_id) {
        params.put("user_id", user_id);
    }

    public void setId_no(String id_no) {
        params.put("id_no", id_no);
    }

    public void setAcct_name(String acct_name) {
        params.put("acct_name", acct_name);
    }

    public void setMoney_order(String money_order) {
        params.put("money_order", money_order);
    }

    public void setCard_no(String card_no) {
        params.put("card_no", card_no);
    }

    public void setNo_agree(String no_agree) {
        params.put("no_agree", no_agree);
    }

    public void setRisk_item(String risk_item) {
        params.put("risk_item", risk_item);
    }

    public void setOid_partner(String oid_partner) {
        params.put("oid_partner", oid_partner);
    }

    /**
     * The sign lives in the same map, but sortParam skips its key, so setting it does not change
     * the string that was signed.
     */
    public void setSign(String sign) {
        params.put("sign", sign);
    }
}
