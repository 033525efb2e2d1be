package com.onesignal;

/** Stand-in (OneSignal SDK): a notification and whether the app was in front. */
public class OSNotification {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
}
