/*
 * Unlike a real back end, every user, session, order and SMS code lives only in this JVM's memory,
 * so nothing outlives the process and reset() drops all changes made by tests.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * 服务端替身 (stubs/server) 的内存状态: 用户, 会话, 短信验证码, 股票, 策略, 资金流水, 支付订单, 红包, 消息, 订阅.
 * 种子读自 stubs/server/data (或系统属性 stub.data 指向的目录), reset() 回到种子.
 * 测试用的访问方法: lastSmsCode, setTradeDay, setMinVersion, setVersionFlag, user, backdate, lastOrderNo;
 * 支付替身回调: orderPaid / creditRecharge / bindCardPaid (只有支付替身或测试自己的调用才能让订单变为已付).
 */
public class State {
    static final ZoneId BJ = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(BJ);
    static final String AV = "available", FZ = "frozen";

    public static class Stock {
        public String code, market, name, py;
        public double prevClose;
        public boolean suspended, ban, index;
        /** 除权除息 (可无): excludeDate, excludeReminder, baseRight, dividend, issueRatio, transferRatio, allotmentRatio, allotmentPrice */
        public JSONObject exRights;

        public String fullCode() {
            return market + code;
        }
    }

    public static class User {
        public String uid, phone, password, transPwd, nickName, sid, inviter;
        public String cardNo = "", bankCode = "", bankName = "", realName = "", idCard = "";
        public double balance, frozen, selfDeposit, earning;
        public String vcType = "SILVER";
        public int level, avatarVer, dynUnread, sysSeen;
        public boolean vcAnswered, bonusUnseen = true;
        public long regTime;
        public byte[] avatar;
        public final List<String> invitees = new ArrayList<>();
        public final Map<String, Double> earnFrom = new HashMap<>();
        public final Set<String> subs = new LinkedHashSet<>();
        public final List<Flow> flows = new ArrayList<>();
        public final List<Packet> packets = new ArrayList<>();
        public final List<Msg> dyn = new ArrayList<>(), sys = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
    }

    public static class Strategy {
        public String id, tradeId, uid, code, status, bonusId = "", followId = "", followType = "", soldType;
        public String deferSign = "1", autoDepositSign = "-1", holdType = "1";
        public int qty, deferDays;
        public double deposit, appendDeposit, bonus, entrustPrice, buyPrice, stopProfit, stopLoss, servFee, deferFee;
        public double soldPrice, profitLoss, profitShare, lossDeduct, bonusLoss, depositReturn, rebate;
        public boolean buyOut;
        public long entrustTime, buyTime, arriveTime, buyOutTime, settleTime, abandonTime;
    }

    public static class Flow {
        public String id, account, type, flowType, lable, remark, status = "1";
        public double amount, fee;
        public long time;
    }

    public static class Order {
        public String no, uid, kind, cardNo, realName, idCard;
        public double amount, fee;
        public boolean paid;
        public long time;
    }

    public static class Packet {
        public String id, title;
        public int amount;
        public double marginLimit;
        public long begin, end;
        public boolean used;

        public String status() {
            return used ? "used" : end < System.currentTimeMillis() ? "overdue" : "available";
        }
    }

    public static class Msg {
        public String id, title, content;
        public long time;
    }

    private static State inst;

    public static synchronized State get() {
        if (inst == null) {
            inst = new State();
            inst.reset();
        }
        return inst;
    }

    public String minVersion, versionFlag;
    public Boolean tradeDay;
    JSONObject cfg, content;
    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final List<Stock> indices = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Strategy> strategies = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Msg> sysNotices = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(), lastSms = new HashMap<>();
    private final Random random = new Random();
    private long seq;

