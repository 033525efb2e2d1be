/*
 * Draws the 27 index labels in equal bands down the view and turns touches into letter events for
 * a LetterSelectListener. onTouchEvent maps the finger's y position to a band index and clamps it
 * into range. It reports the press, each change of band while moving, and, when the finger lifts
 * or the gesture is cancelled, the band last reported. currentLetter carries that last reported
 * letter between events.
 */
package io.sollanex.sollanex.brand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母侧边栏：A到Z和#自上而下排列，触摸时报告手指下的字母
 */
public class SideBarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterSelectListener listener;
    private String currentLetter;

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels with the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterSelectListen(LetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label sits in a band of height / 27, with its baseline raised by the descent so the
        // glyph stays inside the band. Example: a height of 540 gives 20px bands, and "A" sits at
        // 20 minus the descent.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - paint.descent(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a height of 540 and y at 105, 105 / 540 * 27 = 5.25, which gives index 5,
        // "F". A touch dragged above or below the view is clamped to "A" or "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentLetter = letter;
                if (listener != null) listener.onLetterSelected(letter);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only band changes are reported, so a finger held within one band sends nothing
                // more.
                if (!letter.equals(currentLetter)) {
                    currentLetter = letter;
                    if (listener != null) listener.onLetterChanged(letter);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onLetterReleased(currentLetter);
                break;
        }
        // Returning true claims the gesture; without it the view would not receive the MOVE and UP
        // events that follow DOWN.
        return true;
    }

    public interface LetterSelectListener {
        void onLetterSelected(String letter);

        void onLetterChanged(String letter);

        void onLetterReleased(String letter);
    }
}
