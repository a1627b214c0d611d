package com.obvetra.vayamoja;

/**
 * Use for notifications from the google cloud messaging service
 */
public interface PushNotification {

    /**
     * Each implementation maps a push action to the activities it opens.
     */
    String action();

    Class activityToOpen();

    /*
     *  if child activity can be nested as children then must have a parent class
     *
     * */
    Class parentToAdd();
}
