/*
 * Static helpers that set up an Android Dialog's window: its size, gravity, soft keyboard mode and
 * content view. setContentView first makes the window full width with wrapped height, then
 * inflates the layout against the window's content frame and installs it. Each helper works on
 * dialog.getWindow(). setAutoShowIme must be called before show().
 */
package io.sollanex.sollanex.util;

import android.app.Dialog;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DialogUtil
{
    /**
     * Kept only in source, this marks gravity arguments and does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogGravity{}

    /**
     * {@link Dialog#setContentView(int)} 设置dialog内容
     *
     * @param dialog
     * @param layoutResId
     */
    public static View setContentView(Dialog dialog, @LayoutRes int layoutResId)
    {
        // Sizes the window before any content is added: full width, height wrapping the content.
        adjustDialogLayout(dialog, true, false);

        FrameLayout dialogContainer = (FrameLayout) dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating with the container as parent but not attached builds layout params from the
        // root's XML layout attributes, and the next line passes them on so they are not replaced
        // by defaults.
        View contentView = dialog.getLayoutInflater().inflate(layoutResId, dialogContainer, false);
        dialog.setContentView(contentView, contentView.getLayoutParams());
        return contentView;
    }

    /**
     * 调整对话框的Gravity
     *
     * @param dialog
     * @param gravity
     */
    public static void setGravity(Dialog dialog, @DialogGravity int gravity)
    {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(gravity);
    }

    /**
     * 调整对话框的layout
     *
     * @param dialog
     * @param fixWidth  是否占满宽度
     * @param fixHeight 是否占满高度
     */
    public static void adjustDialogLayout(Dialog dialog, boolean fixWidth, boolean fixHeight)
    {
        Window window = dialog.getWindow();
        // 确保decor view已创建
        window.getDecorView();
        // For example, fixWidth true and fixHeight false give MATCH_PARENT width and WRAP_CONTENT
        // height.
        window.setLayout(fixWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                fixHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示Dialog自动弹出软键盘，需要再调用{@link Dialog#show()} 方法之前调用
     *
     * @param dialog
     */
    public static void setAutoShowIme(Dialog dialog)
    {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
