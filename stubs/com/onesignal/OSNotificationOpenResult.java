package com.onesignal;

/** Stand-in (OneSignal SDK): an opened notification. */
public class OSNotificationOpenResult {
    public OSNotification notification;
}
