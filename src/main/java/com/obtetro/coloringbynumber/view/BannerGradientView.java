/*
 * Paints a vertical two-colour gradient across the whole view behind whatever the image view
 * itself draws. setColor builds the gradient from the start colour at the top to the end colour at
 * 190 dp down, and CLAMP keeps the end colour below that point. onDraw fills the view with it
 * before calling super.onDraw, so the image lands on top.
 */
package com.obtetro.coloringbynumber.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.tools.AppUtils;

public class BannerGradientView extends AppCompatImageView {
    private Paint mPaint;
    private int mStartColor;
    private int mEndColor;
    private LinearGradient mLinearGradient;

    public BannerGradientView(Context context) {
        this(context, null);
    }

    public BannerGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted before layout gives a width or before setColor has built a gradient;
        // the paint is created once, on the first pass with a width.
        if (getWidth() != 0) {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setStyle(Paint.Style.FILL);
            }
            // y轴渐变效果
            if (mLinearGradient != null) {
                mPaint.setShader(mLinearGradient);
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            }
        }
        super.onDraw(canvas);
    }

    public void setColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        mLinearGradient = new LinearGradient(0, 0, 0, AppUtils.dpToPx(AppUtils.getAppContext(), 190), mStartColor,
                mEndColor, Shader.TileMode.CLAMP);
        invalidate();
    }
}
