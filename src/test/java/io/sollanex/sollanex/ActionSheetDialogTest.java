/*
 * Checks the layout that ActionSheetDialog builds, under Robolectric. With three items, the rows
 * are separated by line views and each row gets a background chosen by its position. A row click
 * reports that row's index and closes the dialog. With one item, the row gets the single-row
 * background and the cancel text closes the dialog.
 */
package io.sollanex.sollanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The action sheet's rows, lines, clicks and cancel. */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rowsGetPositionBackgroundsAndLinesAndAClickReportsItsIndex() {
        List<Integer> clicked = new ArrayList<>();
        ActionSheetDialog dialog = ActionSheetDialog.newBuilder(activity)
                .addItem("一").addItem("二").addItem("三")
                .setOnSheetItemClickListener(clicked::add).build();
        dialog.show();
        LinearLayout content = (LinearLayout) dialog.findViewById(R.id.ll_content);

        // top, line, middle, line, bottom
        assertEquals(5, content.getChildCount());
        // getCreatedFromResId tells which drawable resource a background came from, so positions
        // are checked by resource id rather than by pixels.
        assertEquals(R.drawable.selector_action_sheet_top, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selector_action_sheet_middle, shadowOf(content.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selector_action_sheet_bottom, shadowOf(content.getChildAt(4).getBackground()).getCreatedFromResId());
        // Each line view's background is a plain color drawable of this color.
        int lineColor = activity.getResources().getColor(R.color.action_sheet_line_color);
        assertEquals(lineColor, ((ColorDrawable) content.getChildAt(1).getBackground()).getColor());
        assertEquals(lineColor, ((ColorDrawable) content.getChildAt(3).getBackground()).getColor());

        // Child 2 is the middle row, "二", and it reports index 1, its place among the added items,
        // not its child position 2.
        content.getChildAt(2).performClick();
        assertEquals(List.of(1), clicked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSingleRowGetsTheSingleBackgroundAndCancelCloses() {
        ActionSheetDialog dialog = ActionSheetDialog.newBuilder(activity).addItem("唯一").build();
        dialog.show();
        LinearLayout content = (LinearLayout) dialog.findViewById(R.id.ll_content);
        // A single row gets no line views, so the child count equals the row count.
        assertEquals(1, content.getChildCount());
        assertEquals(R.drawable.selector_action_sheet_single, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        // Pins the cancel label's text as well as its behaviour.
        assertEquals("取消", cancel.getText().toString());
        assertTrue(dialog.isShowing());
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }
}
