/*
 * Stand-in for Azure's notifications library, which no registry serves (see README): the base
 * class the library calls when the device is registered and when a message arrives.
 */
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public class NotificationsHandler {

    public void onRegistered(Context context, String gcmRegistrationId) {
    }

    public void onReceive(Context context, Bundle bundle) {
    }
}
