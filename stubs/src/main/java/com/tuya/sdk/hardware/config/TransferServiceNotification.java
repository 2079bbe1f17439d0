/*
 * Stand-in for the maker SDK's notification of its LAN transfer service (the id and notification it
 * would show in the foreground).
 */
package com.tuya.sdk.hardware.config;

import android.app.Notification;

public final class TransferServiceNotification {

    private static final TransferServiceNotification INSTANCE = new TransferServiceNotification();

    private int notificationId;
    private Notification notification;

    public static TransferServiceNotification getInstance() {
        return INSTANCE;
    }

    public void setNotification(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
    }
}
