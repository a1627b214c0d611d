/*
 * Describes the "broadcast" push type. It opens SearchableActivity and adds no parent, so the back
 * stack holds that activity alone.
 */
package com.obvetra.vayamoja.push;

import com.obvetra.vayamoja.PushNotification;
import com.obvetra.vayamoja.search.SearchableActivity;

public class BroadcastPushNotification implements PushNotification {

    @Override
    public String action() {
        return "broadcast";
    }

    @Override
    public Class activityToOpen() {
        return SearchableActivity.class;
    }

    @Override
    public Class parentToAdd() {
        return null;
    }
}
