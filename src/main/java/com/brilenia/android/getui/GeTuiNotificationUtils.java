/*
 * Builds and posts status-bar notifications: simpleNotify posts a fixed sample, while baseNotify
 * parses a JSON push payload into NotifyEntity, fills the builder from its fields and picks the
 * tap target by msgType. Types 4, 10, 11 and 8 open their own screens; any other type, including
 * none, goes through setAction, which builds a launcher-style MainActivity intent and, for type
 * "1", also posts a SUBSCRIBE_STATUS event on the default EventBus. Each baseNotify notification
 * gets a random id, so new posts do not replace older ones unless the ids happen to match.
 */
package com.brilenia.android.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.brilenia.android.R;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.event.MessageEventType;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.ui.main.message.StrategyDynamicsActivity;
import com.brilenia.android.ui.main.message.SystemNewsActivity;
import com.brilenia.android.ui.main.mine.SubscribeActivity;
import com.brilenia.android.ui.main.strategy.InPositionDetailActivity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Notification实现通知功能
 */
public class GeTuiNotificationUtils {

    /**
     * 简单通知
     *
     * @param context
     */
    public void simpleNotify(Context context) {
        // 1.获取NotificationManager
        NotificationManager notifyManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 2.实例化Notification.Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Fixed sample text that depends on no input; because the notification id passed to notify
        // is always 1, each call replaces the previous sample notification.
        builder.setTicker("简单Notification");
        builder.setContentTitle("标题");
        builder.setContentText("通知内容");
        builder.setSubText("这里显示的是通知第三行内容！");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.icon_logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo));
        // 设置PendingIntent
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 1 with no flags means that a later call with an equal intent gets back the
        // existing PendingIntent unchanged.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, 0);

        builder.setContentIntent(pIntent);
        // 设置通知默认效果
        builder.setDefaults(Notification.DEFAULT_ALL); // 声音、闪烁和振动
        // 3.创建Notification
        Notification notification = builder.build();
        // 4.发送通知
        notifyManager.notify(1, notification);

    }

    /**
     * 普通通知 通知栏
     *
     * @param context
     * @param content 样例：
     *                {"msgType":"4","needSound":true,"ticker":"有订阅记录发生变更啦", "title":"订阅通知", "content":"有订阅记录发生变更啦","relationId":"1","subtext":""}
     */
    public void baseNotify(Context context, String content) {

        LogUtils.e("GetuiSdkDemo", "baseNotify -> " + content);

        // Any parse exception is only logged and leaves entity null, so a malformed payload posts
        // nothing.
        NotifyEntity entity = null;
        try {
            entity = JSON.parseObject(content, NotifyEntity.class);
        } catch (Exception e) {
            LogUtils.d("GetuiSdkDemo", "对象解析失败");
        }
        if (entity != null) {
            // 1.获取NotificationManager
            NotificationManager notifyManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 2.实例化Notification.Builder
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The ticker falls back to the title when no ticker is given, while the title itself
            // is set whether or not it is empty.
            if (StringUtils.isEmpty(entity.getTicker())) {
                builder.setTicker(entity.getTitle());
            } else {
                builder.setTicker(entity.getTicker());
            }
            builder.setContentTitle(entity.getTitle());
            // Content and subtext are set only when they are non-empty, so blank fields leave
            // those lines off the notification.
            if (!StringUtils.isEmpty(entity.getContent())) {
                builder.setContentText(entity.getContent());
            }
            if (!StringUtils.isEmpty(entity.getSubtext())) {
                builder.setSubText(entity.getSubtext());
            }
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.icon_logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo));
            // Without needSound no defaults are set, so this builder adds no default sound,
            // vibration or lights.
            if (entity.isNeedSound()) {
                //声音，震动，闪光
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            }

            // 设置PendingIntent
            PendingIntent pIntent;
            // 没有消息类型时按空类型处理，走默认分支
            String msgType = entity.getMsgType() == null ? "" : entity.getMsgType();
            // A switch on a null String would throw NullPointerException, which is the reason for
            // the normalisation above; for example, msgType "4" opens SubscribeActivity, while "1"
            // or a missing type reaches default.
            switch (msgType) {
                case "4": //有订阅记录发生变更
                    Intent intent = new Intent(context, SubscribeActivity.class).putExtra("INTENT_TYPE_SUB", INTENT_TYPE_SUB);
                    // The extra "INTENT_TYPE_SUB" carries "4". Request code 0 with FLAG_UPDATE_CURRENT
                    // means a newer notification of this type replaces the extras in the older
                    // one's PendingIntent, because extras do not tell PendingIntents apart.
                    pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;

                // Request code 0 is shared with types 4 and 8, but the target classes differ, so
                // their PendingIntents stay separate.
                case "10": //策略动向
                    Intent intent10 = new Intent(context, StrategyDynamicsActivity.class);
                    pIntent = PendingIntent.getActivity(context, 0, intent10, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;

                case "11": //持仓详情
                    // The extra strategyId comes from relationId. Each strategy gets its own request
                    // code (relationId's hash), so an older detail notification keeps its strategyId.
                    Intent intent11 = new Intent(context, InPositionDetailActivity.class)
                            .putExtra("strategyId", entity.getRelationId())
                            .putExtra("INTENT_TYPE_INPOSITION_DETIAL", INTENT_TYPE_INPOSITION_DETIAL);
                    // Worked example: relationId "1" gives "1".hashCode() = 49 as the request
                    // code; String.valueOf turns a null relationId into "null", so hashCode never
                    // runs on null.
                    pIntent = PendingIntent.getActivity(context, String.valueOf(entity.getRelationId()).hashCode(), intent11, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;

                case "8": //系统通知
                    Intent intent8 = new Intent(context, SystemNewsActivity.class);
                    pIntent = PendingIntent.getActivity(context, 0, intent8, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;

                default:
                    // The request code is a random value from 0 to 999, so default-branch
                    // notifications usually get distinct PendingIntents; setAction runs right
                    // here, so the type "1" event is posted when the notification is built, not
                    // when it is tapped.
                    pIntent = PendingIntent.getActivity(context, (int) (Math.random() * 1000), setAction(context, entity.getMsgType()), PendingIntent.FLAG_UPDATE_CURRENT);
            }

            builder.setContentIntent(pIntent);
            // Maximum priority ranks the notification first in the shade on systems that honour
            // builder priority.
            builder.setPriority(Notification.PRIORITY_MAX);
            // 3.创建Notification
            Notification notification = builder.build();

            // 4.发送通知
            notifyManager.notify((int) (Math.random() * 100000), notification);
        }
    }

    /**
     * Every branch yields the same MainActivity intent with MAIN action, LAUNCHER category and
     * NEW_TASK plus RESET_TASK_IF_NEEDED, which is how a launcher starts the app, so a tap returns
     * to the app's task. The only difference between branches is the EventBus post for type "1".
     */
    private Intent setAction(Context context, String msgType) {
        Intent intent;
        if (StringUtils.isEmpty(msgType)) {
            intent = new Intent(context, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        } else if (msgType.equals(GeTuiMsgType.SUBSCRIBE_STATUS)) { // 订阅状态发生变化
            // Subscribers listening for SUBSCRIBE_STATUS learn of the change as soon as the
            // notification is being prepared, before the user taps it.
            MessageEvent me = new MessageEvent();
            me.setType(MessageEventType.SUBSCRIBE_STATUS);
            EventBus.getDefault().post(me);
            intent = new Intent(context, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

    /** 订阅详情 */
    public static final String INTENT_TYPE_SUB = "4";

    /** 持仓详情 */
    public static final String INTENT_TYPE_INPOSITION_DETIAL = "6";

}
