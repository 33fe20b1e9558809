/*
 * Registers handlers in StubServer.API that map stock and strategy request paths to the static
 * methods here, which read and change the shared State from State.get() and its strategy config. A
 * strategy starts as entrusting, with its deposit moved from AV to FZ. fill makes it holding, or
 * abandoned with the deposit returned if the stock is suspended. settle marks it settled and moves
 * the frozen credit back to AV. mine, list, statistics and sell call fillPending first, so on a
 * trade day pending entrusts fill, and holdings not bought today settle at the current price when
 * they reach a stop price or, with deferral off, their due time.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.State.Packet;
import stub.server.State.Stock;
import stub.server.State.Strategy;
import stub.server.State.User;
import stub.server.StubServer.Fail;

import static stub.server.State.AV;
import static stub.server.State.FZ;
import static stub.server.State.fmt;
import static stub.server.State.m;
import static stub.server.State.o;
import static stub.server.State.r2;

/**
 * 服务端替身的股票与策略接口: 查询, 报价, 交易日, 热门, 策略配置, 点买 (委托/持仓), 卖出结算,
 * 止盈止损, 追加信用金, 递延, 买断, 各列表与详情.
 * 非交易日点买进入委托中, 到交易日读列表时按现价成交 (停牌则放弃并退回信用金).
 */
class TradeApi {

    static State st() {
        return State.get();
    }

    static JSONObject cfg() {
        return st().cfg.getJSONObject("strategy");
    }

    static void routes() {
        Map<String, StubServer.Api> a = StubServer.API;
        a.put("v1/stock/market", r -> market(r.s("stockCodes")));
        a.put("v1/stock/query/stocks", r -> query(r.s("keywords")));
        a.put("v1/stock/isTradeDay", r -> String.valueOf(st().isTradeDay()));
        a.put("v1/stock/query/hotLastNDays", r -> hot(r.i("num", 9), r.i("days", 0)));
        a.put("v1/strategy/config", r -> config(r.user(), r.s("stockCode"), r.s("holdType")));
        a.put("v1/strategy/oper/publish", r -> publish(r.user(), r).id);
        a.put("v1/strategy/statistics/holding", r -> statistics(r.user()));
        a.put("v1/strategy/list/holding", r -> list(r.user(), "holding"));
        a.put("v1/strategy/list/entrusting", r -> list(r.user(), "entrusting"));
        a.put("v1/strategy/list/settled", r -> list(r.user(), "settled"));
        a.put("v1/strategy/list/abandon", r -> list(r.user(), "abandoned"));
        a.put("v1/strategy/detail/holding", r -> holdingJson(holding(r.user(), r.s("strategyId"))));
        a.put("v1/strategy/detail/settled", r -> settledJson(mine(r.user(), r.s("strategyId"), "settled")));
        a.put("v1/strategy/oper/sold", r -> sell(r.user(), r.s("tradeId")));
        a.put("v1/strategy/modify/stopProfit", r -> stopProfit(r.user(), r));
        a.put("v1/strategy/modify/stopLoss", r -> stopLoss(r.user(), r));
        a.put("v1/strategy/oper/addDeposit", r -> addDeposit(r.user(), r.s("strategyId"), r.d("amountAdded")));
        a.put("v1/strategy/oper/depositswitch", r -> {
            holding(r.user(), r.s("strategyId")).autoDepositSign = r.b("turnOn") ? "1" : "-1";
            return "";
        });
        a.put("v1/strategy/oper/deferswitch", r -> {
            holding(r.user(), r.s("strategyId")).deferSign = r.b("turnOn") ? "1" : "-1";
            return "";
        });
        a.put("v1/strategy/oper/applydefer", r -> applyDefer(r.user(), r.s("strategyId")));
        a.put("v1/strategy/defer", r -> defer(r.user(), r.s("strategyId")));
        a.put("v1/strategy/oper/buyout/apply", r -> buyoutApply(holding(r.user(), r.s("strategyId"))));
        a.put("v1/strategy/oper/buyout", r -> buyout(r.user(), r.s("strategyId")));
    }

    // ---------- 股票 ----------

    /** 6 位代码, 或带 SH/SZ 前缀的全码 */
    static Stock stock(String code) {
        String c = code.replaceAll("\\D", "");
        return c.length() == 6 ? st().stocks.get(c) : null;
    }

