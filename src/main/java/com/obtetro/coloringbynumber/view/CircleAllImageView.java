/*
 * Draws a round "All" button whose green arc shrinks as paths are painted, with a label in the
 * middle or, once selected, a pass icon. onMeasure fixes the view's size from the radius attribute
 * and the text size from the current language, and creates the bounds onDraw needs; onDraw draws
 * nothing until then. The path counts feed progress through updateProgress, which triggers a
 * redraw. The selected flag lives in this class rather than in View's own state.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.color.by.number.paint.ly.pixel.art.R;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LanguageUtils;

import java.util.Objects;

public class CircleAllImageView extends View {
    private static final int arcColor = Color.parseColor("#44BC88");
    private Paint circlePaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private Paint arcPaint;
    private RectF arcBounds;

    private float textBaseline;
    /**
     * Painted and total path counts; progress is their ratio, between 0 and 1 while the painted
     * count does not exceed the total.
     */
    public int pathPaintCount;
    private int pathTotalCount;
    private float progress;
    private float radius;
    private Rect bounds;
    private Paint.FontMetricsInt fontMetrics;
    private boolean highlighted = false;
    /**
     * Shadows View's selected state: isSelected and setSelected use only this field.
     */
    private boolean selected;
    private int sizeInt;
    private int diameter;
    private float viewSize;
    private boolean scaleEnabled = true;

    public CircleAllImageView(Context context) {
        this(context, null);
    }

    public CircleAllImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAllImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        // A click clears the selection but requests no redraw, so the label replaces the icon only
        // on the next draw.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = false;
            }
        });
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleAllImageView);
        // getDimension returns pixels; without the attribute the radius is 23 px.
        radius = typedArray.getDimension(R.styleable.CircleAllImageView_circleAllRadius, 23);
        scaleEnabled = typedArray.getBoolean(R.styleable.CircleAllImageView_circleAllScale, true);
        typedArray.recycle();

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);

        bitmapPaint = new Paint();
        bitmapPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(arcColor);

        arcPaint = new Paint();
        arcPaint.setColor(Color.BLACK);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setAntiAlias(true);
        arcPaint.setFilterBitmap(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeWidth(3);
    }

    public boolean drawIcon(Canvas canvas) {
        // Loaded on every draw; the cast throws if ic_color_pass is not a bitmap drawable.
        Bitmap iconBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_color_pass)).getBitmap();
        Float x = bounds.centerX() - (iconBitmap.getWidth() / 2f);
        // The icon's top sits a third of its height above the centre, so it hangs slightly below
        // the middle rather than being centred.
        Float y = bounds.centerY() - iconBitmap.getHeight() / 3f ;
        canvas.drawBitmap(iconBitmap, x, y, bitmapPaint);
        return true;
    }

    public boolean drawLabel(Canvas canvas) {
        if (highlighted) {
            // 0x88000000 is black at about half opacity.
            textPaint.setColor(0x88000000);
        } else {
            textPaint.setColor(Color.BLACK); //Text Color
        }
        canvas.drawText(getContext().getString(R.string.text_label_all), bounds.centerX(), textBaseline, textPaint);
        return false;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds != null) {
            // Centres the text vertically using integer font metrics: bounds 0..55 with top -15
            // and bottom 4 give (55 + 0 - 4 + 15) / 2 = 33, divided as integers before becoming a
            // float.
            textBaseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            if (this.arcBounds == null) {
                // Built once from the first drawn size; a later size change keeps the old arc
                // bounds.
                this.arcBounds = new RectF((float) (getWidth() / 2 - this.radius), (float) (getHeight() / 2 - this.radius), (float) (getWidth() / 2 + this.radius), (float) (getHeight() / 2 + this.radius));
            }

            arcPaint.setColor(CircleAllImageView.arcColor);

            // The sweep covers the unpainted share, clockwise from the end of the painted part:
            // progress 0.25 starts at 0° (three o'clock) and sweeps 270° to twelve o'clock,
            // leaving the first quarter empty.
            canvas.drawArc(this.arcBounds, (this.progress * 360.0f) - 90.0f, 360.0f - (this.progress * 360.0f), true, arcPaint);

            // A slightly smaller disc in the same green covers most of the pie, so only a thin
            // ring of the arc stays visible.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - AppUtils.dpToPx(getContext(), 2), circlePaint);

            if (selected) {
                drawIcon(canvas);
            } else {
                drawLabel(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (radius == 0) {
            return;
        }
        // Measure specs are ignored: radius 23 px gives diameter 46, and with scaling the side is
        // 46 × 1.2 = 55.2, truncated to 55 px.
        diameter = Math.round(radius * 2f);
        sizeInt = Math.round(radius * 2f);
        viewSize = scaleEnabled ? sizeInt * 1.2f : sizeInt;

        String currentLanguage = LanguageUtils.instance.getCurrentLanguage();
        // Japanese text gets a quarter of the diameter and every other language a third; a null
        // language throws NullPointerException.
        switch (Objects.requireNonNull(currentLanguage)) {
            case "ja":
                textPaint.setTextSize(diameter / 4f);
                break;
            default:
                textPaint.setTextSize(diameter / 3f);
                break;
        }
        textPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStyle(Paint.Style.FILL);
        fontMetrics = textPaint.getFontMetricsInt();
        setMeasuredDimension((int) viewSize, (int) viewSize);
        // Created once, so later measures reuse the first size.
        if (bounds == null) {
            bounds = new Rect(0, 0, (int) viewSize, (int) viewSize);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Stores the flag only, without super or invalidate, so the change shows on the next draw.
        this.selected = selected;
    }

    /**
     * Each setter recomputes progress, so a painted count set before the total gives 0 until the
     * total arrives.
     */
    public void setmPathPaintCount(int pathPaintCount) {
        this.pathPaintCount = pathPaintCount;
        updateProgress();
    }

    public void setmPathTotalCount(int pathTotalCount) {
        this.pathTotalCount = pathTotalCount;
        updateProgress();
    }

    /** The painted share of the paths; with no total yet the whole arc shows. */
    private void updateProgress() {
        progress = pathTotalCount > 0 ? (float) pathPaintCount / pathTotalCount : 0f;
        invalidate();
    }
}
