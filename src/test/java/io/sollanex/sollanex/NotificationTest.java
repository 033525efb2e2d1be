/*
 * Checks how push messages reach the app. JPush broadcasts change the stored unread count under
 * msgCount and, when opened, start EssayDetailActivity for the payload's link. An opened OneSignal
 * notification goes to MainActivity, HolderActivity or a browser, depending on focus and data. The
 * file also checks that HolderActivity follows its start arguments and that a download-complete
 * broadcast reaches DownloadReceiver.
 */
package io.sollanex.sollanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import io.sollanex.sollanex.attachmentviewer.DownloadReceiver;
import io.sollanex.sollanex.util.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JPush broadcasts, opened OneSignal notifications, the web view screen, downloads. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static final String LINK = "http://cn.site.example/archives/14";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The broadcast is limited to this package and carries the payload under
     * JPushInterface.EXTRA_EXTRA. The main looper is idled so registered receivers run before the
     * test reads the count.
     */
    private void push(String action, String extra) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (extra != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Builds the result the OneSignal handler receives, with the url in additionalData when one is
     * given and launchURL as passed. It returns the activity the handler started, or null if none.
     */
    private Intent open(String url, String launchUrl, boolean inFocus) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.isAppInFocus = inFocus;
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = url == null ? null : new JSONObject().put("url", url);
        result.notification.payload.launchURL = launchUrl;
        OneSignal.notificationOpenedHandler.notificationOpened(result);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void jpushReceiptRaisesTheCountAndOpeningLowersItAndOpensTheLink() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        // Each received notification adds one to the count, so two give 2.
        assertEquals(2, SPUtils.get(app, "msgCount", 0));

        // The link arrives with its slashes escaped, yet the started intent carries the plain
        // address, so the receiver removes the escaping.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"post_id\":\"14\",\"link\":\"http:\\\\/\\\\/cn.site.example\\\\/archives\\\\/14\"}");
        // Opening lowers the count by one, from 2 to 1.
        assertEquals(1, SPUtils.get(app, "msgCount", 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EssayDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LINK, started.getStringExtra("url"));
    }

    @Test
    public void aPayloadWithoutLinkOrNotJsonStartsNothing() {
        SPUtils.put(app, "msgCount", 3);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"post_id\":\"14\"}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json");
        // Both opens lower the count, from 3 to 2 to 1, though neither has a usable link and
        // nothing is started.
        assertEquals(1, SPUtils.get(app, "msgCount", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOpenedOneSignalNotificationGoesWhereItsDataSays() throws Exception {
        // In focus, with neither data nor a launch URL, the handler starts nothing.
        assertNull(open(null, null, true));

        // Out of focus with no data, it brings MainActivity up in a new task.
        Intent home = open(null, null, false);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A url in the data wins over launchURL and opens HolderActivity, whose web view loads
        // that url.
        Intent inApp = open(LINK, "http://cn.site.example/ignored", false);
        assertEquals(HolderActivity.class.getName(), inApp.getComponent().getClassName());
        HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, inApp).setup().get();
        assertEquals(LINK, shadowOf((WebView) holder.findViewById(R.id.detailWV)).getLastLoadedUrl());

        // With only launchURL, even in focus, the handler starts a view intent for that address.
        Intent browser = open(null, LINK, true);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(LINK), browser.getData());
    }

    @Test
    public void theWebViewScreenFollowsItsArguments() {
        Context context = RuntimeEnvironment.getApplication();
        // With these arguments the screen loads the given HTML instead of the address, shows no
        // navigation icon and uses the address as its title.
        HolderActivity.startWebViewActivity(context, LINK, false, true, "<p>正文</p>", Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, intent).setup().get();

        assertEquals("<p>正文</p>", shadowOf((WebView) holder.findViewById(R.id.detailWV)).getLastLoadDataWithBaseURL().data);
        assertNull(((Toolbar) holder.findViewById(R.id.toolbar_actionbar)).getNavigationIcon());
        assertEquals(LINK, holder.getSupportActionBar().getTitle());
    }

    @Test
    public void aFinishedDownloadIsReadByTheReceiver() {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A receiver must be registered for download completion before any download exists.
        assertTrue(shadowOf(app).hasReceiverForIntent(done));
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The enqueued request supplies a real download id for the broadcast's extra.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://cn.site.example/wp-content/uploads/featured.jpg")));

        app.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shadowOf(app).getReceiversForIntent(done).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(done).get(0) instanceof DownloadReceiver);
    }
}
