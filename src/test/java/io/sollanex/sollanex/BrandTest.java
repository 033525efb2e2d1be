/*
 * Walks the brand section of the app. The drawer's second entry shows a directory sorted by
 * initial, with letter headers, a side bar of 27 bands and a search box. Tapping a name opens
 * BrandDetailActivity, whose posts load from the server and are stored per brand. A post opens
 * ShowBrandEssayActivity, which can show or save images and share to WeChat, and WXEntryActivity
 * turns WeChat results into toasts. The small-screen qualifier makes the six rows overflow the
 * list, so side-bar jumps show up in the visible positions.
 */
package io.sollanex.sollanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.sollanex.sollanex.bean.BrandBean;
import io.sollanex.sollanex.brand.CompareSort;
import io.sollanex.sollanex.brand.SideBarView;
import io.sollanex.sollanex.providers.brand.BrandDetailActivity;
import io.sollanex.sollanex.providers.brand.ShowBrandEssayActivity;
import io.sollanex.sollanex.providers.wordpress.ui.ShowImgActivity;
import io.sollanex.sollanex.util.LetterComparator;
import io.sollanex.sollanex.util.SPUtils;
import io.sollanex.sollanex.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The brand directory, a brand's articles, a brand article and WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h360dp")
public class BrandTest {

    /**
     * Opens the directory by clicking the drawer's second row. The pending fragment transaction
     * must run and the main looper must idle, so the fragment's posted work fills the list before
     * it is returned.
     */
    private static ListView directory(MainActivity activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(R.id.listview);
    }

