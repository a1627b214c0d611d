/*
 * Stand-in for Azure's notifications library, which no registry serves (see README): keeps the
 * app's handler class, gets a registration id for the sender from InstanceID off the main thread
 * and hands it to a new handler's onRegistered.
 */
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class NotificationsManager {
    static final String PREFS = "com.microsoft.windowsazure.notifications";
    static final String HANDLER_CLASS = "handlerClass";

    public static void handleNotifications(final Context context, final String senderId,
                                           final Class<? extends NotificationsHandler> notificationsHandlerClass) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(HANDLER_CLASS, notificationsHandlerClass.getName()).commit();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return InstanceID.getInstance(context).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                } catch (Exception e) {
                    Log.e("NotificationsManager", "no registration id", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                NotificationsHandler handler = handler(context);
                if (registrationId != null && handler != null) {
                    handler.onRegistered(context, registrationId);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** A new instance of the kept handler class, or null when none is kept. */
    static NotificationsHandler handler(Context context) {
        String name = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(HANDLER_CLASS, null);
        try {
            return name == null ? null : (NotificationsHandler) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e("NotificationsManager", "no handler " + name, e);
            return null;
        }
    }
}
