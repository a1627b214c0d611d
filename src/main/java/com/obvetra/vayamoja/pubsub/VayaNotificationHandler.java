/*
 * Handles pushes delivered through NotificationsHandler. Once the device has a GCM registration
 * id, it registers that id with the mobile service under the tags "all" and "android". Each
 * message it receives then becomes a system notification that opens SearchableActivity. onReceive
 * stores the context in the ctx field before calling sendNotification, which reads that field, so
 * this order must hold.
 */
package com.obvetra.vayamoja.pubsub;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.TaskHelper;
import com.obvetra.vayamoja.search.SearchableActivity;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.notifications.NotificationsHandler;

public class VayaNotificationHandler extends NotificationsHandler {
  public static final int NOTIFICATION_ID = 1;
  private NotificationManager mNotificationManager;
  NotificationCompat.Builder builder;

  Context ctx;

  @Override
  public void onRegistered(final Context context, final String gcmRegistrationId) {
    super.onRegistered(context, gcmRegistrationId);
    // Registration runs off the main thread inside an AsyncTask handed to TaskHelper.execute. Any
    // exception there is only logged, so the caller is never told that registration failed.
    TaskHelper.execute(new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        try {
          MobileServiceClient mClient = DependencyFactory.getInstance(context).getMobileServiceClient();
          String[] tags = {"all", "android"};
          mClient.getPush().register(gcmRegistrationId, tags);
        }catch(Exception e){
          Log.e("push registration error", e.toString());
        }
        return null;
      }
    });
  }

    @Override
    public void onReceive(Context context, Bundle bundle) {

        ctx = context;
        String nhMessage = bundle.getString("alert");
        String action = bundle.getString("action");

        sendNotification(nhMessage, action);

    }

    private void sendNotification(String msg, String action) {
      mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    PendingIntent contentIntent = buildPendingIntent(ctx, SearchableActivity.class);

      NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(ctx)
                    .setSmallIcon(R.mipmap.system_notification)
                    .setContentTitle("VayaMoja")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("New notification"))
                    .setContentText("New notification")
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);

      // Because NOTIFICATION_ID is fixed, a new notification replaces one still showing under that
      // id instead of stacking beside it.
      mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
  }


  private PendingIntent buildPendingIntent(Context ctx, Class activityClass){
    Intent topIntent = new Intent(ctx, activityClass);
    // If SearchableActivity is already in the task, CLEAR_TOP closes the activities above it.
    // SINGLE_TOP then hands the intent to the existing instance instead of creating a new one.
    topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
    stackBuilder.addNextIntent(topIntent);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and updates it,
    // rather than creating another.
    return stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
    );
  }
}
