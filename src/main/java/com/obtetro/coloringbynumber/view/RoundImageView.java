/*
 * Image view that clips its drawing to a rounded rectangle the size of the view. The corner radius
 * comes from attribute index 0 of the RoundImageView styleable, defaults to 20 when absent, and is
 * passed through AppUtils.convertDimension before use.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.color.by.number.paint.ly.pixel.art.R;
import com.obtetro.coloringbynumber.tools.AppUtils;

public class RoundImageView extends AppCompatImageView {
    private Path mPath = new Path();
    private RectF mRoundRectF;
    private float mCornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The TypedArray is recycled right after this single read, as the platform requires.
        mCornerRadius = AppUtils.convertDimension(context, typedArray.getDimension(0, 20));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip path is built from the drawn size and rebuilt whenever that size changes.
        if (mRoundRectF == null || mRoundRectF.width() != getWidth() || mRoundRectF.height() != getHeight()) {
            mRoundRectF = new RectF(0, 0, getWidth(), getHeight());
            mPath.reset();
            mPath.addRoundRect(mRoundRectF, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // Clipping before super.onDraw keeps the image and its background drawing inside the
        // rounded corners.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