    static Stock stockOrFail(String code) {
        Stock s = stock(code);
        if (s == null) {
            throw new Fail(2004, "股票代码不存在");
        }
        return s;
    }

    static JSONObject stockJson(Stock s) {
        double now = Quotes.price(s), fl = now == 0 ? 0 : now - s.prevClose;
        return o("stockCode", s.code, "stockName", s.name, "stockFullCode", s.fullCode(), "nowPrice", m(now), "yesPrice", m(s.prevClose),
                "floatPrice", m(fl).toPlainString(), "floatRatio", m(fl / s.prevClose * 100).toPlainString(),
                "status", s.suspended ? "-1" : "1", "updateTime", System.currentTimeMillis());
    }

    /** 按请求的顺序逐个答复 (重复的代码也答), 无一有效时 2004 */
    static List<JSONObject> market(String codes) {
        List<JSONObject> l = new ArrayList<>();
        for (String c : codes.split(",")) {
            Stock s = stock(c.trim());
            if (s != null) {
                l.add(stockJson(s));
            }
        }
        if (l.isEmpty()) {
            throw new Fail(2004, "无有效的股票代码");
        }
        return l;
    }

    static List<JSONObject> query(String kw) {
        List<JSONObject> l = new ArrayList<>();
        String k = kw.trim().toUpperCase();
        for (Stock s : st().stocks.values()) {
            if (!k.isEmpty() && l.size() < 20 && (s.code.contains(k) || s.name.contains(kw.trim()) || s.py.startsWith(k) || s.fullCode().contains(k))) {
                l.add(stockJson(s));
            }
        }
        return l;
    }

    /** 近 days 天 (0 为全部) 点买最多的股票代码, 同数按数据文件顺序; 不含停牌 */
    static List<String> hot(int num, int days) {
        Map<String, Integer> n = new HashMap<>();
        long since = days <= 0 ? 0 : System.currentTimeMillis() - days * 86400000L;
        for (Strategy x : st().strategies.values()) {
            if (x.entrustTime >= since) {
                n.merge(x.code, 1, Integer::sum);
            }
        }
        List<String> l = new ArrayList<>();
        for (Stock s : st().stocks.values()) {
            if (!s.suspended) {
                l.add(s.code);
            }
        }
        List<String> order = new ArrayList<>(l);
        l.sort((p, q) -> n.getOrDefault(q, 0) - n.getOrDefault(p, 0) != 0 ? n.getOrDefault(q, 0) - n.getOrDefault(p, 0) : order.indexOf(p) - order.indexOf(q));
        return l.subList(0, Math.min(num, l.size()));
    }

    // ---------- 配置与点买 ----------

    /** deposit 同 availableBalance: 持仓详情与 T+D 页把它当作可用余额比较 */
    static JSONObject config(User u, String code, String holdType) {
        Stock s = stockOrFail(code);
        JSONObject c = cfg(), j = o("allow", s.ban ? "0" : "1",
                "warningMessage", s.ban ? "该股票触发风控，暂停买入" : s.suspended ? "该股票停牌中" : "",
                "holdType", holdType.isEmpty() ? "1" : holdType, "holdTypeMessage", c.getString("holdTypeMessage"),
                "availableBalance", m(u.balance), "deposit", m(u.balance), "forbidden", 0, "stopSign", s.suspended ? -1 : 1);
        for (String k : new String[]{"availableMax", "availableMin", "stopProfitMin", "stopProfitMax", "stopProfitDefault", "stopLossMin",
                "stopLossDefaultRatio", "riskRatio", "adviserFee", "adviserProfitRatio", "options", "levels"}) {
            j.put(k, c.get(k));
        }
        return j;
    }

    static JSONObject level(int deposit) {
        for (Object o : cfg().getJSONArray("levels")) {
            JSONObject l = (JSONObject) o;
            if (l.getDoubleValue("depositMin") < deposit && deposit <= l.getDoubleValue("depositMax")) {
                return l;
            }
        }
        return null;
    }

