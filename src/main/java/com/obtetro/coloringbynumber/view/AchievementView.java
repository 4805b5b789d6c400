/*
 * Draws a rounded progress bar in nine steps: a blue rounded rectangle, a white one inset 6 px
 * inside it to leave a blue border, then a blue fill whose width follows the step count.
 * onSizeChanged computes the content size and the two fixed rectangles. onDraw waits for that size
 * and rebuilds only the fill rectangle, and setProgress stores the step and requests a redraw.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class AchievementView extends View {
    private Paint progressPaint;
    private Paint strokePaint;
    private RectF outerRect;
    private RectF progressRect;
    private RectF innerRect;
    /**
     * Gap in pixels kept between the outer rectangle and the fill; at full progress it holds on
     * the left, top, right and bottom alike.
     */
    private float progressInsetX;
    private float progressInsetY;
    private int progress;
    /**
     * Width and height minus only the left and top padding; they serve as the right and bottom
     * coordinates of every rectangle.
     */
    private int contentWidth;
    private int contentHeight;

    public AchievementView(Context context) {
        this(context, null);
    }

    public AchievementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#50C5FF"));
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(6);
        strokePaint.setColor(Color.parseColor("#50C5FF"));

        outerRect = new RectF();
        progressRect = new RectF();
        innerRect = new RectF();

        progressInsetX = 10;
        progressInsetY = 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Zero until onSizeChanged has run, so nothing is drawn before layout.
        if (contentWidth == 0 || contentHeight == 0) {
            return;
        }

        strokePaint.setColor(Color.parseColor("#50C5FF"));
        canvas.drawRoundRect(outerRect, 30, 30, strokePaint);
        // The white inner rectangle covers all but a 6 px band of the blue one, and that band is
        // the border.
        strokePaint.setColor(Color.WHITE);
        canvas.drawRoundRect(innerRect, 30, 30, strokePaint);

        if (progress == 0) {
            return;
        }

        // The right edge scales with progress out of 9: for contentWidth 300, progress 3 gives 3/9
        // × 290 ≈ 96.7 and progress 9 gives 290, ten pixels short of the outer edge like the other
        // sides.
        progressRect.set(
                progressInsetX + getPaddingLeft(),
                progressInsetY + getPaddingTop(),
                (((float) progress) / 9f) * (contentWidth - progressInsetX),
                contentHeight - progressInsetY
        );

        canvas.drawRoundRect(progressRect, 30, 30, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        contentWidth = w - getPaddingLeft();
        contentHeight = h - getPaddingTop();
        outerRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                contentWidth,
                contentHeight
        );
        innerRect.set(
                getPaddingLeft() + 6,
                getPaddingTop() + 6,
                contentWidth - 6,
                contentHeight - 6
        );
    }

    public void setProgress(int progress) {
        this.progress = progress;

        // Only values above 9 are rejected, by a RuntimeException that skips invalidate.
        if (progress > 9) {
            throw new RuntimeException("progress must be less than total progress");
        }

        invalidate();
    }
}
