/*
 * Stand-in for the maker SDK's notification of its foreground services; the app sets none, so it
 * is id 0 and no notification.
 */
package com.tuya.smart.sdk.constant;

import android.app.Notification;

public final class ServiceNotification {

    private static final ServiceNotification INSTANCE = new ServiceNotification();

    private int notificationId;
    private Notification notification;

    public static ServiceNotification getInstance() {
        return INSTANCE;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public Notification getNotification() {
        return notification;
    }
}
