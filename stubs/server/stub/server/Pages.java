/*
 * Serves HTML pages, images and the download path by request path. handle strips a leading h5
 * segment. For subscribe, it toggles a subscription and redirects to rankList when the cookie user
 * and the target user differ. It builds the rankList, simuAdd and invite pages from State. Other
 * names render from the content's pages entries, trying the name plus the flag parameter first.
 * Unknown names get 404, except the four app-intercepted links. rank totals settled profit and win
 * counts per user over holding or settled strategies, then sorts by total profit, highest first.
 * image draws each solid-colour PNG once and caches it, while avatar paths return the user's
 * stored bytes.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.State.Strategy;
import stub.server.State.User;

/**
 * 服务端替身的 www.app.example 部分: 朴素的 H5 页面 (协议, 规则, 活动, 模拟盘, 排行榜, 邀请),
 * 页面上带 app 拦截的链接 (searchStock, goBackLastWebview, createStock?stockId=..., openApp_MySubscribe);
 * 排行榜的订阅链接由这里处理 (会话取自 WebView 的 cookies). 另有轮播图与头像图片, 安装包下载.
 */
class Pages {
    static final String H5 = "http://www.app.example/h5/", API = "http://api.app.example/";
    private static final Map<String, byte[]> IMAGES = new HashMap<>();

