/*
 * Receives GCM messages and shows each one as a maximum-priority notification whose tap target
 * depends on the message's "action" value. onMessageReceived resolves that value to a
 * PushNotification through the NotificationRepository from DependencyFactory, and falls back to
 * BroadcastPushNotification. sendNotification then builds the notification from the "message"
 * text, with a PendingIntent from buildPendingIntent.
 */
package com.obvetra.vayamoja.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.PushNotification;
import com.obvetra.vayamoja.R;

public class CitRepGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param bundle Data bundle containing message data as key/value pairs.
     *               For Set of keys use bundle.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        final String message = bundle.getString("message");
        final String action = bundle.getString("action");
        NotificationRepository repo = DependencyFactory.getInstance(this).getNotificationRepository();
        // With the repository as shown, the action "broadcast" yields its
        // BroadcastPushNotification. Any other value, or a missing key that gives null, yields
        // null and so reaches the fallback below, which opens the same activity.
        PushNotification pushNotification = repo.getNotificationType(action);
        if (null == pushNotification){
            pushNotification = new BroadcastPushNotification();
        }
        sendNotification(pushNotification, message);
    }

    private void sendNotification(PushNotification pushNotification, String message) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = buildPendingIntent(this, pushNotification.activityToOpen(), pushNotification.parentToAdd());
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.vayamoja_alpha)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message)
                        .setContentIntent(contentIntent)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true);
        // NOTIFICATION_ID is 1 here, the same value VayaNotificationHandler uses, so a new
        // notification replaces one still showing under that id.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private PendingIntent buildPendingIntent(Context ctx, Class activityClass, Class parent) {
        Intent topIntent = new Intent(ctx, activityClass);
        topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // A null parent, which is what BroadcastPushNotification returns, adds nothing, so the
        // stack holds only the target activity. Otherwise addParentStack adds the parent chain the
        // manifest declares for that class ahead of the target, so Back walks up that chain.
        if (parent != null){
            stackBuilder.addParentStack(parent);
        }
        stackBuilder.addNextIntent(topIntent);
        return stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }
}
