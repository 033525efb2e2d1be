/*
 * Checks that starting the application sets up both push SDKs, that the launcher opens
 * MainActivity with a filled home list, and that the navigation drawer swaps the content fragment.
 * The launch helper is shared with the other test classes, which build their screens on top of it.
 */
package io.sollanex.sollanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;
import com.onesignal.OneSignal;

import io.sollanex.sollanex.providers.brand.BrandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start through App and the launcher, and the drawer's sections. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Resolves the launcher intent the way the system would and asserts that it targets
     * MainActivity. It then drives that activity through setup so its views exist before any
     * lookup.
     */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startSetsUpPushAndShowsTheHomeList() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // The fields read here on JPushInterface and OneSignal hold what App handed to each SDK
        // when the application was created.
        assertTrue(JPushInterface.debugMode);
        assertSame(app, JPushInterface.initContext);
        assertEquals(app.getString(R.string.onesignal_app_id), OneSignal.appId);
        assertNotNull(OneSignal.notificationOpenedHandler);

        MainActivity activity = launch();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.news_rv);
        // The first page of 10 posts is not there straight after launch, so the count is checked
        // through Wait.until instead of being asserted at once.
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("首页", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerSwitchesSections() {
        MainActivity activity = launch();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        assertEquals(2, drawer.getCount());

        // Fragment commits run later, so without executePendingTransactions the container would
        // still report the previous fragment.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BrandFragment);
        assertEquals("品牌", activity.getSupportActionBar().getTitle());
        assertNotNull(activity.findViewById(R.id.sidebarview));

        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals("首页", activity.getSupportActionBar().getTitle());
    }
}
