package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal SDK, whose served build needs Google Play services and Firebase:
 * init keeps the app id and the opened-notification handler, so that an opened notification (the
 * service's part, played by a caller) reaches the app's handler.
 */
public class OneSignal {
    public static String appId;
    public static NotificationOpenedHandler notificationOpenedHandler;

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId,
                            NotificationOpenedHandler handler) {
        appId = oneSignalAppId;
        notificationOpenedHandler = handler;
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }
}