    static Strategy publish(User u, StubServer.Req r) {
        Stock s = stockOrFail(r.s("stockCode"));
        if (s.suspended) {
            throw new Fail(2005, "股票停牌不能购买！");
        }
        if (s.ban) {
            throw new Fail(2006, "该股票风控禁买");
        }
        JSONObject c = cfg();
        int deposit = r.i("deposit", 0), qty = r.i("hangQuantity", 0), lo = Integer.MAX_VALUE, hi = 0;
        double sp = r.d("stopProfitPrice"), sl = r.d("stopLossPrice"), price = Quotes.price(s);
        for (Object o : c.getJSONArray("options")) {
            JSONObject op = (JSONObject) o;
            if (op.getIntValue("available") == 1) {
                lo = Math.min(lo, op.getIntValue("deposit"));
                hi = Math.max(hi, op.getIntValue("deposit"));
            }
        }
        if (deposit < lo || deposit > hi) {
            throw new Fail(2106, "信用金不在可选范围内");
        }
        if (qty < 100 || qty % 100 != 0) {
            throw new Fail(2107, "股票数量须为100的整数倍");
        }
        JSONObject lv = level(deposit);
        if (lv == null || qty * price > Math.min(deposit * lv.getDoubleValue("max"), c.getDoubleValue("availableMax")) * 1.1) {
            throw new Fail(2102, "超过最大可买股数");
        }
        if (sp <= price) {
            throw new Fail(2105, "止盈价不在范围内！");
        }
        double cover = (deposit - price * qty * c.getDoubleValue("adviserFee") / 10000) * c.getDoubleValue("riskRatio") / 100;
        if (sl >= price || (price - sl) * qty > cover + qty * 0.02 + 1) {
            throw new Fail(2104, "止损价不在范围内！");
        }
        Packet pk = null;
        String bid = r.s("userBonusId");
        for (Packet p : u.packets) {
            if (p.id.equals(bid)) {
                pk = p;
            }
        }
        if (!bid.isEmpty() && (pk == null || !"available".equals(pk.status()) || pk.marginLimit > deposit)) {
            throw new Fail(2103, "红包不可用");
        }
        double bonus = pk == null ? 0 : pk.amount;
        if (u.balance < deposit - bonus) {
            throw new Fail(2101, "余额不足，请充值");
        }
        if (pk != null) {
            pk.used = true;
        }
        Strategy x = open(u, s, deposit - bonus, bonus, bid, qty, sp, sl, price);
        x.deferSign = r.i("autoDefer", 1) == -1 ? "-1" : "1";
        x.holdType = r.s("holdType").isEmpty() ? "1" : r.s("holdType");
        x.followId = r.s("followStrategyId");
        x.followType = r.s("followStrategyType");
        if (st().isTradeDay()) {
            fill(x, price, x.entrustTime);
        } else {
            st().dyn(u, "策略委托成功", "您的策略" + name(x) + "已委托，将于下一交易日按开盘后价格买入" + x.qty + "股。");
        }
        return x;
    }

    /** 建一个委托中的策略并冻结信用金 */
    static Strategy open(User u, Stock s, double pay, double bonus, String bonusId, int qty, double sp, double sl, double price) {
        Strategy x = new Strategy();
        x.id = st().id();
        x.tradeId = "T" + x.id;
        x.uid = u.uid;
        x.code = s.code;
        x.status = "entrusting";
        x.deposit = r2(pay);
        x.bonus = bonus;
        x.bonusId = bonusId;
        x.qty = qty;
        x.stopProfit = sp;
        x.stopLoss = sl;
        x.entrustPrice = price;
        x.entrustTime = System.currentTimeMillis();
        st().strategies.put(x.id, x);
        st().move(u, AV, "deposit", "冻结信用金", -pay, "other");
        st().move(u, FZ, "deposit", "冻结信用金", pay, "other");
        return x;
    }