    /**
     * Reads the names from the adapter's items rather than the views, so it reflects filtering and
     * order even for rows that are not laid out.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((BrandBean) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static void touchLetter(SideBarView bar, int index) {
        // The bar is split into 27 equal bands and the touch lands in the middle of the band at
        // index. With a height of 270 px, index 0 gives y 5 and index 26 gives y 265.
        float y = bar.getHeight() * (index + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling runs any work the touch posted, so the list's visible positions are settled
        // before they are asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static BrandDetailActivity openBrand(String name) {
        ListView list = directory(AppStartTest.launch());
        // The row view is built through the adapter rather than taken from the list, so a brand
        // that is off screen can still be clicked. The started intent is then read from the
        // application's shadow.
        list.getAdapter().getView(names(list).indexOf(name), null, list).findViewById(R.id.name_tv).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(name, intent.getStringExtra("title"));
        return Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
    }

    private static ShowBrandEssayActivity openHuaweiArticle() {
        BrandDetailActivity brand = openBrand("华为");
        RecyclerView rows = (RecyclerView) brand.findViewById(R.id.content_rv);
        // Rows are clicked only after the adapter holds all four posts and at least one child is
        // laid out; otherwise getChildAt(0) would be null.
        Wait.until(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.item_brand).performClick();
        Intent intent = shadowOf(brand).getNextStartedActivity();
        return Robolectric.buildActivity(ShowBrandEssayActivity.class, intent).setup().get();
    }

    @Test
    public void directoryIsSortedByInitialWithHashLastAndTheSideBarJumps() {
        MainActivity activity = AppStartTest.launch();
        ListView list = directory(activity);
        // Latin and Chinese names interleave by initial, and the name that starts with a digit
        // goes last under the hash header.
        assertEquals(Arrays.asList("Apple", "宝马", "华为", "小米", "Zara", "3M"), names(list));
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Collecting the visible headers gives the group order, here one header per brand
            // because each initial occurs once.
            TextView letter = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.letter_tv);
            if (letter.getVisibility() == View.VISIBLE) headers.add(letter.getText().toString());
        }
        assertEquals(Arrays.asList("A", "B", "H", "X", "Z", "#"), headers);

        SideBarView bar = (SideBarView) activity.findViewById(R.id.sidebarview);
        // Band 26 is the hash group, whose single row is the last one, and reaching it must scroll
        // the list so that the first row leaves the screen.
        touchLetter(bar, 26);
        assertEquals(5, list.getLastVisiblePosition());
        assertTrue(list.getFirstVisiblePosition() > 0);
        touchLetter(bar, 0);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void searchKeepsTheMatchingBrands() {
        MainActivity activity = AppStartTest.launch();
        ListView list = directory(activity);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu().getItem(0).getActionView();

        // Only the one name containing a lowercase a survives, so the match respects case.
        search.setQuery("a", false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Zara"), names(list));

        search.setQuery("华为", true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("华为"), names(list));

        search.setQuery("", false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty query restores all six names in the same sorted order.
        assertEquals(Arrays.asList("Apple", "宝马", "华为", "小米", "Zara", "3M"), names(list));
    }

    private static BrandBean brand(String name, String firstLetter) {
        BrandBean brand = new BrandBean();
        brand.setName(name);
        brand.setFirstLetter(firstLetter);
        return brand;
    }

    @Test
    public void brandComparatorsAreSymmetric() {
        // Two brands with a digit initial share the hash group and two others share a symbol
        // initial; these are the ties whose result must not depend on argument order.
        BrandBean three = brand("3M", "#"), seven = brand("7-Eleven", "#"), at = brand("@home", "@"), at2 = brand("@work", "@");
        for (Comparator<BrandBean> sort : Arrays.asList(new CompareSort(), new LetterComparator())) {
            // The signs of both directions must add to 0. If one call returns -1 the reverse must
            // return 1, and two ties give 0 plus 0.
            assertEquals(0, Integer.signum(sort.compare(three, seven)) + Integer.signum(sort.compare(seven, three)));
            assertEquals(0, Integer.signum(sort.compare(at, at2)) + Integer.signum(sort.compare(at2, at)));
        }
        LetterComparator letters = new LetterComparator();
        assertTrue(letters.compare(brand("Apple", "A"), brand("Zara", "Z")) < 0);
        // In LetterComparator an empty first letter sorts after Z.
        assertTrue(letters.compare(brand("Zara", "Z"), brand("Apple", "")) < 0);
    }

    @Test
    public void aBrandShowsItsPostsAndStoresThem() {
        BrandDetailActivity brand = openBrand("华为");
        assertEquals("华为", brand.getSupportActionBar().getTitle());
        RecyclerView rows = (RecyclerView) brand.findViewById(R.id.content_rv);
        Wait.until(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("华为智能汽车解决方案发布", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.date_tv)).getText().toString().startsWith("2026-"));
        ImageView image = (ImageView) first.findViewById(R.id.preIV);
        Wait.until(() -> image.getDrawable() != null);
        // Posts are stored under a key ending in a per-brand number, as JSON beginning with the
        // post whose id is 14.
        assertTrue(((String) SPUtils.get(brand, "brand_datas2", "")).startsWith("[{\"id\":14,"));

        // A second screen built from the same intent has four rows without any waiting, so it
        // fills its list from the stored posts.
        BrandDetailActivity again = Robolectric.buildActivity(BrandDetailActivity.class, brand.getIntent()).setup().get();
        assertEquals(4, ((RecyclerView) again.findViewById(R.id.content_rv)).getAdapter().getItemCount());
    }

    @Test
    public void aBrandWithoutPostsSaysSo() {
        // stored while 小米 still had a post
        SPUtils.put(RuntimeEnvironment.getApplication(), "brand_datas3", "[{\"id\":1,\"date\":\"2026-01-01T08:00:00\",\"featured_media\":0,"
                + "\"title\":{\"rendered\":\"旧文章\"},\"content\":{\"rendered\":\"<p>旧</p>\"}}]");
        // The server returns no posts for this brand, so the row stored under brand_datas3 must
        // not remain after the empty-data toast.
        RecyclerView rows = (RecyclerView) openBrand("小米").findViewById(R.id.content_rv);
        Wait.until(() -> ShadowToast.showedToast("暂无数据"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void aBrandWithoutNetworkSaysSo() throws Exception {
        // Opening one brand online first leaves its posts loaded and stored before the network
        // goes away.
        RecyclerView huawei = (RecyclerView) openBrand("华为").findViewById(R.id.content_rv);
        Wait.until(() -> huawei.getAdapter().getItemCount() == 4);
        Wait.offline(() -> {
            RecyclerView rows = (RecyclerView) openBrand("小米").findViewById(R.id.content_rv);
            Wait.until(() -> ShadowToast.showedToast("网络异常，请检查您的网络设置"));
            // With the network off, the second brand's request fails, its adapter stays empty and
            // the network error toast shows.
            assertEquals(0, rows.getAdapter().getItemCount());
        });
    }

    @Test
    public void aBrandArticleShowsItsTitleAndContentAndItsImagesCanBeViewedAndSaved() {
        ShowBrandEssayActivity article = openHuaweiArticle();
        assertEquals("http://cn.brandnews.example/archives/14", article.getIntent().getStringExtra("url"));
        assertEquals("华为智能汽车解决方案发布", ((TextView) article.findViewById(R.id.title_tv)).getText().toString());
        // The article body is loaded as HTML data with a base URL rather than by address, so the
        // text is looked for in that data.
        String html = shadowOf((WebView) article.findViewById(R.id.detailWV)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("多家车企已宣布合作"));

        ArticleTest.longPressImageAndPick(article, ArticleTest.IMAGE, 0);
        Intent view = shadowOf(article).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(ArticleTest.IMAGE, view.getStringExtra("info"));

        // The saved name still ends in .jpg, so a query string on the image address is dropped
        // from the file name.
        ArticleTest.longPressImageAndPick(article, ArticleTest.IMAGE + "?w=300", 1);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        File saved = ArticleTest.savedImage(ShadowToast.getTextOfLatestToast());
        assertTrue(saved.getName(), saved.getName().endsWith(".jpg"));
        assertTrue(saved.length() > 1000);
    }

    @Test
    public void sharingHandsAWeChatRequestForThePageToTheSdk() {
        ShowBrandEssayActivity article = openHuaweiArticle();
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The proxy replaces the WeChat API: each sendReq request is recorded, methods that return
        // boolean answer true, and other methods return null.
        article.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) args[0]);
                    return method.getReturnType() == boolean.class ? true : null;
                });

        // The share menu is opened twice, picking the first sheet row and then the second; both
        // rows sit at even child indexes, as in the image sheet.
        for (int row = 0; row < 2; row++) {
            assertTrue(shadowOf(article).clickMenuItem(R.id.menu_share));
            LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
            assertEquals(row == 0 ? "微信" : "朋友圈", ((TextView) rows.getChildAt(row * 2)).getText().toString());
            rows.getChildAt(row * 2).performClick();
        }
        assertEquals(2, sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        SendMessageToWX.Req req = sent.get(0);
        assertEquals("华为智能汽车解决方案发布", req.message.title);
        assertEquals("http://cn.brandnews.example/archives/14", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
        // checkArgs applies the SDK's own checks to the request, and a malformed message would
        // fail them.
        assertTrue(req.checkArgs());
    }

    @Test
    public void weChatResultsShowAToastAndSuccessAndCancelClose() {
        // The codes are the SDK's result constants plus 42, which takes the fallback case whose
        // toast ends with the code; toasts holds the expected text at the same index.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_SENT_FAILED, 42};
        String[] toasts = {"分享成功", "分享取消", "认证被否决", "一般错误", "不支持错误", "分享失败", "其他不可名状的情况42"};
        for (int i = 0; i < codes.length; i++) {
            // A fresh activity is built for each code because success and cancel finish it.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            entry.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Only the first two entries, success and cancel, leave the activity finishing; each
            // error keeps it open.
            assertEquals(toasts[i], i < 2, entry.isFinishing());
        }
    }
}
