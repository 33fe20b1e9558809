/*
 * Quote answers only take the shape of the Sina hq_str text and the money126 JSON and carry no
 * market data: minute bars, volumes, daily bars and the five bid and five ask levels of the full
 * format are all computed from the previous close, a hash of market, code and day, and the time of
 * day.
 */
package stub.server;

import com.alibaba.fastjson.JSON;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static stub.server.State.m;

/**
 * 服务端替身的行情部分: 价格由昨收按时间确定地波动 (同一时刻同一答案), 以新浪 hq_str 文本与 money126 JSON 的格式答复.
 * 交易时段 (北京时间 9:30-11:30, 13:00-15:00) 外价格停在最近的时段分钟上.
 */
class Quotes {

    /** 北京时间的时段分钟 0..240: 0-120 为上午, 121-240 为下午 */
    static int minute(long t) {
        ZonedDateTime z = Instant.ofEpochMilli(t).atZone(State.BJ);
        int mm = z.getHour() * 60 + z.getMinute();
        if (mm < 570) {
            return 0;
        }
        if (mm <= 690) {
            return mm - 570;
        }
        return mm < 780 ? 120 : Math.min(240, 120 + mm - 780);
    }

    static double phase(State.Stock s, long day) {
        return ((s.market + s.code + day).hashCode() & 0xffff) / 65536.0 * 2 * Math.PI;
    }

    /** 某日第 m 分钟的价格 (未取整) */
    static double at(State.Stock s, long day, int m) {
        double ph = phase(s, day);
        return s.prevClose * (1 + 0.01 * Math.sin(3 * ph) + 0.02 * (Math.sin(m / 25.0 + ph) - Math.sin(ph)) + 0.004 * Math.sin(m / 3.0 + ph));
    }

    static long volume(State.Stock s, long day, int m) {
        return (long) ((s.index ? 2000000 : 50000) * (1.3 + Math.sin(m / 7.0 + phase(s, day)))) / 100 * 100;
    }

    static long today() {
        return LocalDate.now(State.BJ).toEpochDay();
    }

    /** 现价; 停牌为 0 */
    static double price(State.Stock s) {
        return s.suspended ? 0 : State.r2(at(s, today(), minute(System.currentTimeMillis())));
    }

    /** 今日 [开, 现, 高, 低, 量, 额] */
    static double[] day(State.Stock s) {
        long d = today();
        int now = minute(System.currentTimeMillis());
        double open = State.r2(at(s, d, 0)), hi = open, lo = open, vol = 0, amt = 0;
        for (int i = 0; i <= now; i++) {
            double p = State.r2(at(s, d, i));
            hi = Math.max(hi, p);
            lo = Math.min(lo, p);
            vol += volume(s, d, i);
            amt += volume(s, d, i) * p;
        }
        return new double[]{open, State.r2(at(s, d, now)), hi, lo, vol, amt};
    }

    static State.Stock find(String market, String code) {
        State st = State.get();
        State.Stock s = st.stocks.get(code);
        if (s != null && s.market.equalsIgnoreCase(market)) {
            return s;
        }
        for (State.Stock i : st.indices) {
            if (i.code.equals(code) && i.market.equalsIgnoreCase(market)) {
                return i;
            }
        }
        return null;
    }

    /** 新浪行情: list=sh600000,... 为完整格式, list=s_sh000001,... 为简要格式; 未知代码答空串 */
    static String sina(String uri) {
        int i = uri.indexOf("list=");
        StringBuilder sb = new StringBuilder();
        for (String c : (i < 0 ? "" : uri.substring(i + 5)).split(",")) {
            c = c.trim();
            boolean brief = c.startsWith("s_");
            String full = brief ? c.substring(2) : c;
            State.Stock s = full.length() == 8 ? find(full.substring(0, 2), full.substring(2)) : null;
            String v = "";
            if (s != null && brief) {
                double[] q = day(s);
                v = s.name + "," + f2(q[1]) + "," + f2(q[1] - s.prevClose) + "," + f2((q[1] - s.prevClose) / s.prevClose * 100)
                        + "," + (long) (q[4] / 100) + "," + (long) (q[5] / 10000);
            } else if (s != null) {
                v = full(s);
            }
            if (!c.isEmpty()) {
                sb.append("var hq_str_").append(c).append("=\"").append(v).append("\";\n");
            }
        }
        return sb.toString();
    }