    static void fill(Strategy x, double price, long t) {
        User u = st().users.get(x.uid);
        Stock s = st().stocks.get(x.code);
        if (s.suspended) {
            x.status = "abandoned";
            x.abandonTime = t;
            st().move(u, FZ, "deposit", "退还信用金", -x.deposit, "other");
            st().move(u, AV, "deposit", "退还信用金", x.deposit, "other");
            for (Packet p : u.packets) {
                p.used &= !p.id.equals(x.bonusId);
            }
            st().dyn(u, "策略已放弃", "您的策略" + name(x) + "因股票停牌未能买入，信用金已退回。");
            return;
        }
        x.status = "holding";
        x.buyPrice = price;
        x.buyTime = t;
        x.arriveTime = nextTradeDay(t);
        x.servFee = r2(x.qty * price * cfg().getDoubleValue("adviserFee") / 10000);
        u.selfDeposit += x.deposit + x.bonus;
        st().dyn(u, "策略买入成功", "您的策略" + name(x) + "已买入" + x.qty + "股，买入价" + m(price) + "元。");
    }

    /** 交易日里, 把用户委托中的策略按现价成交; 非新购的持仓触及止盈止损, 或关了递延而到期的, 按现价卖出结算 */
    static void fillPending(User u) {
        if (st().isTradeDay()) {
            long t = System.currentTimeMillis();
            for (Strategy x : new ArrayList<>(st().strategies.values())) {
                double p = x.uid.equals(u.uid) ? Quotes.price(st().stocks.get(x.code)) : -1;
                if (p >= 0 && "entrusting".equals(x.status)) {
                    fill(x, p, t);
                } else if (p > 0 && "holding".equals(x.status) && !isNew(x)) {
                    String why = p >= x.stopProfit ? "止盈卖出" : p <= x.stopLoss ? "止损卖出"
                            : !x.buyOut && "-1".equals(x.deferSign) && x.arriveTime <= t ? "到期卖出" : null;
                    if (why != null) {
                        settle(x, p, why, t);
                    }
                }
            }
        }
    }

