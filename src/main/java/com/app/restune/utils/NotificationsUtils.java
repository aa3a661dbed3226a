/*
 * Checks whether order notifications can reach the user and opens the system screen where the user
 * can turn them on. Both methods branch on Android O, the version that added notification
 * channels. Before O, the check relies only on the app-wide switch, and the settings link falls
 * back to the app's details page.
 */
package com.app.restune.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.app.restune.R;

public final class NotificationsUtils {

    /**
     * The private constructor keeps this helper class from being instantiated.
     */
    private NotificationsUtils() {
    }

    /**
     * True when the app's notifications are on and, where the system has channels, the order
     * channel is not switched off. A channel not created yet counts as on.
     */
    public static boolean isNotificationChannelEnabled(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, so this per-channel check applies only there.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager.getNotificationChannel(context.getString(R.string.default_notification_channel_id));
            // IMPORTANCE_NONE means the user has blocked the channel.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return true;
    }

    public static void goToNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // EXTRA_APP_PACKAGE tells the settings screen which app's notifications to show.
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // Before O there is no per-app notification settings action, so a package: URI opens
            // the app's details screen instead.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        context.startActivity(intent);
    }
}
