/*
 * Shared helpers for the strategy tests. call() posts form fields to the server API with the
 * logged-in user's headers and unwraps the JSON envelope. The builders rely on a fixed order:
 * richUser logs in first, publish then reads a quote and creates the strategy, and holding or
 * raiseCost then adjust it on the server. The other helpers open activities with Robolectric,
 * shift the device clock through the default time zone, and read text, numbers and list rows from
 * views.
 */
package com.brilenia.android.ui.main.strategy;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.UserInfo;
import com.brilenia.android.ui.main.MainActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.State;

import static org.robolectric.Shadows.shadowOf;

/** 我的策略各测试的公共部分: 经服务端替身的接口建策略, 打开策略页签与持仓详情 */
public abstract class StrategyTestBase extends AppTest {

    /** 以当前会话调服务端替身的接口, 返回 data 的文本 */
    protected static String call(String path, String... kv) {
        // kv is read as name/value pairs, so callers must pass an even count.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // The userId and sid headers come from UserInfo, so a user must already be logged in.
        Request req = new Request.Builder().url("http://api.app.example/" + path).post(form.build())
                .header("userId", UserInfo.getInstance().getmStrUid()).header("sid", UserInfo.getInstance().getmStrSid()).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            JSONObject env = JSON.parseObject(r.body().string());
            // Any non-zero code becomes an IllegalStateException carrying the server's message, so
            // a failed setup call ends the test there.
            if (env.getIntValue("code") != 0) {
                throw new IllegalStateException(env.getString("msg"));
            }
            // data is returned as raw JSON text for the caller to parse.
            return env.getString("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 登录一个有 50000 元余额的用户, 今天是交易日; 返回手机号 */
    protected static String richUser() {
        // The balance and the trade-day flag are set directly on the server state after login.
        String phone = loggedIn();
        server().user(phone).balance = 50000;
        server().setTradeDay(true);
        return phone;
    }

    /** 像创建页的默认值那样点买 (止盈涨 20%, 止损用可承受跌幅的 80%), 返回策略号 */
    protected static String publish(String code, int deposit, int qty) {
        // The current price comes from the first entry of the market reply.
        double now = JSON.parseArray(call("v1/stock/market", "stockCodes", code)).getJSONObject(0).getDoubleValue("nowPrice");
        // Worked example with deposit 1000, 800 shares and a price of 10: (1000 - 12) x 0.8 / 800
        // x 0.8 = 0.7904 per share, so the stop loss is sent as 9.21.
        double loss = (deposit - now * qty * 15 / 10000) * 80 / 100 / qty * 0.8;
        // Locale.ROOT keeps a point as the decimal mark whatever the default locale is; the stop
        // profit here is 12.00.
        return call("v1/strategy/oper/publish", "stockCode", code, "deposit", String.valueOf(deposit), "hangQuantity", String.valueOf(qty),
                "stopProfitPrice", String.format(Locale.ROOT, "%.2f", now * 1.2), "stopLossPrice", String.format(Locale.ROOT, "%.2f", now - loss));
    }

    /** 买入已过一天 (可卖出, 非新购) 的持仓 */
    protected static String holding(String code, int deposit, int qty) {
        String id = publish(code, deposit, qty);
        server().backdate(id, 1);
        return id;
    }

    /** 把持仓的买入价抬高 by 元 (造出浮亏), 返回该策略 */
    protected static State.Strategy raiseCost(String id, double by) {
        State.Strategy x = server().strategy(id);
        // Rounded to cents with Math.round(x * 100) / 100.0, e.g. 10.00 + 1 gives 11.00.
        x.buyPrice = Math.round((x.buyPrice + by) * 100) / 100.0;
        return x;
    }

    /** 持仓的浮动盈亏: (现价 - 总成本价) * 股数, 总成本价含服务费与递延费 */
    protected static double amount(String id, double now) {
        State.Strategy x = server().strategy(id);
        return (now - totalCost(x)) * x.qty;
    }

    /**
     * Adds the per-share fees to the buy price: 10.00 with a service fee of 12 and no defer fee
     * over 800 shares gives 10.015.
     */
    protected static double totalCost(State.Strategy x) {
        // 与服务端答给 app 的 totalCostPrice 一样取 4 位小数
        return Double.parseDouble(String.format(java.util.Locale.ROOT, "%.4f", x.buyPrice + (x.servFee + x.deferFee) / x.qty));
    }

    /** 本地时间设为 h:m 左右 (设备时区), 测试后由 AppTest 还原 */
    protected static void localTime(int h, int m) {
        // The UTC minute of the day. The offset that makes local time read h:m is folded into
        // 0..1439 by the double modulo.
        long minuteOfDayUtc = (System.currentTimeMillis() / 60000) % 1440;
        long offset = ((h * 60 + m - minuteOfDayUtc) % 1440 + 1440) % 1440;
        // Offsets above 14 hours become negative, which keeps the zone between GMT-10:00 and
        // GMT+14:00. For example, wanting 9:10 at 23:00 UTC gives 610, which is GMT+10:10.
        if (offset > 14 * 60) {
            offset -= 1440;
        }
        // Only the JVM default zone changes, and seconds are ignored, so the local clock reads h:m
        // only to the minute.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** 主界面的策略页签 (tz=2) */
    protected static MainActivity strategyTab() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tz", 2)).setup().get();
    }

    /** 打开 intent 所指的界面 */
    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** 从持仓详情的入口 (以 strategyId 打开) 进入, 等详情加载完 */
    protected static InPositionDetailActivity detail(String id) {
        InPositionDetailActivity d = open(InPositionDetailActivity.class, new Intent().putExtra("strategyId", id));
        // Non-empty stop-loss text shows that the detail reply has been applied.
        waitFor(() -> !text(d, R.id.tv_stop_loss_price).isEmpty());
        return d;
    }

    /** 点击; 先等过界面 500 毫秒的防连点 */
    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static Intent next(Activity a) {
        // The shadow hands out each started intent once, so consecutive calls return consecutive
        // launches.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static double number(View root, int id) {
        return Double.parseDouble(text(root, id));
    }

    protected static int rows(Activity a, int id) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(id)).getAdapter();
        // A list with no adapter yet counts as zero rows, so waitFor can poll before data arrives.
        return ad == null ? 0 : ad.getItemCount();
    }

    /** 列表第 i 行: 由列表自己的适配器建并绑定 (不论是否在屏内) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View row(Activity a, int id, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        RecyclerView.Adapter ad = rv.getAdapter();
        // Each call creates and binds a new holder, independent of what the RecyclerView has laid
        // out, so repeated calls give different views.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }
}
