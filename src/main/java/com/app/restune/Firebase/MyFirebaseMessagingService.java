/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed token is saved through SharedPrefs, and
 * each incoming data message can start an alarm screen, record a cancelled order and show a system
 * notification. sendNotification reads type, order_id, title and body from the message's data map.
 * For type "ready", matched ignoring case, it posts a MessageEvent with the order id on the
 * default EventBus and starts AlarmActivity, but only when the alarm setting is on or the
 * first-time flag is off. Type "cancel" stores the order id as cancelled. After these checks,
 * every message is shown as a high-priority notification that opens MainActivity.
 */
package com.app.restune.Firebase;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.restune.R;
import com.app.restune.model.MessageEvent;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.activities.AlarmActivity;
import com.app.restune.ui.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stores the new registration token locally so the rest of the app can read it.
        SharedPrefs.saveUserToken(this, token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every message goes through here, including ones with no type, so each one ends in a
        // notification.
        sendNotification(remoteMessage);
    }

    private void sendNotification(RemoteMessage message) {
        Log.e("sendNotification: ",message.getData().toString());
        String type = message.getData().get("type");
        String order_id = message.getData().get("order_id");
        // A null type skips both branches below, but the notification is still built.
        if (type != null && type.equalsIgnoreCase("ready") && (SharedPrefs.getAlarm(getApplicationContext()) || !SharedPrefs.getFirstTime(getApplicationContext()))) {

            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            // Asks for at most one task, the one in front. Since Android 5.0 this lists only the
            // app's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setOrderId(order_id);
            // Subscribers registered on the default bus at this moment receive the order id.
            EventBus.getDefault().post(messageEvent);

            // With no running task (the app was closed) there is no top activity to compare.
            if (taskInfo.isEmpty() || !taskInfo.get(0).topActivity.getClassName().equalsIgnoreCase(AlarmActivity.class.getName())) {
                Intent intent = new Intent(getApplicationContext(), AlarmActivity.class);
                intent.putExtra("order_id", order_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }
            // Runs whatever activity is on top, after the conditional start above, so
            // AlarmActivity always gets the order id.
            Intent dialogIntent = new Intent(this, AlarmActivity.class);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("order_id",order_id);
            startActivity(dialogIntent);

        }
        if(type != null && type.equalsIgnoreCase("cancel")){
            SharedPrefs.saveCaneledOrders(getApplicationContext(),order_id);
        }
        // Request code 0 with the same MainActivity intent maps every notification to one
        // PendingIntent. FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Title and body come from the data map, not from a notification payload. With
        // setAutoCancel(false), tapping leaves the notification in place.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("body"))
                .setAllowSystemGeneratedContextualActions(false)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setSound(defaultSoundUri)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setLights(Color.RED, 3000, 3000).setPriority(NotificationCompat.PRIORITY_HIGH).setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8.0 a notification needs a channel. Re-creating an existing channel id does
        // not reset its importance, so the settings here mainly apply on first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id), message.getData().get("body"), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            // The id is the hash of the message id, so distinct messages show separately, while a
            // repeated message id replaces the earlier notification.
            notificationManager.notify(message.getMessageId().hashCode(), notificationBuilder.setChannelId(channel.getId()).build());
        } else
            notificationManager.notify(message.getMessageId().hashCode(), notificationBuilder.build());
    }
}
