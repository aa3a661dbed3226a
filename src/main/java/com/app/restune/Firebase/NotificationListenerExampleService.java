/*
 * Watches notifications posted by any app, through NotificationListenerService, and reacts only to
 * those from two package names treated as this app's own. matchNotificationCode sorts each
 * notification into RESTUNE_CODE or OTHER_NOTIFICATIONS_CODE, and both callbacks branch on that
 * code. If a matching notification's text mentions "ready", or contains the Arabic text in the
 * code, the service opens MainActivity with an alarm flag and an order id taken from the title. It
 * skips this when AlarmActivity or MainActivity is already on top. When a matching notification is
 * removed while another matching one is still showing, it sends a broadcast carrying the code.
 * These callbacks run only after the user grants notification access.
 */
package com.app.restune.Firebase;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.app.restune.ui.activities.AlarmActivity;
import com.app.restune.ui.activities.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NotificationListenerExampleService extends NotificationListenerService {

    private static final String TAG = "NotificationListenerExa";


    /*
        These are the package names of the apps. for which we want to
        listen the notifications
     */
    private static final class ApplicationPackageNames {
        /**
         * Compared with an exact, case-sensitive equals in matchNotificationCode.
         */
        public static final String RESTUNE_PACK_NAME = "net.restune";
    }

    /*
        These are the return codes we use in the method which intercepts
        the notifications, to decide whether we should do something or not
     */
    public static final class InterceptedNotificationCode {
        /**
         * Returned by matchNotificationCode and also sent as the "Notification Code" extra of the
         * removal broadcast.
         */
        public static final int RESTUNE_CODE = 1;
        public static final int OTHER_NOTIFICATIONS_CODE = 2;
    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind " + intent);
        // Only adds a log; the base class binding is what lets the system connect the listener.
        return super.onBind(intent);
    }

    /*
        This is the method that tells when we got a new notification,
        when it was posted
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        int notificationCode = matchNotificationCode(sbn);
        Log.d(TAG, "onNotificationPosted:sbn.getNotification()  " + sbn.getNotification());
        Notification mNotification = sbn.getNotification();
        // Standard keys such as android.title and android.text hold the shown title and text.
        Bundle extras = mNotification.extras;
        Set<String> keys = extras.keySet();
        Iterator<String> it = keys.iterator();
        // Only this app's notifications have their content logged.
        while (notificationCode == InterceptedNotificationCode.RESTUNE_CODE && it.hasNext()){
            String key = it.next();
            Log.d(TAG, "notification bundle -> " + key + ": " + extras.get(key));
        }
        if (notificationCode == InterceptedNotificationCode.RESTUNE_CODE) {
            try {
                // A missing title makes toString throw, which the catch below logs. The order id
                // is the text before the first colon: the title "1234:Order ready" gives "1234",
                // and a title with no colon gives the whole title.
                String title = mNotification.extras.getCharSequence("android.title").toString();
                String[] order_id = title.split(":");
                // Lower-casing makes "Ready" or "READY" match too. A null text skips the launch.
                if (mNotification.extras.getCharSequence("android.text") != null && (mNotification.extras.getCharSequence("android.text").toString().toLowerCase().contains("ready") || mNotification.extras.getCharSequence("android.text").toString().contains("جاهز"))) {
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                    // The class names are compared by whether they contain the simple names. An
                    // empty task list makes get(0) throw, which the catch logs, so nothing starts.
                    if (!taskInfo.get(0).topActivity.getClassName().contains(AlarmActivity.class.getSimpleName()) && !taskInfo.get(0).topActivity.getClassName().contains(MainActivity.class.getSimpleName())) {
                        // MainActivity gets the order id and alarm=true in a new task, marked as a
                        // launcher main entry.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                        intent.putExtra("order_id", order_id[0]);
                        intent.putExtra("alarm", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_MAIN);

                        intent.addCategory(Intent.CATEGORY_LAUNCHER);

                        startActivity(intent);


                    }

                }

            } catch (Exception ex) {
                // Any failure in the matching path is only logged; the notification itself is left
                // alone.
                Log.d(TAG, "onNotificationPosted:Exception " + ex.getMessage());

            }
        }

    }

    /*
        This is the method that is called after the notification disappear from notifications bar,
        e.g. after the user swipes left or right etc
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        int notificationCode = matchNotificationCode(sbn);
        // Removals from other apps are ignored.
        if (notificationCode != InterceptedNotificationCode.OTHER_NOTIFICATIONS_CODE) {
            // Lists the notifications still showing after this removal.
            StatusBarNotification[] activeNotifications = this.getActiveNotifications();

            if (activeNotifications != null && activeNotifications.length > 0) {
                for (int i = 0; i < activeNotifications.length; i++) {
                    if (notificationCode == matchNotificationCode(activeNotifications[i])) {
                        // The action string is this class's full name. The break after the
                        // broadcast means each removal sends at most one broadcast.
                        Intent intent = new Intent("com.app.restune.Firebase.NotificationListenerExampleService");
                        intent.putExtra("Notification Code", notificationCode);
                        sendBroadcast(intent);
                        break;
                    }
                }
            }
        }
    }

    private int matchNotificationCode(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();

        // The first check is case-sensitive and the second ignores case. Both return the same
        // code, so either package counts as this app.
        if (packageName.equals(ApplicationPackageNames.RESTUNE_PACK_NAME)) {
            return (InterceptedNotificationCode.RESTUNE_CODE);
        } else if (packageName.equalsIgnoreCase("com.app.restune")) {
            return (InterceptedNotificationCode.RESTUNE_CODE);
        } else {
            return (InterceptedNotificationCode.OTHER_NOTIFICATIONS_CODE);
        }
    }
}