    private static String full(State.Stock s) {
        List<String> f = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (s.suspended) {
            f.addAll(Arrays.asList(s.name, "0.00", f2(s.prevClose), "0.00", "0.00", "0.00", "0.00", "0.00", "0", "0.00"));
            for (int i = 0; i < 20; i++) {
                f.add("0");
            }
        } else {
            double[] q = day(s);
            f.addAll(Arrays.asList(s.name, f2(q[0]), f2(s.prevClose), f2(q[1]), f2(q[2]), f2(q[3]), f2(q[1] - 0.01), f2(q[1]),
                    String.valueOf((long) q[4]), f2(q[5])));
            int h = (s.code.hashCode() & 0xff) + minute(now);
            for (int k = 0; k < 5; k++) {
                f.add(String.valueOf(100 * ((h + k * 37) % 90 + 1)));
                f.add(f2(q[1] - 0.01 * (k + 1)));
            }
            for (int k = 0; k < 5; k++) {
                f.add(String.valueOf(100 * ((h + k * 53) % 90 + 1)));
                f.add(f2(q[1] + 0.01 * k));
            }
        }
        f.add(DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(State.BJ).format(Instant.ofEpochMilli(now)));
        f.add(DateTimeFormatter.ofPattern("HH:mm:ss").withZone(State.BJ).format(Instant.ofEpochMilli(now)));
        f.add("00");
        return String.join(",", f);
    }

    static String f2(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    /**
     * money126: .../time/today/{0|1}{代码}.json 当日分时 ({yestclose, data:[[时间,价,均价,量]]}),
     * .../kline/day/history/{年}/{0|1}{代码}.json 日K ({data:[[日期,开,收,高,低,量,涨跌幅]]}); 0 为沪市, 1 为深市
     */
    static String money126(String path) {
        String[] seg = path.split("/");
        String last = seg[seg.length - 1];
        if (!last.matches("[01]\\d{6}\\.json")) {
            return null;
        }
        State.Stock s = find(last.charAt(0) == '0' ? "SH" : "SZ", last.substring(1, 7));
        if (s == null) {
            return null;
        }
        if (path.contains("/time/today/")) {
            return times(s);
        }
        if (path.contains("/kline/day/history/") && seg[seg.length - 2].matches("\\d{4}")) {
            return kline(s, Integer.parseInt(seg[seg.length - 2]));
        }
        return null;
    }

    static String times(State.Stock s) {
        long d = today();
        int now = minute(System.currentTimeMillis());
        List<Object> rows = new ArrayList<>();
        double vol = 0, amt = 0;
        for (int i = 0; !s.suspended && i <= now; i++) {
            double p = State.r2(at(s, d, i));
            vol += volume(s, d, i);
            amt += volume(s, d, i) * p;
            int mm = i <= 120 ? 570 + i : 780 + i - 120;
            rows.add(Arrays.asList(String.format(Locale.ROOT, "%02d%02d", mm / 60, mm % 60), m(p), m(amt / vol), volume(s, d, i)));
        }
        return JSON.toJSONString(State.o("symbol", s.code, "name", s.name, "yestclose", m(s.prevClose), "lastVolume", (long) vol,
                "count", rows.size(), "date", LocalDate.now(State.BJ).toString().replace("-", ""), "data", rows));
    }

    /** 日收盘价: k 为往前数的第 k 个工作日, k=1 (上一交易日) 即昨收 */
    static double close(State.Stock s, int k) {
        double ph = phase(s, 0);
        return s.prevClose * (1 + 0.08 * (Math.sin(ph + k / 9.0) - Math.sin(ph + 1 / 9.0)));
    }

    static String kline(State.Stock s, int year) {
        List<Object> rows = new ArrayList<>();
        LocalDate d = LocalDate.now(State.BJ).minusDays(1);
        double ph = phase(s, 0);
        for (int k = 1; d.getYear() >= year; d = d.minusDays(1)) {
            if (d.getDayOfWeek().getValue() > 5) {
                continue;
            }
            if (d.getYear() == year) {
                double c = close(s, k), pc = close(s, k + 1), o = pc * (1 + 0.006 * Math.sin(ph * k + 1));
                double hi = Math.max(o, c) * (1 + 0.005 * (1 + Math.sin(k * 1.7 + ph))), lo = Math.min(o, c) * (1 - 0.005 * (1 + Math.cos(k * 1.3 + ph)));
                rows.add(0, Arrays.asList(d.toString().replace("-", ""), m(o), m(c), m(hi), m(lo),
                        (long) (5000000 * (2 + Math.sin(k / 5.0 + ph))), m((c - pc) / pc * 100)));
            }
            k++;
        }
        return JSON.toJSONString(State.o("symbol", s.code, "name", s.name, "data", rows));
    }
}
