/*
 * Posts a notification built from the firing intent's title and msg extras. It is tagged by the
 * title1 extra with a fixed id, so a later alarm with the same title1 replaces the shown
 * notification rather than adding another. Tapping it opens AppActivity and dismisses it.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yw.garden.R;

/**
 * Receives the alarm set by AppActivity.setAlarmOnetoNotification and shows its notification.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "garden";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        // From API 26 a notification with no channel is not shown, so the channel is created on
        // every alarm (creating an existing id again keeps it) before the builder is tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        Intent open = new Intent(context, AppActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent to AppActivity.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("msg"))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        // title1 carries the alarm's action: one notification per action.
        manager.notify(intent.getStringExtra("title1"), 0x101, builder.build());
    }
}
