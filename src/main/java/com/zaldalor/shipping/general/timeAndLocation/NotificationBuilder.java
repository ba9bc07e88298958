/*
 * Builds the ongoing, service-category notification that a foreground service shows, with the
 * given icon and the channel name as its text. On Android O and later it first registers a silent
 * channel, with importance none and private lock-screen visibility, and then uses that channel's
 * id. Older versions have no channels, so the id stays empty there.
 */
package com.zaldalor.shipping.general.timeAndLocation;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationBuilder {
    public static Notification build(Context context, String channelName, String channelId, int smallIcon) {
        String notificationChannelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelId = createNotificationChannel(context, channelName, channelId);
        }
        return new NotificationCompat.Builder(context, notificationChannelId)
                .setOngoing(true)
                .setSmallIcon(smallIcon)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentText(channelName)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static String createNotificationChannel(Context context, String channelName, String channelId){
        int importance = NotificationManager.IMPORTANCE_NONE;
        // Creating a channel whose id already exists does not add a second one, so build can run
        // on every service start without piling up channels.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(notificationChannel);
        // Returns the id it was given, which build then hands to the compat builder.
        return channelId;
    }
}