    static void handle(StubServer.Req r) throws IOException {
        State st = State.get();
        if (r.path.startsWith("/download/")) {
            StubServer.send(r.ex, 200, "application/vnd.android.package-archive", "安装包替身 " + st.cfg.getString("latestVersion"));
            return;
        }
        String t = r.path.replaceAll("^/+(h5/?)?", "").replaceAll("/+$", ""), html;
        JSONObject pages = st.content.getJSONObject("pages"), pg = pages.getJSONObject(t + r.s("flag"));
        if (t.equals("subscribe")) {
            User me = cookieUser(r), v = st.users.get(r.s("userId"));
            if (me != null && v != null && v != me) {
                if (!me.subs.remove(v.uid)) {
                    me.subs.add(v.uid);
                }
                r.ex.getResponseHeaders().set("Location", H5 + "rankList/");
                StubServer.send(r.ex, 302, "text/html; charset=utf-8", "");
                return;
            }
            html = page("订阅", "<p>" + (me == null ? "请先登录" : "用户不存在") + "</p>" + a("返回", "goBackLastWebview"));
        } else if (t.equals("rankList")) {
            html = rank(cookieUser(r));
        } else if (t.startsWith("simuAdd/")) {
            html = simu(TradeApi.stock(t.substring(8)));
        } else if (t.equals("invite")) {
            html = page("邀请注册", "<p>您的好友 " + esc(State.maskPhone(r.s("code"))) + " 邀请您注册。</p><p>注册时在邀请人一栏填写其手机号 "
                    + esc(r.s("code")) + "，即可成为TA邀请的好友。</p>");
        } else if (pg != null || (pg = pages.getJSONObject(t)) != null) {
            StringBuilder b = new StringBuilder();
            for (Object p : pg.getJSONArray("body")) {
                b.append("<p>").append(esc((String) p)).append("</p>");
            }
            for (Object l : pg.getJSONArray("links")) {
                b.append(a(((JSONArray) l).getString(0), ((JSONArray) l).getString(1)));
            }
            html = page(pg.getString("title"), b.toString());
        } else {
            html = page("页面", "<p>" + esc(t) + "</p>" + a("返回", "goBackLastWebview"));
            if (!t.matches("searchStock|goBackLastWebview|createStock|openApp_MySubscribe")) {
                StubServer.send(r.ex, 404, "text/html; charset=utf-8", page("页面不存在", a("返回", "goBackLastWebview")));
                return;
            }
        }
        StubServer.send(r.ex, 200, "text/html; charset=utf-8", html);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String a(String text, String href) {
        return "<p><a href=\"" + esc(href.startsWith("http") ? href : H5 + href) + "\">" + esc(text) + "</a></p>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** WebView 的 cookie "cookies=...&UserId=..&sid=.." (RankingFragment / WebViewActivity 所设), 或请求头 userId, sid */
    static User cookieUser(StubServer.Req r) {
        Map<String, String> kv = new HashMap<>();
        String c = r.h("Cookie");
        for (String part : (c == null ? "" : c).split(";\\s*")) {
            if (part.startsWith("cookies=")) {
                for (String p : part.substring(8).split("&")) {
                    int i = p.indexOf('=');
                    if (i > 0) {
                        kv.put(p.substring(0, i), StubServer.Req.dec(p.substring(i + 1)));
                    }
                }
            }
        }
        String uid = kv.containsKey("UserId") ? kv.get("UserId") : r.h("userId"), sid = kv.containsKey("sid") ? kv.get("sid") : r.h("sid");
        return State.get().session(uid, sid);
    }

    static String simu(State.Stock s) {
        if (s == null) {
            return page("模拟炒股", "<p>股票不存在</p>" + a("换一只", "searchStock"));
        }
        double now = Quotes.price(s);
        return page("模拟炒股", "<p>" + esc(s.name) + " " + s.fullCode() + "</p><p>现价 " + (s.suspended ? "停牌" : Quotes.f2(now))
                + "　昨收 " + Quotes.f2(s.prevClose) + "</p><p>模拟盘以虚拟资金买入，不产生真实盈亏。</p>"
                + a("换一只", "searchStock") + a("实盘点买", "createStock?stockId=" + s.code) + a("返回", "goBackLastWebview"));
    }

    /** 排行榜: 按已结算策略的累计盈亏排序, 每人可订阅/取消订阅, 可跟买其最新持仓 */
    static String rank(User me) {
        State st = State.get();
        List<User> l = new ArrayList<>();
        Map<String, double[]> sum = new HashMap<>();
        for (Strategy x : st.strategies.values()) {
            if ("settled".equals(x.status) || "holding".equals(x.status)) {
                double[] d = sum.computeIfAbsent(x.uid, k -> new double[3]);
                boolean done = "settled".equals(x.status);
                d[0] += done ? x.profitLoss : 0;
                d[1] += done ? 1 : 0;
                d[2] += done && x.profitLoss > 0 ? 1 : 0;
            }
        }
        for (String id : sum.keySet()) {
            l.add(st.users.get(id));
        }
        l.sort((p, q) -> Double.compare(sum.get(q.uid)[0], sum.get(p.uid)[0]));
        StringBuilder b = new StringBuilder("<ol>");
        for (User v : l) {
            double[] d = sum.get(v.uid);
            b.append("<li><p>").append(esc(v.nickName)).append(" ").append(State.maskPhone(v.phone)).append("　累计盈亏 ").append(State.m(d[0]))
                    .append("元　胜率 ").append(d[1] == 0 ? "0" : Math.round(d[2] * 100 / d[1])).append("%</p>");
            if (me != null && me != v) {
                b.append(a(me.subs.contains(v.uid) ? "取消订阅" : "订阅", "subscribe?userId=" + v.uid));
            }
            Strategy last = null;
            for (Strategy x : st.strategies.values()) {
                last = x.uid.equals(v.uid) && "holding".equals(x.status) ? x : last;
            }
            if (last != null) {
                b.append(a("跟买 " + st.stocks.get(last.code).name, "createStock?stockId=" + last.code + "&followStrategyId=" + last.id + "&followStrategyType=rank"));
            }
            b.append("</li>");
        }
        return page("排行榜", b.append("</ol>").toString() + a("我的订阅", "openApp_MySubscribe") + a("模拟炒股", "searchStock"));
    }

    /** /img/banner/{序号}.png 纯色轮播图, /img/avatar/default.png 默认头像, /img/avatar/{用户}.jpg 上传的头像 */
    static synchronized byte[] image(String path) throws IOException {
        State st = State.get();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/img/avatar/") && !name.startsWith("default")) {
            User u = st.users.get(name.replaceAll("\\..*", ""));
            return u == null ? null : u.avatar;
        }
        if (!IMAGES.containsKey(path)) {
            JSONArray bs = st.content.getJSONArray("banners");
            int i = name.matches("\\d+\\.png") ? Integer.parseInt(name.replace(".png", "")) : -1;
            Color color = path.startsWith("/img/banner/") && i < bs.size() ? Color.decode(bs.getJSONObject(i).getString("color"))
                    : path.equals("/img/avatar/default.png") ? Color.LIGHT_GRAY : null;
            if (color == null) {
                return null;
            }
            BufferedImage img = new BufferedImage(path.startsWith("/img/banner/") ? 750 : 120, path.startsWith("/img/banner/") ? 375 : 120, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            IMAGES.put(path, out.toByteArray());
        }
        return IMAGES.get(path);
    }

    static String imageType(byte[] b) {
        return b == null || b.length < 2 ? "text/plain" : (b[0] & 0xff) == 0x89 ? "image/png" : (b[0] & 0xff) == 0xff ? "image/jpeg" : "application/octet-stream";
    }
}
