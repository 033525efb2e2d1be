/*
 * Drives EssayDetailActivity from an address extra and exercises the sheet that a long press on an
 * image opens. Its first row opens ShowImgActivity with the image address. Its second row saves
 * the image and reports either the saved path or a failure by toast. BrandTest reuses
 * longPressImageAndPick and savedImage for brand articles.
 */
package io.sollanex.sollanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.sollanex.sollanex.providers.wordpress.ui.ShowImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** An article by address, and viewing and saving its images. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    static final String IMAGE = "http://cn.site.example/wp-content/uploads/featured-300x225.jpg";
    private static final String PAGE = "http://cn.site.example/archives/14";

    private static EssayDetailActivity open() {
        Intent intent = new Intent().putExtra("url", PAGE);
        return Robolectric.buildActivity(EssayDetailActivity.class, intent).setup().get();
    }

    /** Long-presses an image in the page and picks a row of the sheet that opens. */
    static void longPressImageAndPick(Activity activity, String image, int row) {
        WebView page = (WebView) activity.findViewById(R.id.detailWV);
        // The shadow's hit-test result makes the page report an image under the press, and the
        // long-click listener must return true for the press to count as handled.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page));
        LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
        // Children at even indexes are the pickable rows, so row 0 is child 0 and row 1 is child
        // 2; odd children are skipped.
        rows.getChildAt(row * 2).performClick();
    }

    /**
     * The toast text after the prefix is taken as the file path, and its folder must be Download
     * under external storage. For example, the prefix followed by a path ending in Download/a.jpg
     * yields that file.
     */
    static File savedImage(String toast) {
        String prefix = "图片已保存至：";
        assertTrue(toast, toast.startsWith(prefix));
        File file = new File(toast.substring(prefix.length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), file.getParentFile());
        return file;
    }

    @Test
    public void theAddressLoadsInTheWebView() {
        EssayDetailActivity activity = open();
        assertEquals(PAGE, shadowOf((WebView) activity.findViewById(R.id.detailWV)).getLastLoadedUrl());
    }

    @Test
    public void viewingAnImageShowsIt() {
        EssayDetailActivity activity = open();
        longPressImageAndPick(activity, IMAGE, 0);

        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMAGE, shown.getStringExtra("info"));
        ShowImgActivity image = Robolectric.buildActivity(ShowImgActivity.class, shown).setup().get();
        ImageView view = (ImageView) image.findViewById(R.id.show_img);
        Wait.until(() -> view.getDrawable() != null);
    }

    @Test
    public void savingAnImageWritesItToDownload() {
        EssayDetailActivity activity = open();
        longPressImageAndPick(activity, IMAGE, 1);
        // Saving reports only by toast, so the test waits for one before it reads the text.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);

        File file = savedImage(ShadowToast.getTextOfLatestToast());
        assertTrue(file.getName().endsWith(".jpg"));
        // More than 1000 bytes shows that real image data reached the file, not an empty one.
        assertTrue(file.length() > 1000);
    }

    @Test
    public void savingAnImageTheServerLacksFails() {
        EssayDetailActivity activity = open();
        longPressImageAndPick(activity, "http://cn.site.example/wp-content/uploads/missing.jpg", 1);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存失败！"));
    }
}
