package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.State.Flow;
import stub.server.State.Msg;
import stub.server.State.Order;
import stub.server.State.Packet;
import stub.server.State.Strategy;
import stub.server.State.User;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

import static stub.server.State.AV;
import static stub.server.State.FZ;
import static stub.server.State.fmt;
import static stub.server.State.m;
import static stub.server.State.o;
import static stub.server.State.page;

/**
 * 服务端替身的账户接口: 商户, 版本, 注册登录与密码, 个人资料与头像, 银行卡, 资金流水, 充值/绑卡下单 (到账待支付替身报告已付),
 * 提现, 红包, 生态圈, 订阅, 消息, 公告与轮播.
 */
class AccountApi {

    static State st() {
        return State.get();
    }

    static void routes() {
        Map<String, StubServer.Api> a = StubServer.API;
        a.put("v1/merchant/queryMerchantInfo", r -> {
            for (Object o : st().cfg.getJSONArray("merchants")) {
                if (((JSONObject) o).getString("merchantId").equals(r.s("merchantId"))) {
                    return o;
                }
            }
            throw new Fail(3001, "商户不存在");
        });
        a.put("version/flag", r -> st().versionFlag);
        a.put("version/validate", AccountApi::validate);
        a.put("v1/user/subConfig", r -> o("msgPullPeriod", st().cfg.getIntValue("msgPullPeriod")));
        a.put("v1/user/verifyCode", r -> {
            String ph = phone(r.s("userName"));
            if (st().user(ph) != null) {
                throw new Fail(1002, "该手机号已注册");
            }
            st().sendSms(ph, "register");
            return "";
        });
        a.put("v1/user/register", AccountApi::register);
        a.put("v1/user/login", r -> {
            User u = st().user(r.s("userName"));
            if (u == null || !u.password.equals(r.s("password"))) {
                throw new Fail(1001, "账号或密码错误");
            }
            u.sid = st().newSid();
            return o("userId", u.uid, "sid", u.sid, "userName", u.phone, "nickName", u.nickName);
        });
        a.put("v1/user/logOut", r -> {
            r.user().sid = null;
            return "";
        });
        a.put("v1/user/updateLoginPdCode", r -> {
            String ph = phone(r.s("userName"));
            if (st().user(ph) == null) {
                throw new Fail(1005, "该手机号未注册");
            }
            st().sendSms(ph, "password");
            return "";
        });
        a.put("v1/user/modify/loginPasswd", r -> {
            User u = st().user(r.s("userName"));
            if (u == null) {
                throw new Fail(1005, "该手机号未注册");
            }
            st().checkSms(u.phone, "password", r.s("verifyCode"));
            u.password = password(r.s("newPassword"));
            u.sid = null;
            return "";
        });
        a.put("v1/user/updateTransPdVerifyCode", r -> {
            User u = r.user();
            if (!r.s("userName").isEmpty() && !r.s("userName").equals(u.phone)) {
                throw new Fail(1006, "手机号与当前账号不符");
            }
            st().sendSms(u.phone, "trans");
            return "";
        });
        a.put("v1/user/modify/transPasswd", r -> {
            User u = r.user();
            st().checkSms(u.phone, "trans", r.s("verifyCode"));
            if (r.s("newTransPasswd").length() < 6) {
                throw new Fail(1007, "交易密码格式不正确");
            }
            u.transPwd = r.s("newTransPasswd");
            return "";
        });
        a.put("v1/user/personal", r -> personal(r.user()));
        a.put("v1/user/info", r -> personal(r.user()));
        a.put("v1/user/modify/nickName", r -> {
            User u = r.user();
            if (r.s("nickName").isEmpty() || r.s("nickName").length() > 20) {
                throw new Fail(1101, "昵称须为1到20个字");
            }
            u.nickName = r.s("nickName");
            return "";
        });
        a.put("v1/user/feedback", r -> {
            User u = r.user();
            if (r.s("content").isEmpty()) {
                throw new Fail(1104, "反馈内容不能为空");
            }
            u.feedback.add(r.s("content"));
            return "";
        });
        a.put("v1/user/modify/headImg", r -> {
            User u = r.user();
            if (r.file == null || r.file.length == 0) {
                throw new Fail(1103, "请选择图片");
            }
            u.avatar = r.file;
            u.avatarVer++;
            return o("headImage", head(u));
        });
        a.put("v1/user/query/bankCard", r -> {
            User u = r.user();
            if (u.cardNo.isEmpty()) {
                throw new Fail(3101, "请先绑定银行卡");
            }
            return o("bankName", u.bankName, "bankCode", u.bankCode, "cardNo", mask(u.cardNo), "realName", u.realName);
        });
        a.put("v1/user/query/flow", AccountApi::flows);
        a.put("v1/user/fundsType", r -> st().cfg.get("fundsTypes"));
        a.put("v1/user/fundFlowDetail", AccountApi::flowDetail);
        a.put("v1/user/llAuth/applyDeposit", AccountApi::applyDeposit);
        a.put("v1/user/queryWithdrawFee", r -> {
            User u = r.user();
            double amount = withdrawable(u, r.d("amount"));
            long arrive = System.currentTimeMillis() + st().cfg.getJSONObject("withdraw").getLongValue("arriveHours") * 3600000L;
            return o("withDrawAmount", m(amount).toPlainString(), "withDrawFee", m(withdrawFee()).toPlainString(), "supposedTime", fmt(arrive));
        });
        a.put("v1/user/applyWithdraw", AccountApi::applyWithdraw);
        a.put("bonus/get", r -> {
            User u = r.user();
            if (r.b("resetViewFlag")) {
                u.bonusUnseen = false;
            }
            String want = r.s("status").isEmpty() ? "" : r.s("status").equals("0") ? "available" : r.s("status").equals("1") ? "used" : "overdue";
            List<JSONObject> l = new ArrayList<>();
            for (Packet p : u.packets) {
                if (want.isEmpty() || want.equals(p.status())) {
                    l.add(o("userBonusId", p.id, "bonusTitle", p.title, "bonusAmount", p.amount, "marginLimit", m(p.marginLimit),
                            "beginDate", p.begin, "beginDateString", fmt(p.begin), "endDate", p.end, "endDateString", fmt(p.end), "status", p.status()));
                }
            }
            return l;
        });
        a.put("bonus/view/bonusNumber", r -> {
            User u = r.user();
            int n = 0;
            for (Packet p : u.packets) {
                n += "available".equals(p.status()) ? 1 : 0;
            }
            return o("viewFlag", u.bonusUnseen ? "-1" : "1", "bonusNumber", String.valueOf(n));
        });
        ecosphere(a);
        subscriptions(a);
        messages(a);
    }

