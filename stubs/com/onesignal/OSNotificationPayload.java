package com.onesignal;

import org.json.JSONObject;

/** Stand-in (OneSignal SDK): a notification's data and launch URL. */
public class OSNotificationPayload {
    public JSONObject additionalData;
    public String launchURL;
}
