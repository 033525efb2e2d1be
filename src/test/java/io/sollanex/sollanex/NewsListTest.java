/*
 * Exercises MainFragment's post list. It covers the first page of 10, storing the list for later
 * starts, pull-to-refresh, paging to the last page, category and search lists, opening a post, and
 * failures with the network off. Requests are counted through log lines tagged push_url---->, one
 * per request, compared before and after an action.
 */
package io.sollanex.sollanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;


import io.sollanex.sollanex.drawer.NavItem;
import io.sollanex.sollanex.providers.wordpress.ui.WordpressDetailActivity;
import io.sollanex.sollanex.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** MainFragment's list against the local WordPress. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    /**
     * The base address a category entry passes in; the page number follows the trailing page=.
     */
    private static final String HOME = "http://cn.site.example/wp-json/wp/v2/posts/?per_page=10&_embed=1&page=";

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.news_rv);
    }

    /**
     * Only laid-out children are read, so this gives the visible titles, not every adapter item.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static MainActivity loadedHome() {
        MainActivity activity = AppStartTest.launch();
        Wait.until(() -> list(activity).getAdapter().getItemCount() == 10);
        return activity;
    }

    private static int requests() {
        return ShadowLog.getLogsForTag("push_url---->").size();
    }

    @Test
    public void homeListShowsPageOneWithTitlesDatesAndThumbnails() {
        MainActivity activity = AppStartTest.launch();
        RecyclerView list = list(activity);
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        View first = list.getChildAt(0);
        assertEquals("华为智能汽车解决方案发布", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.date)).getText().toString().contains("2026"));
        ImageView thumb = (ImageView) first.findViewById(R.id.thumbImage);
        Wait.until(() -> thumb.getDrawable() != null);
    }

    @Test
    public void aLaterStartShowsTheStoredListAtOnce() {
        MainActivity first = loadedHome();
        // Page one is stored under essayList as JSON beginning with the post whose id is 14.
        assertTrue(((String) SPUtils.get(first, "essayList", "")).startsWith("[{\"id\":14,"));
        int before = requests();

        MainActivity second = AppStartTest.launch();
        // The count is asserted right after launch and no request is logged, so the second start
        // shows the stored list without going to the server.
        assertEquals(10, list(second).getAdapter().getItemCount());
        assertEquals(before, requests());
    }

    @Test
    public void pullingDownReloadsPageOne() {
        MainActivity activity = loadedHome();
        RecyclerView list = list(activity);
        int before = requests();

        // The swipe starts near the top and moves down in 40 px steps from 60 to 420, ten moves in
        // all, far enough to trigger a refresh.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 420, 0));

        // Exactly one new request follows, and it asks for page 1 again.
        assertEquals(before + 1, requests());
        assertTrue(ShadowLog.getLogsForTag("push_url---->").get(before).msg.endsWith("page=1"));
        Wait.until(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("华为智能汽车解决方案发布", titles(list).get(0));
    }

    @Test
    public void loadMoreAppendsPageTwoThenStopsAtTheLastPage() {
        MainActivity activity = loadedHome();
        RecyclerView list = list(activity);

        // Scrolling 100000 px reaches the bottom whatever the row heights, which asks for page 2;
        // its 4 posts bring the total to 14.
        list.scrollBy(0, 100_000);
        Wait.until(() -> list.getAdapter().getItemCount() == 14);

        int before = requests();
        list.scrollBy(0, 100_000);
        // Page 3 is already requested when the scroll returns. It brings nothing new and logs
        // under Info_more------>, so the list stays at 14 items.
        assertTrue(ShadowLog.getLogsForTag("push_url---->").get(before).msg.endsWith("page=3"));
        Wait.until(() -> !ShadowLog.getLogsForTag("Info_more------>").isEmpty());
        assertEquals(14, list.getAdapter().getItemCount());

        // Scrolling away and back to the bottom after the last page makes no further request, so
        // loading stops once an empty page has come back.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100_000);
        assertEquals(before + 1, requests());
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryListShowsOnlyThatCategory() {
        MainActivity activity = AppStartTest.launch();
        // The NavItem carries the same base address with category 2. Replacing the fragment makes
        // the list load that category: 4 posts, each title containing the entry's name.
        activity.menuItemClicked(Collections.singletonList(new NavItem("华为", MainFragment.class, HOME, "2")), 0, true);
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = list(activity);
        Wait.until(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        for (String title : titles(list)) {
            assertTrue(title, title.contains("华为"));
        }
    }

    @Test
    public void aFailedCategoryRequestEmptiesTheStoredRows() throws Exception {
        MainActivity activity = loadedHome();
        Wait.offline(() -> {
            // The category request fails while the stored home rows are shown; after the error log
            // and an idle, no rows remain on screen.
            activity.menuItemClicked(Collections.singletonList(new NavItem("华为", MainFragment.class, HOME, "2")), 0, true);
            activity.getSupportFragmentManager().executePendingTransactions();
            Wait.until(() -> !ShadowLog.getLogsForTag("Info_error------>").isEmpty());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(0, list(activity).getChildCount());
        });
    }

    @Test
    public void searchShowsMatchesAndLaterPagesFollowTheSearch() {
        MainActivity activity = loadedHome();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_actionbar);
        SearchView search = (SearchView) toolbar.getMenu().getItem(0).getActionView();
        RecyclerView list = list(activity);

        search.setQuery("Electric", true);
        // Three matches fill a single short page, and each shown title contains the query.
        Wait.until(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        for (String title : titles(list)) {
            assertTrue(title, title.contains("Electric"));
        }

        // every post's footer names the source: 14 matches, so a second page follows
        search.setQuery("Brand", true);
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        int before = requests();
        list.scrollBy(0, 100_000);
        // The next page keeps the query: the request ends with search=Brand&page=2, and its 4
        // posts bring the list to 14.
        assertTrue(ShadowLog.getLogsForTag("push_url---->").get(before).msg.endsWith("search=Brand&page=2"));
        Wait.until(() -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void tappingARowOpensThePost() {
        MainActivity activity = loadedHome();
        // Clicking the row's item_news view starts WordpressDetailActivity. Its title comes from
        // the post, and its action bar title matches the section title shown on the home screen.
        list(activity).getChildAt(0).findViewById(R.id.item_news).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordpressDetailActivity.class.getName(), opened.getComponent().getClassName());
        WordpressDetailActivity detail = Robolectric.buildActivity(WordpressDetailActivity.class, opened).setup().get();
        assertEquals("华为智能汽车解决方案发布", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("首页", detail.getSupportActionBar().getTitle());
        // The post body is loaded as HTML data with a base URL, so the paragraph tag is looked for
        // in that data.
        String html = shadowOf((WebView) detail.findViewById(R.id.detailWV)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>"));
    }

    @Test
    public void aFailedRequestHidesTheProgressAndStoresNothing() throws Exception {
        Wait.offline(() -> {
            MainActivity activity = AppStartTest.launch();
            // Without network the launch logs under Info_error------>, and idling runs the
            // remaining main-thread work before the checks.
            Wait.until(() -> !ShadowLog.getLogsForTag("Info_error------>").isEmpty());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
            assertEquals(0, list(activity).getAdapter().getItemCount());
            // Nothing is written under essayList on failure, so the default empty string comes
            // back.
            assertEquals("", SPUtils.get(activity, "essayList", ""));
        });
    }
}
