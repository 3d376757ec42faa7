/*
 * Posts a system notification built from a StatusNotification's title and text resources; tapping
 * it opens the given activity class with its declared parent activities rebuilt beneath it in the
 * back stack. init must run before sendNotification, because the builder, the intent and the task
 * stack all need the stored context.
 */
package ru.fenvavo.store.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import ru.fenvavo.store.R;
import ru.fenvavo.store.status.StatusNotification;

public class OwnNotificationManager {

    private Context context;
    private NotificationManager notificationManager;

    public void init(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public void sendNotification(StatusNotification statusNotification, Class cls) {
        // UNKNOWN posts nothing at all.
        if (statusNotification != StatusNotification.UNKNOWN) {
            Notification.Builder mBuilder = new Notification.Builder(context)
                    .setContentTitle(context.getString(statusNotification.getTitle()))
                    .setContentText(context.getString(statusNotification.getText()))
                    .setSmallIcon(R.drawable.no_app_icon);

            Intent resultIntent = new Intent(context, cls);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(cls);
            stackBuilder.addNextIntent(resultIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent and refreshes
            // its extras on each call.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With the fixed id 1, each new notification replaces the one shown before instead of
            // adding another.
            notificationManager.notify(1, mBuilder.build());
        }
    }
}
