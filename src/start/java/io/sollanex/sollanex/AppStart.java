/*
 * Boots the app under Robolectric from the manifest's launch intent and waits until the home list
 * shows rows and their thumbnails. It prints each row's title and date and saves a screenshot. It
 * then taps the second drawer entry and saves a second screenshot once the brand index view
 * appears. The output files land in target/, which must exist.
 */
package io.sollanex.sollanex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric the way Android does (the manifest's Application, then
 * the launcher activity), waits for the home list from the local WordPress, prints the titles on
 * screen and writes screenshots to target/. Run with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity comes from the manifest's launcher entry, so the test follows whatever
        // activity is declared there rather than naming one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so its views are
        // attached before they are looked up.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + app.getClass().getName() + " then " + launcher.getName());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.news_rv);
        // Rows alone are not enough: thumbnails are set after the rows are bound, and the
        // screenshot should include them.
        Wait.until(() -> list.getChildCount() > 0 && thumbnailsShown(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.title)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.date)).getText());
        }
        screenshot(activity, "target/start-home.png");

        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        // Position 1 is "品牌" in MainActivity's navItems; performItemClick runs the drawer list's
        // click listener, which replaces the fragment.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        // Stays null until the brand fragment's layout is attached.
        Wait.until(() -> activity.findViewById(R.id.sidebarview) != null);
        screenshot(activity, "target/start-brands.png");
    }

    private static boolean thumbnailsShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // One bound row without an image fails the check; an empty list would pass here, but
            // the first condition already rules it out.
            if (((ImageView) list.getChildAt(i).findViewById(R.id.thumbImage)).getDrawable() == null) return false;
        }
        return true;
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, and drawing the view into it captures the whole
        // window; NATIVE graphics mode renders real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