    static String phone(String p) {
        if (!p.matches("1\\d{10}")) {
            throw new Fail(1009, "手机号格式不正确");
        }
        return p;
    }

    static String password(String p) {
        if (!p.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}")) {
            throw new Fail(1008, "密码须为6到16位数字与字母");
        }
        return p;
    }

    static String mask(String card) {
        return card.length() <= 10 ? card : card.substring(0, 6) + card.substring(6, card.length() - 4).replaceAll(".", "*") + State.tail(card);
    }

    static String head(User u) {
        return u.avatar == null ? Pages.API + "img/avatar/default.png" : Pages.API + "img/avatar/" + u.uid + ".jpg?v=" + u.avatarVer;
    }

    static Object validate(Req r) {
        String cur = r.h("SoftVersion") == null ? "0" : r.h("SoftVersion"), latest = st().cfg.getString("latestVersion");
        boolean old = StubServer.compareVersion(cur, latest) < 0, force = StubServer.compareVersion(cur, st().minVersion) < 0;
        return o("newVersion", latest, "needAlert", old ? "1" : "0", "needForceUpdate", force ? "1" : "0", "alertType", force ? "force" : "normal",
                "downloadPath", st().cfg.getString("apkUrl"), "releaseNotes", st().cfg.getString("releaseNotes"));
    }

    static Object register(Req r) {
        String ph = phone(r.s("userName")), inviter = r.s("inviterPhone");
        if (st().user(ph) != null) {
            throw new Fail(1002, "该手机号已注册");
        }
        if (!inviter.isEmpty() && st().user(inviter) == null) {
            throw new Fail(1004, "邀请人不存在");
        }
        String pw = password(r.s("password"));
        st().checkSms(ph, "register", r.s("verifyCode"));
        User u = st().register(ph, pw, inviter.isEmpty() ? null : inviter);
        return o("userId", u.uid);
    }

    static JSONObject personal(User u) {
        int earned = earnedLevel(u);
        boolean offer = "SILVER".equals(u.vcType) && !u.vcAnswered && earned >= 1, upgrade = "GOLD".equals(u.vcType) && earned > u.level;
        JSONObject lv = levels().getJSONObject(Math.max(earned, 1)), rc = st().cfg.getJSONObject("recharge");
        double using = 0;
        for (Strategy x : st().strategies.values()) {
            using += x.uid.equals(u.uid) && ("holding".equals(x.status) || "entrusting".equals(x.status)) ? x.bonus : 0;
        }
        return o("userId", u.uid, "userName", u.phone, "nickName", u.nickName, "headImage", head(u), "realName", u.realName,
                "balance", m(u.balance), "frozen", m(u.frozen), "realBalance", m(u.balance), "usingBonusAmount", m(using),
                "cardNo", mask(u.cardNo), "bankCode", u.bankCode, "bankName", u.bankName,
                "depositFeeRatio", rc.get("depositFeeRatio"), "startDepositLimit", rc.get("startDepositLimit"),
                "withdrawFee", m(withdrawFee()).toPlainString(), "withdrawFeeRatio", st().cfg.getJSONObject("withdraw").getString("feeRatio"),
                "ifTransPwd", u.transPwd == null ? 0 : 1, "isDisplayEcosphere", st().cfg.getString("isDisplayEcosphere"),
                "vcType", u.vcType, "level", levelKey(u), "isOpenVC", offer ? "1" : "0", "isUpgradeLevel", upgrade ? "1" : "0",
                "openWindowMsg", offer ? o("level", lv.getString("level"), "levelName", lv.getString("levelName"),
                        "content", "恭喜您已达到" + lv.getString("levelName") + "条件，开通黄金名片可享受更高的推广收益") : null);
    }

    // ---------- 资金 ----------

    static List<JSONObject> flows(Req r) {
        User u = r.user();
        String style = r.s("style").isEmpty() ? AV : r.s("style"), type = r.s("type");
        List<JSONObject> l = new ArrayList<>();
        for (Flow f : u.flows) {
            if (f.account.equals(style) && (type.isEmpty() || type.equals("all") || type.equals(f.type))) {
                l.add(o("flowId", f.id, "flowType", f.flowType, "flowAmount", m(f.amount), "createTime", fmt(f.time), "flowLable", f.lable,
                        "arriveTime", ""));
            }
        }
        return l;
    }

    static JSONObject flowDetail(Req r) {
        User u = r.user();
        for (Flow f : u.flows) {
            if (f.id.equals(r.s("flowId"))) {
                boolean wd = "wthdw_deduct_fro".equals(f.lable);
                return o("flowId", f.id, "flowType", f.flowType, "flowAmount", m(wd ? -f.amount : f.amount).toPlainString(),
                        "createTime", fmt(f.time), "remark", f.remark, "status", f.status, "checkTime", "",
                        "successTime", wd ? "" : fmt(f.time), "fee", f.fee > 0 ? m(f.fee) : null);
            }
        }
        throw new Fail(3201, "不存在该条记录");
    }

    /** 充值 (isFirst=false) 或绑卡鉴权 (isFirst=true, 1 元) 下单; 返回支付请求 payment, 到账待支付替身报告已付 */
    static JSONObject applyDeposit(Req r) {
        User u = r.user();
        Order o = new Order();
        o.uid = u.uid;
        o.time = System.currentTimeMillis();
        o.no = "P" + o.time + st().id();
        if (r.b("isFirst")) {
            if (!u.cardNo.isEmpty()) {
                throw new Fail(3102, "已绑定银行卡");
            }
            o.cardNo = r.s("bankCardNum").replace(" ", "");
            o.realName = r.s("realname");
            o.idCard = r.s("idCard");
            if (!o.cardNo.matches("\\d{12,19}")) {
                throw new Fail(3103, "银行卡号格式不正确");
            }
            if (o.realName.length() < 2) {
                throw new Fail(3108, "请输入正确的姓名");
            }
            if (!o.idCard.matches("\\d{17}[\\dXx]|\\d{15}")) {
                throw new Fail(3109, "身份证号格式不正确");
            }
            o.kind = "bind";
            o.amount = r.s("amount").isEmpty() ? 1 : r.d("amount");
        } else {
            if (u.cardNo.isEmpty()) {
                throw new Fail(3101, "请先绑定银行卡");
            }
            JSONObject rc = st().cfg.getJSONObject("recharge");
            o.kind = "recharge";
            o.cardNo = u.cardNo;
            o.realName = u.realName;
            o.idCard = u.idCard;
            o.amount = State.r2(r.s("amount").equals(".") ? 0 : r.d("amount"));
            if (o.amount < rc.getDoubleValue("startDepositLimit")) {
                throw new Fail(3104, "充值金额" + m(rc.getDoubleValue("startDepositLimit")) + "元起");
            }
            double ratio = rc.getDoubleValue("depositFeeRatio");
            o.fee = ratio <= 0 ? 0 : Math.max(0.01, Math.ceil(o.amount * ratio - 1e-9) / 100);
        }
        st().orders.put(o.no, o);
        String payment = o("busi_partner", "101001", "no_order", o.no, "dt_order", java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(State.BJ).format(java.time.Instant.ofEpochMilli(o.time)),
                "name_goods", "bind".equals(o.kind) ? "银行卡鉴权" : "账户充值", "money_order", m(o.amount + o.fee).toPlainString(),
                "notify_url", Pages.API + "v1/pay/notify", "valid_order", "1440", "user_id", u.uid, "id_no", o.idCard, "acct_name", o.realName,
                "card_no", o.cardNo, "no_agree", "", "oid_partner", st().cfg.getJSONArray("merchants").getJSONObject(0).getString("merchantId"),
                "sign_type", "MD5").toJSONString();
        return o("payment", payment, "orderNo", o.no, "amount", m(o.amount), "fee", m(o.fee));
    }

    static double withdrawFee() {
        return st().cfg.getJSONObject("withdraw").getDoubleValue("fee");
    }

    static double withdrawable(User u, double amount) {
        if (amount <= 0) {
            throw new Fail(3110, "金额不能为空");
        }
        if (u.cardNo.isEmpty()) {
            throw new Fail(3101, "请先绑定银行卡");
        }
        // 手续费从提现金额中扣除 (与提现页文案一致), 故 "全部" 即可提现余额
        if (amount > u.balance) {
            throw new Fail(3105, "可提现余额不足");
        }
        if (amount <= withdrawFee()) {
            throw new Fail(3111, "提现金额须大于手续费");
        }
        return amount;
    }

    static String applyWithdraw(Req r) {
        User u = r.user();
        if (u.transPwd == null) {
            throw new Fail(3106, "请先设置交易密码");
        }
        if (!u.transPwd.equals(r.s("transPwd"))) {
            throw new Fail(3107, "交易密码错误");
        }
        double amount = withdrawable(u, r.d("amount"));
        Flow f = st().move(u, AV, "withdraw", "提现", -amount, "wthdw_deduct_fro");
        f.status = "applied";
        f.fee = withdrawFee();
        f.remark = "提现至" + u.bankName + "尾号" + State.tail(u.cardNo);
        st().move(u, FZ, "withdraw", "提现冻结", amount, "other");
        st().sys(u, "提现申请已提交", "您申请提现" + m(amount) + "元，正在审核处理中。");
        return "";
    }

    // ---------- 生态圈 ----------

    static JSONArray levels() {
        return st().cfg.getJSONArray("ecoLevels");
    }

    static double invitedDeposit(User u) {
        double d = 0;
        for (String id : u.invitees) {
            d += st().users.get(id).selfDeposit;
        }
        return d;
    }

    /** 按邀请人数, 自己与好友累计信用金能达到的最高等级 */
    static int earnedLevel(User u) {
        double inv = invitedDeposit(u);
        for (int k = levels().size() - 1; k > 0; k--) {
            JSONObject l = levels().getJSONObject(k);
            if (u.invitees.size() >= l.getIntValue("people") && u.selfDeposit >= l.getDoubleValue("selfDeposit") && inv >= l.getDoubleValue("invitedDeposit")) {
                return k;
            }
        }
        return 0;
    }

    static int levelIndex(User u) {
        return "GOLD".equals(u.vcType) ? u.level : 0;
    }

    static String levelKey(User u) {
        return "level_" + levelIndex(u);
    }

    static JSONObject ecoLevel(User u) {
        return levels().getJSONObject(levelIndex(u));
    }

    static void ecosphere(Map<String, StubServer.Api> a) {
        a.put("v1/user/getEcosphereInfo", r -> {
            User u = r.user();
            return o("level", levelKey(u), "levelName", ecoLevel(u).getString("levelName"), "myEarning", m(u.earning).toPlainString(),
                    "userProperty", m(u.balance + u.frozen).toPlainString(), "invitedUserNumbers", String.valueOf(u.invitees.size()));
        });
        a.put("v1/user/getPromotionProgress", r -> {
            User u = r.user();
            int cur = levelIndex(u), last = levels().size() - 1;
            JSONObject c = levels().getJSONObject(cur), n = levels().getJSONObject(Math.min(cur + 1, last));
            boolean silver = "SILVER".equals(u.vcType);
            return o("headImage", head(u), "vcType", u.vcType, "isMaxLevel", !silver && cur == last ? 1 : 0,
                    "currentLevel", c.getString("level"), "currentLevelName", c.getString("levelName"),
                    "nextLevel", n.getString("level"), "nextLevelName", silver ? "黄金名片" : n.getString("levelName"),
                    "invitedUserNumbers", String.valueOf(u.invitees.size()), "nextInvitedUserNumbers", n.getString("people"),
                    "myselfDeposit", m(u.selfDeposit).toPlainString(), "nextMyselfDeposit", n.getString("selfDeposit"),
                    "invitedDeposit", m(invitedDeposit(u)).toPlainString(), "nextInvitedDeposit", n.getString("invitedDeposit"));
        });
        a.put("v1/user/getUserEarningHistory", r -> {
            User u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (int i = u.invitees.size() - 1; i >= 0; i--) {
                User f = st().users.get(u.invitees.get(i));
                String e = m(u.earnFrom.getOrDefault(f.uid, 0.0)).toPlainString();
                l.add(o("nickName", f.nickName, "createTime", fmt(f.regTime), "headImg", head(f), "earning", e, "logs", "累计为您带来收益" + e + "元"));
            }
            return o("totalCount", l.size(), "items", page(l, r.i("currPage", 1), r.i("pageSize", 20)));
        });
        a.put("v1/user/getBonusSign", r -> {
            User u = r.user();
            JSONObject l = ecoLevel(u);
            User p = u.inviter == null ? null : st().users.get(u.inviter);
            return o("profitRate", l.getString("profitRate"), "profitRateSwitch", 1, "bonusLock", l.getIntValue("bonusLock"), "bonusSwitch", 1,
                    "invitationBonus", l.getIntValue("invitationBonus"), "invitationSwitch", 1, "bonusRate", l.getString("bonusRate"),
                    "bonusRateLock", l.getIntValue("bonusRateLock"), "bonusRateSwitch", 1, "intervalDays", 1,
                    "invitedAccumulatedDeposit", (int) invitedDeposit(u), "parentBonusId", u.inviter, "grandBonusId", p == null ? null : p.inviter);
        });
        a.put("v1/user/goldCardUpgrade", r -> {
            User u = r.user();
            if ("1".equals(r.s("type"))) {
                if (earnedLevel(u) < 1) {
                    throw new Fail(1201, "尚未达到开通黄金名片的条件");
                }
                u.vcType = "GOLD";
                u.level = earnedLevel(u);
            }
            u.vcAnswered = true;
            return o("vcType", u.vcType, "level", levelKey(u));
        });
        a.put("v1/user/updateUserLevel", r -> {
            User u = r.user();
            if ("GOLD".equals(u.vcType)) {
                u.level = Math.max(u.level, earnedLevel(u));
            }
            JSONObject l = ecoLevel(u);
            return o("level", l.getString("level"), "levelName", l.getString("levelName"), "content", "恭喜您升级为" + l.getString("levelName") + "，享受更高的推广收益");
        });
        a.put("v1/user/qrInvite", r -> {
            User u = r.user();
            return o("qrCode", Pages.H5 + "invite?code=" + u.phone, "nickName", u.nickName, "levelName", ecoLevel(u).getString("levelName"),
                    "headImage", head(u), "vcType", u.vcType, "level", levelKey(u), "inviteNum", u.invitees.size(),
                    "myEarning", m(u.earning).toPlainString(), "userProperty", m(u.balance + u.frozen).toPlainString());
        });
    }

    // ---------- 订阅 ----------

    static void subscriptions(Map<String, StubServer.Api> a) {
        a.put("v1/user/subscribeList", r -> {
            User u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (String id : u.subs) {
                User v = st().users.get(id);
                l.add(o("userId", v.uid, "phone", State.maskPhone(v.phone), "nickName", v.nickName, "headImage", head(v)));
            }
            return o("totalCount", l.size(), "items", page(l, r.i("currPage", 1), r.i("pageSize", 20)));
        });
        a.put("v1/strategy/query/subscribeList", r -> {
            User u = r.user();
            List<Strategy> xs = new ArrayList<>();
            for (Strategy x : st().strategies.values()) {
                if (u.subs.contains(x.uid) && ("holding".equals(x.status) || "settled".equals(x.status))) {
                    xs.add(x);
                }
            }
            xs.sort((p, q) -> Long.compare(Math.max(q.buyTime, q.settleTime), Math.max(p.buyTime, p.settleTime)));
            List<JSONObject> l = new ArrayList<>();
            for (Strategy x : xs) {
                boolean done = "settled".equals(x.status);
                State.Stock s = st().stocks.get(x.code);
                l.add(o("strategyId", x.id, "phone", State.maskPhone(st().users.get(x.uid).phone), "updateTime", fmt(done ? x.settleTime : x.buyTime),
                        "tradeType", done ? "卖出" : "买入", "stockName", s.name, "stockCode", s.code, "quantity", x.qty, "buyPrice", m(x.buyPrice),
                        "status", done ? "settled" : "holding", "soldPrice", m(x.soldPrice), "stopProfit", m(x.stopProfit), "followStrategyType", "subscribe"));
            }
            return l;
        });
        a.put("v1/user/fansList", r -> {
            User u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (User f : st().users.values()) {
                if (f.subs.contains(u.uid)) {
                    double pl = 0;
                    boolean followed = false;
                    for (Strategy x : st().strategies.values()) {
                        Strategy src = st().strategies.get(x.followId);
                        if (x.uid.equals(f.uid) && "settled".equals(x.status) && src != null && src.uid.equals(u.uid)) {
                            pl += x.profitLoss;
                            followed = true;
                        }
                    }
                    l.add(o("userId", f.uid, "phone", State.maskPhone(f.phone), "headImage", head(f), "profitAmount", followed ? m(pl).toPlainString() : ""));
                }
            }
            return o("totalCount", l.size(), "items", page(l, r.i("currPage", 1), r.i("pageSize", 20)));
        });
    }

    // ---------- 消息, 公告, 轮播 ----------

    static JSONObject msgPage(List<Msg> all, Req r) {
        int size = r.i("pageSize", 20);
        List<JSONObject> l = new ArrayList<>();
        for (Msg g : page(all, r.i("currPage", 1), size)) {
            l.add(o("id", g.id, "msgTime", fmt(g.time), "title", g.title, "content", g.content));
        }
        return o("items", l, "totalCount", all.size(), "totalPageCount", (all.size() + size - 1) / Math.max(size, 1), "currPage", r.i("currPage", 1));
    }

    static void messages(Map<String, StubServer.Api> a) {
        a.put("v1/msg/view/flag", r -> {
            User u = r.user();
            int sys = st().sysList(u).size() - u.sysSeen;
            return o("strategyCount", u.dynUnread, "systemCount", sys, "totalCount", u.dynUnread + sys,
                    "commentCount", 0, "praiseCount", 0, "subCount", 0, "subDynamicCount", 0);
        });
        a.put("v1/msg/list/strategyDynamic", r -> {
            User u = r.user();
            u.dynUnread = 0;
            return msgPage(u.dyn, r);
        });
        a.put("v1/msg/list/sysNotice", r -> {
            User u = r.user();
            u.sysSeen = st().sysList(u).size();
            return msgPage(st().sysList(u), r);
        });
        a.put("v1/msg/pullNotify", r -> {
            User u = r.user();
            List<String> ids = new ArrayList<>();
            List<Msg> sys = st().sysList(u);
            for (int i = 0; i < u.dynUnread; i++) {
                ids.add(u.dyn.get(i).id);
            }
            for (int i = 0; i < sys.size() - u.sysSeen; i++) {
                ids.add(sys.get(i).id);
            }
            return ids;
        });
        a.put("v1/notice/noticeList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (Object o : st().content.getJSONArray("notices")) {
                JSONObject n = (JSONObject) o;
                l.add(0, o("title", n.getString("title"), "content", n.getString("content"), "createTime", n.getString("time")));
            }
            return o("totalCount", l.size(), "list", page(l, r.i("currPage", 1), r.i("pageSize", 20)));
        });
        a.put("banner/bannerList", r -> {
            List<JSONObject> l = new ArrayList<>();
            JSONArray bs = st().content.getJSONArray("banners");
            for (int i = 0; i < bs.size(); i++) {
                JSONObject b = bs.getJSONObject(i);
                l.add(o("title", b.getString("title"), "imageLink", Pages.API + "img/banner/" + i + ".png", "jumpType", b.getString("jumpType"),
                        "jumpLink", b.getString("jumpLink"), "isLogin", b.getString("isLogin")));
            }
            return o("bannerList", l);
        });
    }
}
