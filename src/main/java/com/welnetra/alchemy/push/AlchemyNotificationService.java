/*
 * Turns push intents into notifications, and taps on them into app launches, leaving two decisions
 * to a subclass. onHandleIntent reads the KEY_ACTION extra and routes the receive, open and delete
 * actions to their handlers. The receive and open handlers first parse the JSON in KEY_PUSH_DATA
 * into a NotificationPayload. On receive, the payload is tracked, rebroadcast under its own action
 * if it has one, and offered to onPushReceive; only if that returns false does it become a
 * notification whose tap and dismiss intents carry the incoming extras. On open, onPushOpen may
 * consume the event before the default, which views the payload's URI or launches the app.
 */
package com.welnetra.alchemy.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.welnetra.alchemy.core.AppUtils;
import com.welnetra.alchemy.core.NotificationHelper;
import com.welnetra.alchemy.core.Logger;
import com.welnetra.alchemy.core.AlchemySdk;
import com.welnetra.alchemy.core.PushTracker;
import com.welnetra.alchemy.push.gcm.IntentService;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送通知处理服务，子类通过onPushOpen()与onPushReceive()处理推送的打开与到达事件。
 */
public abstract class AlchemyNotificationService extends IntentService {

    /**
     * 推送信息
     */
    public static final String KEY_PUSH_DATA    = "com.welnetra.alchemy.core.Data";
    /**
     * Extra holding one of the three action strings that onHandleIntent switches on; an intent
     * without it is dropped.
     */
    public static final String KEY_ACTION       = "key_action";
    public static final String ACTION_NOTIFICATION = "com.welnetra.alchemy.AlchemyNotificationService";
    /**
     * Manifest meta-data key that getSmallIconId reads for a custom small icon resource.
     */
    public static final String PROPERTY_PUSH_ICON = "com.welnetra.alchemy.push.notification_icon";

    public static final int ALCHEMY_JOB_ID = 10010;

    private static final String TAG = AlchemyNotificationService.class.getSimpleName();


    public AlchemyNotificationService() {
        super(TAG);
        setIntentRedelivery(true);
    }


