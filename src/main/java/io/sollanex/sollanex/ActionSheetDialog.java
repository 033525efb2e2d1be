/*
 * Builds a bottom-anchored action sheet: a list of tappable text rows above a cancel row. The
 * Builder creates the dialog immediately, so the content view, the cancel view and the default
 * style values exist before any setter runs. Its setters fill the item list, item colour and
 * cancel text, and build() turns the collected items into rows in mLlContent. Tapping a row
 * dismisses the sheet and then reports the row's insertion-order position to the listener, while
 * the cancel row only dismisses.
 */
package io.sollanex.sollanex;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.sollanex.sollanex.util.DialogUtil;

import java.util.ArrayList;

public class ActionSheetDialog extends Dialog {
    private TextView mTvCancel;
    private LinearLayout mLlContent;
    /**
     * Item labels in the order they were added; a row's index in this list is the position passed
     * to the listener.
     */
    private final ArrayList<String> mItemList;
    private int mItemColor; //item颜色
    private float mItemTextSize;
    /**
     * Pixel sizes read from dimension resources; the heights are truncated to int when used as
     * layout heights.
     */
    private float mItemHeight;
    private float mLineHeight;
    private int mLineColor;

    private OnSheetItemClickListener mOnSheetItemClickListener;

    private Context mContext;

    /**
     * Private, so instances come only from Builder. initDialog runs before initParams, and both
     * run before any Builder setter, so setItemColor overrides the resource default rather than
     * being overwritten by it.
     */
    private ActionSheetDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mContext = context;
        mItemList = new ArrayList<String>();
        initDialog();
        initParams();
    }

    private void initParams() {
        Resources res = mContext.getResources();
        mItemColor = ResourcesCompat.getColor(res, R.color.action_sheet_item_color, null);
        mItemTextSize = res.getDimension(R.dimen.action_sheet_item_text_size);
        mItemHeight = res.getDimension(R.dimen.action_sheet_item_height);
        mLineHeight = res.getDimension(R.dimen.action_sheet_line_height);
        mLineColor = ResourcesCompat.getColor(res, R.color.action_sheet_line_color, null);
    }

    private void initDialog() {
        setContentView(R.layout.dialog_action_sheet);
        DialogUtil.adjustDialogLayout(this, true, false);

        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public OnSheetItemClickListener getOnSheetItemClickListener() {
        return mOnSheetItemClickListener;
    }

    public void setOnSheetItemClickListener(OnSheetItemClickListener onSheetItemClickListener) {
        this.mOnSheetItemClickListener = onSheetItemClickListener;
    }

    private void addItem(String item) {
        mItemList.add(item);
    }

    /**
     * Resolves the string resource immediately, so the label is fixed at the moment it is added.
     */
    private void addItem(int strId) {
        mItemList.add(mContext.getString(strId));
    }

    private void setItemColor(int color) {
        mItemColor = color;
    }

    /**
     * Unlike the item setters, this writes straight to the view, because the cancel row already
     * exists from construction.
     */
    private void setCancelText(String cancel) {
        mTvCancel.setText(cancel);
    }

    private void setCancelText(int strId) {
        mTvCancel.setText(strId);
    }

    /**
     * Turns mItemList into rows; with no items nothing is added and only the cancel row shows.
     */
    private void setSheetItems() {
        if (mItemList.size() <= 0) {
            return;
        }

        final int size = mItemList.size();

        for (int i = 0; i < size; i++) {
            // Copied to a final local so that each click listener captures its own position.
            final int index = i;
            String item = mItemList.get(i);

            TextView tvItem = new TextView(mContext);
            tvItem.setText(item);
            // The pixel unit is used because getDimension has already converted the resource value
            // to pixels.
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setTextColor(mItemColor);

            // 高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mItemHeight);
            tvItem.setLayoutParams(layoutParams);

            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so the listener sees it
                    // closed, and a missing listener still closes the sheet.
                    dismiss();
                    if (mOnSheetItemClickListener != null) {
                        mOnSheetItemClickListener.onClick(index);
                    }
                }
            });

            mLlContent.addView(tvItem);

            // The background depends on position, and a divider follows every row but the last;
            // for three items the content is top, line, middle, line, bottom, and a single item
            // gets the single background with no line.
            if (size == 1) {
                // 只有一项
                tvItem.setBackgroundResource(R.drawable.selector_action_sheet_single);
            } else if (i == 0) {
                // 上部item
                tvItem.setBackgroundResource(R.drawable.selector_action_sheet_top);
                mLlContent.addView(newLine());
            } else if (i < size - 1) {
                // 中间item
                tvItem.setBackgroundResource(R.drawable.selector_action_sheet_middle);
                mLlContent.addView(newLine());
            } else {
                // 最后一项
                tvItem.setBackgroundResource(R.drawable.selector_action_sheet_bottom);
            }
        }
    }

    /**
     * Creates a full-width divider mLineHeight pixels tall in mLineColor; a new view is made on
     * each call because a view can have only one parent.
     */
    private View newLine() {
        View lineView = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mLineHeight);
        lineView.setBackgroundColor(mLineColor);
        lineView.setLayoutParams(layoutParams);
        return lineView;
    }

    public interface OnSheetItemClickListener {
        void onClick(int position);
    }

    /**
     * Each Builder wraps the one dialog created in its constructor; every setter forwards to that
     * dialog and returns this for chaining.
     */
    public static class Builder {
        private ActionSheetDialog mDialog;

        public Builder(Context context) {
            mDialog = new ActionSheetDialog(context);
        }

        public Builder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mDialog.setOnSheetItemClickListener(listener);
            return this;
        }

        public Builder addItem(String item) {
            mDialog.addItem(item);
            return this;
        }

        public Builder addItem(int strId) {
            mDialog.addItem(strId);
            return this;
        }

        public Builder setItemColor(int color) {
            mDialog.setItemColor(color);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean touchOutside) {
            mDialog.setCanceledOnTouchOutside(touchOutside);
            return this;
        }

        public Builder setCancelText(String cancel) {
            mDialog.setCancelText(cancel);
            return this;
        }

        public Builder setCancelText(int strId) {
            mDialog.setCancelText(strId);
            return this;
        }

        /**
         * Rows are created here, so all items and the item colour must be set before build; items
         * added to the list afterwards do not reach the screen.
         */
        public ActionSheetDialog build() {
            mDialog.setSheetItems();
            return mDialog;
        }

        public void show() {
            build().show();
        }
    }
}