    /** 清空状态, 重读种子数据 */
    public synchronized void reset() {
        cfg = (JSONObject) read("config.json");
        content = (JSONObject) read("content.json");
        minVersion = cfg.getString("minVersion");
        versionFlag = cfg.getString("versionFlag");
        tradeDay = null;
        stocks.clear();
        indices.clear();
        JSONObject st = (JSONObject) read("stocks.json");
        for (Object o : st.getJSONArray("stocks")) {
            Stock s = ((JSONObject) o).toJavaObject(Stock.class);
            stocks.put(s.code, s);
        }
        for (Object o : st.getJSONArray("indices")) {
            Stock s = ((JSONObject) o).toJavaObject(Stock.class);
            s.index = true;
            indices.add(s);
        }
        users.clear();
        strategies.clear();
        orders.clear();
        codes.clear();
        lastSms.clear();
        sysNotices.clear();
        seq = 100000;
        for (Object o : content.getJSONArray("sysNotices")) {
            JSONObject j = (JSONObject) o;
            sysNotices.add(0, msg(j.getString("title"), j.getString("content"), parseTime(j.getString("time"))));
        }
        for (Object o : (JSONArray) read("users.json")) {
            JSONObject j = (JSONObject) o;
            User u = register(j.getString("phone"), j.getString("password"), null);
            u.nickName = j.getString("nickName");
            move(u, AV, "charge", "充值", j.getDoubleValue("balance"), "charge");
            for (Object so : j.getJSONArray("strategies")) {
                TradeApi.seed(u, (JSONObject) so);
            }
        }
    }

    static File dataDir() {
        for (String d : new String[]{System.getProperty("stub.data", ""), "stubs/server/data", "../stubs/server/data"}) {
            if (!d.isEmpty() && new File(d).isDirectory()) {
                return new File(d);
            }
        }
        throw new IllegalStateException("找不到 stubs/server/data (可用 -Dstub.data=目录 指定)");
    }

