/*
 * Application setup that installs MultiDex, starts the OneSignal and JPush push services, and
 * routes opened OneSignal notifications to a screen. attachBaseContext installs MultiDex before
 * onCreate runs. The handler picks its target from the notification: a url in additionalData
 * first, then the launch URL, and otherwise the main screen.
 */
package io.sollanex.sollanex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class App extends Application {

    String cacheDir = Environment.getExternalStorageDirectory().getPath();
    String downloadFileDir = Environment.getExternalStorageDirectory().getPath() + "/okHttp_download/";

    @Override
    public void onCreate() {
        super.onCreate();
        // OneSignal is initialised only when an app id string is configured, whereas JPush starts
        // regardless.
        if (!TextUtils.isEmpty(getString(R.string.onesignal_app_id))) {
            OneSignal.init(this, getString(R.string.onesignal_google_project_number), getString(R.string.onesignal_app_id), new NotificationHandler());
        }

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                String appUrl = null;
                JSONObject data = result.notification.payload.additionalData;
                if (data != null) {
                    // optString with a null fallback leaves appUrl null when the key is absent,
                    // which selects the launch-URL or main-screen branch below.
                    appUrl = data.optString("url", null);
                }

                String browserUrl = result.notification.payload.launchURL;

                if (appUrl == null && browserUrl == null) {
                    // 通知不带链接时，若App不在前台则打开首页
                    if (!result.notification.isAppInFocus) {
                        Intent i = new Intent(App.this, MainActivity.class);
                        // NEW_TASK is required to start an activity from the Application context,
                        // and CLEAR_TASK replaces any existing task with the new screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                } else if (appUrl != null) {
                    // 利用 推送带的 url 启动WebView activity
                    HolderActivity.startWebViewActivity(App.this, appUrl, false, false, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    // 如果没在推送上添加网页data值在additionalData中时, 可以从这个网址打开
                    // 此时这个url是App外部引入的url
                    HolderActivity.startWebViewActivity(App.this, browserUrl, true, false, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            } catch (Throwable throwable) {
                // Any failure while reading the payload or starting an activity is printed and
                // swallowed, so it does not propagate out of the handler.
                throwable.printStackTrace();
            }
        }
    }

}