    /** 下一个工作日 14:50 */
    static long nextTradeDay(long t) {
        LocalDate d = Instant.ofEpochMilli(t).atZone(State.BJ).toLocalDate().plusDays(1);
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.plusDays(1);
        }
        return d.atTime(14, 50).atZone(State.BJ).toInstant().toEpochMilli();
    }

    static void seed(User u, JSONObject j) {
        Stock s = stock(j.getString("code"));
        double buy = j.getDoubleValue("buy");
        Strategy x = open(u, s, j.getDoubleValue("deposit"), 0, "", j.getIntValue("qty"), r2(buy * 1.15), r2(buy * 0.93), buy);
        x.entrustTime -= j.getIntValue("days") * 86400000L;
        fill(x, buy, x.entrustTime);
        if (j.containsKey("sold")) {
            settle(x, j.getDoubleValue("sold"), "用户卖出", x.buyTime + 86400000L);
        }
    }

    // ---------- 查询 ----------

    static Strategy mine(User u, String id, String status) {
        fillPending(u);
        Strategy x = st().strategies.get(id);
        if (x == null || !x.uid.equals(u.uid) || !status.equals(x.status)) {
            throw new Fail(2201, "策略不存在或状态已变更");
        }
        return x;
    }

    static Strategy holding(User u, String id) {
        return mine(u, id, "holding");
    }

    static String name(Strategy x) {
        Stock s = st().stocks.get(x.code);
        return s.name + "(" + s.fullCode() + ")";
    }

    static double now(Strategy x) {
        Stock s = st().stocks.get(x.code);
        return s.suspended ? s.prevClose : Quotes.price(s);
    }

    static boolean isNew(Strategy x) {
        LocalDate today = LocalDate.now(State.BJ);
        return Instant.ofEpochMilli(x.buyTime).atZone(State.BJ).toLocalDate().equals(today);
    }

    /** 补足 40% 警戒线所需的信用金 */
    static double arrears(Strategy x) {
        return Math.max(0, r2((x.buyPrice - now(x)) * x.qty - (0.6 * (x.deposit + x.bonus) + x.appendDeposit)));
    }

    static JSONObject statistics(User u) {
        fillPending(u);
        double amount = 0, deposit = 0;
        for (Strategy x : st().strategies.values()) {
            if (x.uid.equals(u.uid) && "holding".equals(x.status)) {
                amount += now(x) * x.qty;
                deposit += x.deposit + x.appendDeposit + x.bonus;
            }
        }
        return o("balance", m(u.balance), "totalHodingAmount", m(amount), "totalDeposit", m(deposit));
    }

    static List<JSONObject> list(User u, String status) {
        fillPending(u);
        List<JSONObject> l = new ArrayList<>();
        for (Strategy x : st().strategies.values()) {
            if (x.uid.equals(u.uid) && status.equals(x.status)) {
                Stock s = st().stocks.get(x.code);
                JSONObject j = "holding".equals(status) ? holdingJson(x) : "settled".equals(status) ? settledJson(x)
                        : o("strategyId", x.id, "stockCode", s.code, "stockName", s.name, "stockFullCode", s.fullCode(), "fullStockCode", s.fullCode(),
                        "entrustDate", fmt(x.entrustTime), "strategyStatus", "委托中", "holdQuantity", x.qty, "deposit", m(x.deposit),
                        "costPrice", m(x.entrustPrice).toPlainString(), "abandonDate", fmt(x.abandonTime).split(" ")[0],
                        "abandonTime", x.abandonTime == 0 ? "" : fmt(x.abandonTime).split(" ")[1]);
                l.add(0, j);
            }
        }
        return l;
    }

    static JSONObject holdingJson(Strategy x) {
        Stock s = st().stocks.get(x.code);
        double total = x.buyPrice + (x.servFee + x.deferFee) / x.qty;
        JSONObject j = o("strategyId", x.id, "tradeId", x.tradeId, "stockCode", s.code, "stockName", s.name, "stockFullCode", s.fullCode(),
                "buyDate", fmt(x.buyTime), "arriveDate", fmt(x.arriveTime), "buyOut", x.buyOut ? "1" : "0", "buyOutTime", fmt(x.buyOutTime),
                "buyPrice", m(x.buyPrice), "costPrice", m(x.buyPrice), "totalCostPrice", String.format(java.util.Locale.ROOT, "%.4f", total),
                "nowPrice", m(now(x)), "holdQuantity", x.qty, "deposit", m(x.deposit), "appendDeposit", m(x.appendDeposit),
                "bonusAmount", (int) x.bonus, "stopProfitPrice", m(x.stopProfit), "stopLossPrice", m(x.stopLoss),
                "deferSign", x.deferSign, "autoDepositSign", x.autoDepositSign, "holdType", x.holdType,
                "isNew", isNew(x) ? "新购" : "", "isSuspended", s.suspended ? "停牌" : "", "strategyStatus", "持仓中",
                "excludeFlag", s.exRights != null, "offeringFlag", true, "stopProfitEditable", 1);
        if (s.exRights != null) {
            j.putAll(s.exRights);
        }
        return j;
    }

    static JSONObject settledJson(Strategy x) {
        Stock s = st().stocks.get(x.code);
        double bmv = x.qty * x.buyPrice, smv = x.qty * x.soldPrice;
        double bc = Math.max(5, bmv * 0.00025), sc = Math.max(5, smv * 0.00025), bt = bmv * 0.00002, stf = smv * 0.00002, duty = smv * 0.001;
        return o("strategyId", x.id, "tradeId", x.tradeId, "stockCode", s.code, "stockName", s.name, "stockFullCode", s.fullCode(),
                "holdType", "T+1", "strategyStatus", "已结算", "buyTime", fmt(x.buyTime), "soldTime", fmt(x.settleTime), "settleTime", fmt(x.settleTime),
                "buyOut", x.buyOut ? 1 : 0, "buyOutTime", fmt(x.buyOutTime), "originDeposit", m(x.deposit), "deposit", m(x.deposit),
                "bonusAmount", m(x.bonus), "appendDeposit", m(x.appendDeposit), "servFee", m(x.servFee), "depositReturn", m(x.depositReturn),
                "bonusAmountReturn", m(x.bonus - x.bonusLoss), "bonusLossDeduct", m(x.bonusLoss), "buyPrice", m(x.buyPrice), "costPrice", m(x.buyPrice),
                "soldPrice", m(x.soldPrice), "tradeQuantity", x.qty, "holdQuantity", x.qty, "soldType", x.soldType,
                "profitLoss", m(x.profitLoss), "profitShare", m(x.profitShare), "lossDeduct", m(x.lossDeduct),
                "rebackAmount", m(x.depositReturn + x.profitShare), "buyCommission", m(bc), "soldCommission", m(sc), "buyTransferFee", m(bt),
                "soldTransferFee", m(stf), "stampDuty", m(duty), "poundage", m(bc + sc + bt + stf + duty), "tradeCostFee", m(bc + sc + bt + stf + duty),
                "p2pFlag", st().users.get(x.uid).inviter != null, "profitCommission", m(x.rebate), "deferDays", x.deferDays, "deferFee", m(x.deferFee));
    }

    // ---------- 卖出与结算 ----------

    static String sell(User u, String tradeId) {
        fillPending(u);
        Strategy x = null;
        for (Strategy y : st().strategies.values()) {
            if (y.tradeId.equals(tradeId) && y.uid.equals(u.uid) && "holding".equals(y.status)) {
                x = y;
            }
        }
        if (x == null) {
            throw new Fail(2201, "策略不存在或已结算");
        }
        if (!st().isTradeDay()) {
            throw new Fail(2202, "非交易时间");
        }
        if (isNew(x)) {
            throw new Fail(2203, "T+1策略买入当日不可卖出");
        }
        if (st().stocks.get(x.code).suspended) {
            throw new Fail(2204, "股票停牌中，无法卖出");
        }
        settle(x, Quotes.price(st().stocks.get(x.code)), "用户卖出", System.currentTimeMillis());
        return x.id;
    }

    /** 结算: 盈利按比例分成, 亏损先由红包再由信用金承担, 服务费从信用金中扣, 其余退回余额 */
    static void settle(Strategy x, double price, String type, long t) {
        User u = st().users.get(x.uid);
        JSONObject c = cfg();
        double pl = r2((price - x.buyPrice) * x.qty), loss = Math.max(0, -pl), credit = x.deposit + x.appendDeposit;
        x.status = "settled";
        x.soldPrice = price;
        x.soldType = type;
        x.settleTime = t;
        x.profitLoss = pl;
        x.profitShare = pl > 0 ? r2(pl * c.getDoubleValue("adviserProfitRatio") / 100) : 0;
        x.bonusLoss = Math.min(x.bonus, loss);
        x.lossDeduct = r2(Math.min(credit, loss - x.bonusLoss));
        double fee = r2(Math.min(credit - x.lossDeduct, x.servFee));
        x.depositReturn = r2(credit - x.lossDeduct - fee);
        st().move(u, FZ, "deposit", "解冻信用金", -credit, "other");
        st().move(u, AV, "deposit", "解冻信用金", credit, "other");
        st().move(u, AV, "fee", "服务费", -fee, "other");
        st().move(u, AV, "profit", "亏损扣减", -x.lossDeduct, "other");
        st().move(u, AV, "profit", "盈利分成", x.profitShare, "other");
        User inv = u.inviter == null ? null : st().users.get(u.inviter);
        if (inv != null) {
            x.rebate = r2(x.servFee * Double.parseDouble(AccountApi.ecoLevel(inv).getString("profitRate")));
            if (x.rebate > 0) {
                st().move(inv, AV, "rebate", "推广收益", x.rebate, "other");
                inv.earning = r2(inv.earning + x.rebate);
                inv.earnFrom.merge(u.uid, x.rebate, Double::sum);
            }
        }
        st().dyn(u, "策略已卖出", "您的策略" + name(x) + "已卖出，卖出价" + m(price) + "元，交易盈亏" + m(pl) + "元。");
    }

    // ---------- 持仓操作 ----------

    static String stopProfit(User u, StubServer.Req r) {
        Strategy x = holding(u, r.s("strategyId"));
        double p = r.d("stopProfitPrice");
        if (p <= now(x)) {
            throw new Fail(2401, "止盈价须高于当前价");
        }
        x.stopProfit = r2(p);
        if (!r.s("status").isEmpty()) {
            x.deferSign = r.i("status", 1) == -1 ? "-1" : "1";
        }
        return "";
    }

    static String stopLoss(User u, StubServer.Req r) {
        Strategy x = holding(u, r.s("strategyId"));
        JSONObject c = cfg();
        double p = r.d("stopLossPrice"), add = Math.max(0, r.s("appendDeposit").isEmpty() ? 0 : r.d("appendDeposit"));
        if (p >= now(x)) {
            throw new Fail(2402, "止损价须低于当前价");
        }
        double need = (x.buyPrice - p) * x.qty - (x.bonus + x.deposit - x.buyPrice * x.qty * c.getDoubleValue("adviserFee") / 10000)
                * c.getDoubleValue("riskRatio") / 100 - x.appendDeposit;
        if (add < need - 0.01) {
            throw new Fail(2403, "信用金不足，请补充信用金");
        }
        append(u, x, add);
        x.stopLoss = r2(p);
        return "";
    }

    static void append(User u, Strategy x, double amount) {
        amount = r2(amount);
        if (amount > u.balance) {
            throw new Fail(2101, "余额不足，请充值");
        }
        x.appendDeposit = r2(x.appendDeposit + amount);
        st().move(u, AV, "deposit", "追加信用金", -amount, "other");
        st().move(u, FZ, "deposit", "追加信用金", amount, "other");
    }

    static String addDeposit(User u, String id, double amount) {
        Strategy x = holding(u, id);
        if (amount <= 0) {
            throw new Fail(2404, "补充金额须大于0");
        }
        // 止损价按补充信用金窗口所示的公式下移; 算出的价高于当前止损价时不变
        double cost = r2(x.buyPrice), stop = cost - ((r2(x.deposit) - (x.qty * cost * (cfg().getDoubleValue("adviserFee") / 10000D)))
                * (cfg().getDoubleValue("riskRatio") / 100D) + amount - r2(x.appendDeposit)) / x.qty;
        append(u, x, amount);
        if (x.stopLoss >= stop) {
            x.stopLoss = r2(stop);
        }
        return "";
    }

    static double deferFee(Strategy x) {
        return r2(x.qty * x.buyPrice * cfg().getDoubleValue("deferFeeRate") / 10000);
    }

    static JSONObject applyDefer(User u, String id) {
        Strategy x = holding(u, id);
        return o("available", m(u.balance), "needDeposit", m(arrears(x)), "deferFee", m(deferFee(x)));
    }

    static String defer(User u, String id) {
        Strategy x = holding(u, id);
        double need = arrears(x), fee = deferFee(x);
        if (u.balance < need + fee) {
            throw new Fail(2101, "余额不足，请充值");
        }
        append(u, x, need);
        st().move(u, AV, "defer", "递延费", -fee, "other");
        x.deferFee = r2(x.deferFee + fee);
        x.deferDays++;
        x.arriveTime = nextTradeDay(x.arriveTime);
        st().dyn(u, "策略递延成功", "您的策略" + name(x) + "已递延至" + fmt(x.arriveTime) + "，递延费" + m(fee) + "元。");
        return "";
    }

    static JSONObject buyoutApply(Strategy x) {
        if (x.buyOut) {
            throw new Fail(2501, "该策略已买断");
        }
        Stock s = st().stocks.get(x.code);
        long deal = cents(x.qty * x.buyPrice * cfg().getDoubleValue("buyoutRate") / 10000), arrear = cents(arrears(x));
        long defer = cents(x.deferFee), total = cents(x.deposit + x.appendDeposit + x.bonus);
        return o("strategyId", x.id, "stockCode", s.code, "stockName", s.name, "fullStockCode", s.fullCode(),
                "dealAmount", deal, "dealAmountString", yuan(deal), "depositArrear", arrear, "depositArrearString", yuan(arrear),
                "returnedDeferFee", defer, "returnedDeferFeeString", yuan(defer), "totalDeposit", total, "totalDepositString", yuan(total));
    }

    static String buyout(User u, String id) {
        Strategy x = holding(u, id);
        JSONObject b = buyoutApply(x);
        double deal = b.getLongValue("dealAmount") / 100.0, arrear = b.getLongValue("depositArrear") / 100.0;
        if (u.balance < deal + arrear) {
            throw new Fail(2101, "余额不足，请充值");
        }
        append(u, x, arrear);
        st().move(u, AV, "buyout", "买断费", -deal, "other");
        st().move(u, AV, "defer", "退还递延费", x.deferFee, "other");
        x.buyOut = true;
        x.buyOutTime = System.currentTimeMillis();
        st().dyn(u, "策略买断成功", "您的策略" + name(x) + "已买断，不再有固定期限。");
        return "";
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    static String yuan(long cents) {
        return m(cents / 100.0).toPlainString() + "元";
    }
}
