/*
 * Stand-in for Azure's notifications library, which no registry serves (see README): receives GCM
 * messages and hands each one's extras to the handler class that NotificationsManager keeps.
 */
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationsHandler handler = NotificationsManager.handler(context);
        if (handler != null) {
            handler.onReceive(context, intent.getExtras() == null ? new Bundle() : intent.getExtras());
        }
    }
}
