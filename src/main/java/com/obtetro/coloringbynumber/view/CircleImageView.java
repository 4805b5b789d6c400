/*
 * Draws one palette swatch as a custom View. onDraw sizes everything from a single radius: it
 * fills the inner circle, strokes a progress arc from paintCount/totalCount, and centres the
 * colour number in a text colour picked for contrast. Each setter stores its value and calls
 * invalidate, so the next frame shows it. startScaleAnimation drives the radius through
 * setCircleRadius. startDismissAnimation fades and lifts the whole view, then reports the position
 * and number to its listener.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import listener.ColorClickListener;
import listener.SvgColorAnimationListener;

/**
 * One colour of the editor's palette (AdapterSvgColor): a circle filled with the colour or with a
 * material/texture shader, the colour's number in it, and a ring showing how much of the colour is
 * painted. A tap reports the number; when the colour is used up it fades away upwards.
 */
public class CircleImageView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * A value of 0 or less means no radius is set, so getCircleRadius derives one from the view
     * size.
     */
    private float circleRadius;
    private int totalCount;
    private int paintCount;
    private int circleId;
    /**
     * Kept apart from fillPaint because a shader fill has no single colour; onDraw reads this
     * value for text contrast, and it stays white while a shader is set.
     */
    private int fillColor = Color.WHITE;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setISvgColorClick(ColorClickListener listener) {
        // The lambda reads circleId at tap time, so a later setCircleId changes what is reported;
        // a null listener removes click handling.
        setOnClickListener(listener == null ? null : v -> listener.onColorClick(circleId));
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        invalidate();
    }

    public void setPaintCount(int paintCount) {
        this.paintCount = paintCount;
        invalidate();
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
        invalidate();
    }

    /** The set radius, else the largest that fits the view with room for the ring. */
    public float getCircleRadius() {
        if (circleRadius > 0) {
            return circleRadius;
        }
        // Example: a 100x80 view gives 80 / 2 * 0.9 = 36.
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void setCircleColor(int color) {
        fillColor = color;
        fillPaint.setShader(null);
        fillPaint.setColor(color);
        invalidate();
    }

    /** A null shader leaves the circle white. */
    public void setCircleColor(Shader shader) {
        fillColor = Color.WHITE;
        fillPaint.setColor(Color.WHITE);
        fillPaint.setShader(shader);
        invalidate();
    }

    public void startScaleAnimation(float fromRadius, float toRadius) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromRadius, toRadius).setDuration(200);
        // Once any radius has been set this way, getCircleRadius no longer follows the view size.
        animator.addUpdateListener(a -> setCircleRadius((float) a.getAnimatedValue()));
        animator.start();
    }

    public void startDismissAnimation(int position, SvgColorAnimationListener listener) {
        animate().alpha(0f).translationY(-getHeight() / 2f).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Detaches this listener from the view's shared ViewPropertyAnimator, so a
                        // later animate() call does not report to it again.
                        animate().setListener(null);
                        if (listener != null) {
                            listener.onAnimationEnd(position, circleId);
                        }
                    }
                }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Caps a set radius at half the smaller side, so it still fits the view.
        float radius = Math.min(getCircleRadius(), Math.min(cx, cy));
        // Example: radius 40 gives a 4.8 px ring. The fill gets radius 35.2, and the arc runs on
        // the ring's centre line at 37.6, so its inner edge meets the fill.
        float ring = radius * 0.12f;
        canvas.drawCircle(cx, cy, radius - ring, fillPaint);
        // With no total the ring is skipped, which also avoids dividing by zero.
        if (totalCount > 0) {
            ringPaint.setStrokeWidth(ring);
            ringRect.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
            // Starts at 12 o'clock and sweeps clockwise; for example, 3 of 12 painted gives a
            // 90-degree arc.
            canvas.drawArc(ringRect, -90, 360f * paintCount / totalCount, false, ringPaint);
        }
        // Dark number on light colours, light on dark ones.
        double luminance = (0.299 * Color.red(fillColor) + 0.587 * Color.green(fillColor) + 0.114 * Color.blue(fillColor)) / 255;
        // Uses Rec. 601 luma weights. Pure yellow scores 0.886 and gets black text; pure blue
        // scores 0.114 and gets white.
        textPaint.setColor(luminance > 0.6 ? Color.BLACK : Color.WHITE);
        textPaint.setTextSize(radius * 0.7f);
        // ascent is negative and descent is positive, so subtracting half their sum centres the
        // glyphs vertically on cy.
        canvas.drawText(String.valueOf(circleId), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
