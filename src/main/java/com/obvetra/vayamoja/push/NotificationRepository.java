/*
 * Looks up a push type by a linear search over a fixed one-element array, comparing action strings
 * exactly. A null or unmatched action returns null.
 */
package com.obvetra.vayamoja.push;

import com.obvetra.vayamoja.PushNotification;

public class NotificationRepository {
    private PushNotification[] notifications = new PushNotification[] {
            new BroadcastPushNotification()
    };

    public PushNotification getNotificationType(String action){
        for (PushNotification pushNotification : notifications) {
            if (pushNotification.action().equals(action)){
                return pushNotification;
            }
        }
        return null;
    }
}