    static Object read(String name) {
        try {
            return JSON.parse(new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- 测试与支付替身用的访问方法 ----------

    public void setTradeDay(Boolean b) {
        tradeDay = b;
    }

    /** 今天是否交易日: 设置优先, 默认北京时间周一到周五 */
    public boolean isTradeDay() {
        if (tradeDay != null) {
            return tradeDay;
        }
        DayOfWeek d = LocalDate.now(BJ).getDayOfWeek();
        return d != DayOfWeek.SATURDAY && d != DayOfWeek.SUNDAY;
    }

    public void setMinVersion(String v) {
        minVersion = v;
    }

    public void setVersionFlag(String f) {
        versionFlag = f;
    }

    public String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public User user(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public Strategy strategy(String id) {
        return strategies.get(id);
    }

    /** 把策略的时间前移 days 天 (T+1 策略买入当日不可卖出) */
    public synchronized void backdate(String strategyId, int days) {
        Strategy s = strategies.get(strategyId);
        long d = days * 86400000L;
        s.entrustTime -= d;
        s.buyTime -= d;
        s.arriveTime -= d;
    }

    public String lastOrderNo(String phone) {
        String no = null;
        for (Order o : orders.values()) {
            if (o.uid.equals(user(phone).uid)) {
                no = o.no;
            }
        }
        return no;
    }

    /** 支付替身报告订单已付: 充值入账, 绑卡订单绑定银行卡并入账 1 元. 未知或已付的订单返回 false */
    public synchronized boolean orderPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.paid) {
            return false;
        }
        o.paid = true;
        User u = users.get(o.uid);
        if ("bind".equals(o.kind)) {
            JSONObject bank = null;
            for (Object b : cfg.getJSONArray("banks")) {
                bank = (JSONObject) b;
                if (o.cardNo.startsWith(bank.getString("prefix"))) {
                    break;
                }
            }
            u.cardNo = o.cardNo;
            u.bankCode = bank.getString("bankCode");
            u.bankName = bank.getString("bankName");
            u.realName = o.realName;
            u.idCard = o.idCard;
            sys(u, "银行卡绑定成功", "您已成功绑定" + u.bankName + "尾号" + tail(u.cardNo) + "的银行卡。");
        }
        Flow f = move(u, AV, "charge", "充值", o.amount, "charge");
        f.fee = o.fee;
        f.remark = u.bankName + "尾号" + tail(u.cardNo) + "充值，订单号" + o.no;
        if (!"bind".equals(o.kind)) {
            sys(u, "充值成功", "您充值的" + m(o.amount) + "元已到账。");
        }
        return true;
    }

    public boolean creditRecharge(String orderNo) {
        return orderPaid(orderNo);
    }

    public boolean bindCardPaid(String orderNo) {
        return orderPaid(orderNo);
    }

    // ---------- 账户 ----------

    public synchronized User register(String phone, String password, String inviterPhone) {
        User u = new User();
        u.uid = id();
        u.phone = phone;
        u.password = password;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        u.regTime = System.currentTimeMillis();
        User inv = inviterPhone == null ? null : user(inviterPhone);
        if (inv != null) {
            u.inviter = inv.uid;
            inv.invitees.add(u.uid);
        }
        for (Object o : cfg.getJSONArray("redPackets")) {
            JSONObject j = (JSONObject) o;
            Packet p = new Packet();
            p.id = id();
            p.title = j.getString("title");
            p.amount = j.getIntValue("amount");
            p.marginLimit = j.getDoubleValue("marginLimit");
            p.begin = u.regTime;
            p.end = u.regTime + j.getIntValue("days") * 86400000L;
            u.packets.add(p);
        }
        users.put(u.uid, u);
        return u;
    }

    User session(String uid, String sid) {
        User u = uid == null ? null : users.get(uid);
        return u != null && u.sid != null && u.sid.equals(sid) ? u : null;
    }

    public String newSid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 短信网关替身: 生成验证码, 打印到标准输出并记下 */
    void sendSms(String phone, String purpose) {
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + phone, c);
        lastSms.put(phone, c);
        System.out.println("[短信替身] " + phone + " 验证码 " + c + " (" + purpose + ")");
    }

    void checkSms(String phone, String purpose, String code) {
        if (code.isEmpty() || !code.equals(codes.get(purpose + phone))) {
            throw new StubServer.Fail(1003, "验证码错误");
        }
        codes.remove(purpose + phone);
    }

    // ---------- 资金与消息 ----------

    /** 记一笔流水并改余额 (available) 或冻结金额 (frozen); 金额为 0 时不记 */
    Flow move(User u, String account, String type, String flowType, double amount, String lable) {
        amount = r2(amount);
        Flow f = new Flow();
        if (amount == 0) {
            return f;
        }
        if (AV.equals(account)) {
            u.balance = r2(u.balance + amount);
        } else {
            u.frozen = r2(u.frozen + amount);
        }
        f.id = id();
        f.account = account;
        f.type = type;
        f.flowType = flowType;
        f.lable = lable;
        f.amount = amount;
        f.remark = flowType;
        f.time = System.currentTimeMillis();
        u.flows.add(0, f);
        return f;
    }

    Msg msg(String title, String content, long time) {
        Msg m = new Msg();
        m.id = id();
        m.title = title;
        m.content = content;
        m.time = time;
        return m;
    }

    void dyn(User u, String title, String content) {
        u.dyn.add(0, msg(title, content, System.currentTimeMillis()));
        u.dynUnread++;
    }

    void sys(User u, String title, String content) {
        u.sys.add(0, msg(title, content, System.currentTimeMillis()));
    }

    /** 个人系统消息在前, 公共系统通知在后, 各自新的在前 */
    List<Msg> sysList(User u) {
        List<Msg> l = new ArrayList<>(u.sys);
        l.addAll(sysNotices);
        return l;
    }

    // ---------- 小工具 ----------

    synchronized String id() {
        return String.valueOf(++seq);
    }

    static double r2(double d) {
        return m(d).doubleValue();
    }

    static BigDecimal m(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP);
    }

    static String fmt(long t) {
        return t == 0 ? "" : TIME.format(Instant.ofEpochMilli(t));
    }

    static long parseTime(String s) {
        return java.time.LocalDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(BJ).toInstant().toEpochMilli();
    }

    static String tail(String card) {
        return card.length() < 4 ? card : card.substring(card.length() - 4);
    }

    static String maskPhone(String p) {
        return p.length() < 11 ? p : p.substring(0, 3) + "****" + p.substring(7);
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    /** 分页: currPage 从 1 起 */
    static <T> List<T> page(List<T> all, int curr, int size) {
        int from = Math.max(0, (Math.max(curr, 1) - 1) * Math.max(size, 1));
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(size, 1))));
    }
}