    /**
     * Subclass hook that runs after the open is tracked; returning true consumes the tap and skips
     * the default launch in handlePushData.
     */
    protected abstract boolean onPushOpen(Context context, AlchemyNotificationOpenResult alchemyNotificationResult);
    /**
     * Subclass hook that runs after tracking and any action rebroadcast; returning true suppresses
     * the default notification.
     */
    protected abstract boolean onPushReceive(Context context, AlchemyNotificationReceivedResult receivedResult);


/***********************************************************************************************
 *
 * protected
 *
 **********************************************************************************************/
    protected static final int SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT = 38;


/***********************************************************************************************
 *
 * private method
 *
 **********************************************************************************************/
    private void createNotificationChannel(Context context, NotificationChannel notificationChannel) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Android accepts a channel whose id already exists and keeps the user's settings for it,
        // so this call can run for every notification.
        notificationManager.createNotificationChannel(notificationChannel);
    }


    /**
     * 获取通知消息
     * @param context 上下文
     * @param payload 通知
     * @param bundle 放入点击/删除Intent的数据
     * @return 通知构建器，payload为空时返回null
     */
    private NotificationCompat.Builder getNotification(Context context, NotificationPayload payload, Bundle bundle) {

        // A null payload yields a null builder, which pushReceive checks before building.
        if (payload == null) {
            return null;
        }

        String contentTitle = payload.title;
        String contentText = payload.body;

        /* 若title为空使用应用名称 */
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = AppUtils.getAppName(context);
        }

        /* 若contentText为空使用"A new notification."*/
        if (TextUtils.isEmpty(contentText)) {
            contentText = "A new notification.";
        }

        // For example, title "Sale" with an empty body becomes the ticker "Sale: A new
        // notification.".
        String tickerText = String.format(Locale.getDefault(), "%s: %s", contentTitle, contentText);

        // Separate random request codes keep each notification's PendingIntents distinct; action
        // and package are always the same, so with equal codes FLAG_UPDATE_CURRENT would replace
        // the extras of an earlier notification's tap or dismiss intent.
        Random random = new Random();
        int contentIntentRequestCode = random.nextInt();
        int deleteIntentRequestCode = random.nextInt();

        String packageName = context.getPackageName();

        Intent contentIntent = getContentIntent(bundle, packageName);
        Intent deleteIntent = getDeleteIntent(bundle, packageName);

        // FLAG_IMMUTABLE is added only on API 23 and up, where the constant exists.
        PendingIntent pendingContentIntent =
                PendingIntent.getBroadcast(context, contentIntentRequestCode, contentIntent, PendingIntent
                        .FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        PendingIntent pendingDeleteIntent =
                PendingIntent.getBroadcast(context, deleteIntentRequestCode, deleteIntent, PendingIntent
                        .FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        // Stays null below Android O, where the builder ignores the channel id.
        String channelId = null;
        // Android O以上需要使用NotificationChannel创建Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = getNotificationChannel();
            createNotificationChannel(context, notificationChannel);
            channelId = notificationChannel.getId();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder
                // 通知标题
                .setContentTitle(contentTitle)
                // 通知内容
                .setContentText(contentText)
                // ticker,即通知刚显示时，一闪而过的文字
                .setTicker(tickerText)
                // 设置小图标
                .setSmallIcon(getSmallIconId(context))
                // 设置大图标
                .setLargeIcon(getLargeIcon(context))
                // 发送消息PendingIntent.
                .setContentIntent(pendingContentIntent)
                // 取消消息PendingIntent.
                .setDeleteIntent(pendingDeleteIntent)
                // 设置消息是否自动取消。true表示使用后自动取消。
                .setAutoCancel(true)
                // 设置通知颜色
                .setColor(-1)
                // 设置通知发生的时间
                .setWhen(System.currentTimeMillis())
                // 设置通知级别
                .setPriority(NotificationCompat.PRIORITY_MAX);

        if (Build.VERSION.SDK_INT > 16) {
            notificationBuilder.setShowWhen(true);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setCategory(Notification.CATEGORY_STATUS);
        }

        // Bodies over 38 characters get BigTextStyle so the full text shows when expanded; a
        // 40-character body is expanded, while a 38-character one stays on the single-line layout.
        if (contentText.length() > SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT) {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(contentText));
        }

        return notificationBuilder;
    }


    /**
     * Always returns null, so the builder sets no large icon.
     */
    private Bitmap getLargeIcon(Context context) {
        return null;
    }


    /**
     * The OPEN action matches the case in onHandleIntent that calls pushOpen; setPackage limits
     * the broadcast to this app.
     */
    private Intent getContentIntent(Bundle bundle, String packageName) {
        Intent contentIntent = new Intent("com.welnetra.alchemy.push.intent.OPEN");
        // 将推送数据放入Intent中
        contentIntent.putExtras(bundle);
        contentIntent.setPackage(packageName);

        return contentIntent;
    }


    /**
     * Carries the same extras as the content intent but uses the DELETE action, which
     * onHandleIntent routes to pushDismiss.
     */
    private Intent getDeleteIntent(Bundle bundle, String packageName) {
        Intent deleteIntent = new Intent("com.welnetra.alchemy.push.intent.DELETE");
        deleteIntent.putExtras(bundle);
        deleteIntent.setPackage(packageName);

        return deleteIntent;
    }


    /**
     * 从push意图中获取推送数据
     */
    private NotificationPayload getPushData(Intent intent) {
        // A parse error or any other throwable is logged and yields null, so callers only need a
        // null check.
        try {
            JSONObject json = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));

            return new NotificationPayload(json);
        } catch (JSONException e) {
            Logger.e("AlchemyPush", "Unexpected JSONException when receiving push data: ", e);
        } catch (Throwable t) {
            Logger.e("AlchemyPush", "Can not get push data from intent.");
        }

        return null;
    }


    /**
     * The fixed id "alchemy" puts every push into one high-importance channel.
     */
    private NotificationChannel getNotificationChannel() {
        return new NotificationChannel("alchemy", "Push notifications", NotificationManager.IMPORTANCE_HIGH);
    }


    /**
     * 获取通知小图标，未配置时使用默认图标
     */
    private int getSmallIconId(Context context) {
        // A meta-data value of 0, or no meta-data at all, falls back to the app icon.
        int smallIconId = 0;
        Bundle bundle = AppUtils.getMetaData(context);
        if (bundle != null)
            smallIconId = bundle.getInt(PROPERTY_PUSH_ICON);

        if (smallIconId == 0) {
            smallIconId = AppUtils.getAppIconId();
        }

        return smallIconId;
    }

    private void handlePushData(Context context, NotificationPayload push, Bundle extras) {
        String targetUri = push.uri;


        // A non-empty payload URI opens with ACTION_VIEW; otherwise the app's launch activity is
        // started. NEW_TASK is required because the context is a service, not an activity.
        if (!TextUtils.isEmpty(targetUri)) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUri));
            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(urlIntent);
        } else {
            PackageManager packageManager = context.getPackageManager();
            // Null when the package has no launcher activity, in which case nothing is started.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                // REORDER_TO_FRONT brings an existing instance of the launch activity forward
                // instead of stacking another copy.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }


    private void pushDismiss(Context context, Intent intent) {
    }


    private void pushOpen(Context context, Intent intent) {
        AlchemyNotificationOpenResult alchemyNotificationResult = new AlchemyNotificationOpenResult();

        NotificationPayload push = getPushData(intent);

        alchemyNotificationResult.payload = push;

        // An unparseable payload ends the open silently, with no tracking and no subclass hook.
        if (push == null) {
            return;
        }

        // Tracking comes before the subclass hook, so opens are counted even when the subclass
        // consumes them.
        PushTracker.onPushOpened(push.notificationID);

        // 给开发者时间主动处理
        if (onPushOpen(context, alchemyNotificationResult)) {
            return;
        }

        Bundle extras = intent.getExtras();

        handlePushData(context, push, extras);
    }

    private void pushReceive(Context context, Intent intent) {
        AlchemyNotificationReceivedResult result = new AlchemyNotificationReceivedResult();
        NotificationPayload push = getPushData(intent);
        if (push == null) {
            return;
        }

        Logger.v("DAlchemyPush", "Received push data: " + push);

        // Receipt is tracked before the hook, so it is counted even if the subclass suppresses the
        // notification.
        PushTracker.onPushReceived(push.notificationID);

        // 广播通知到达事件
        if (push.action != null) {
            // The broadcast carries all incoming extras, including the raw JSON, under the
            // payload's own action, is limited to this package, and is sent before onPushReceive
            // runs.
            Bundle extras = intent.getExtras();

            Intent hanlderIntent = new Intent();

            if (extras != null)
                hanlderIntent.putExtras(extras);

            hanlderIntent.setAction(push.action);
            hanlderIntent.setPackage(context.getPackageName());

            context.sendBroadcast(hanlderIntent);
        }

        result.payload = push;

        if (onPushReceive(context, result)) {
            return;
        }

        // The incoming extras, KEY_PUSH_DATA included, are copied into the tap and dismiss
        // intents, so pushOpen can parse the same payload later.
        NotificationCompat.Builder builder = getNotification(context, push, intent.getExtras());
        Notification notification = null;
        if (builder != null) {
            notification = builder.build();
        }

        if (notification != null) {
            NotificationHelper.getInstance().showNotification(context, notification);
        }
    }


/***********************************************************************************************
 *
 * override method
 *
 **********************************************************************************************/
    @Override
    protected void onHandleIntent(Intent intent) {
        // Before SDK init nothing is processed, but the wake lock is still released.
        if (!AlchemySdk.isInitialized()) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }
        Logger.d(TAG, "onHandleWork");

        try {
            String action = intent.getStringExtra(KEY_ACTION);
            // Returning here still runs the finally block, so the wake lock is released.
            if (action == null) {
                return;
            }

            switch (action) {
                case "com.welnetra.alchemy.push.intent.RECEIVE": {
                    pushReceive(this, intent);
                    break;
                }
                case "com.welnetra.alchemy.push.intent.OPEN": {
                    pushOpen(this, intent);
                    break;
                }
                case "com.welnetra.alchemy.push.intent.DELETE": {
                    pushDismiss(this, intent);
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions from the handlers, including the subclass hooks, are logged rather than
            // propagated out of onHandleIntent.
            Logger.e(TAG, "Failed to handle push intent: ", e);
        } finally {
            // Releases the wake lock that WakefulBroadcastReceiver holds for this intent on every
            // path through the try.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
