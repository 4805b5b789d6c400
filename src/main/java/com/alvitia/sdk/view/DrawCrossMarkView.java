/*
 * Draws a round close button: a circle outline with an X inside, sized in pixels from a dp value.
 * Each constructor sets size and color and then calls init(), which builds the paint and works out
 * every coordinate. onDraw only reads those cached values. For size 40px: centerX=20, radius=14,
 * firstLineX=28, lineY=12, secondLineX=12, armLength=16.
 */
package com.alvitia.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mitavio.sdk.utils.DensityUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrawCrossMarkView extends View {

    /**
     * 关闭按钮的直径（构造时由dp换算为px，默认20dp）
     * 内部还有内边距
     */
    float size;
    /**
     * 关闭按钮的颜色
     */
    int color;
    /**
     * Square bounds for the circle, centred at (centerX, centerX).
     */
    RectF arcBounds;
    /**
     * All are pixel values derived from size in init(); the view draws in its own coordinates, so
     * the centre's x and y are the same value.
     */
    float radius, centerX, firstLineX, lineY, secondLineX;
    // 线的短板长度（单位px，默认close_size的2/5）
    int armLength;
    Paint paint;
    // 叉号两条线的偏移量
    private int leftLineDx = 0, leftLineDy = 0, rightLineDx = 0, rightLineDy = 0;
    // 笔触的宽度（画笔的宽度）
    private int strokeWidth = 6;


    public DrawCrossMarkView(Context context) {
        super(context);
        size = DensityUtil.dip2px(context, 20);
        armLength = (int) (size * 2 / 5);
        color = Color.WHITE;
        init();
    }

    public DrawCrossMarkView(Context context, int borderColor) {
        super(context);
        size = DensityUtil.dip2px(context, 20);
        armLength = (int) (size * 2 / 5);
        color = borderColor;
        init();
    }

    public DrawCrossMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String pattern = "\\d+";
        Pattern petternSize = Pattern.compile(pattern);
        // Only the leading digits of the raw android:layout_width text are used, so "30dp" gives
        // 30, which the next step converts from dp to px.
        Matcher matcherWidth = petternSize.matcher(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width"));
        if (matcherWidth.lookingAt()) {
            size = Float.valueOf(matcherWidth.group());
        }
        size = DensityUtil.dip2px(context, size);
        armLength = (int) (size * 2 / 5);
        color = Color.WHITE;
        init();
    }

    public DrawCrossMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This must run after size and color are set, because it copies color into the paint and
     * derives all geometry from size.
     */
    void init() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        centerX = size / 2;
        // The radius is reduced by the stroke width, so the 6px stroke (3px on each side of the
        // path) stays inside the view's bounds.
        radius = size / 2 - strokeWidth;
        firstLineX = centerX + size / 5;
        lineY = centerX - size / 5;
        secondLineX = centerX - size / 5;

        arcBounds = new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius);
        // Being clickable lets the view take taps and press state, even when no listener is set.
        this.setClickable(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*边框圆形 起始角235度 逆时针画一整圈*/
        canvas.drawArc(arcBounds, 235, -360, false, paint);


        // 叉号 左边线
        leftLineDx = armLength;
        // Both offsets equal armLength (2/5 of size), which is also the gap between firstLineX and
        // secondLineX. Each stroke is a 45° diagonal, and the two strokes cross at the centre. For
        // size 40: (28,12)→(12,28) and (12,12)→(28,28).
        leftLineDy = armLength;
        canvas.drawLine(firstLineX, lineY, firstLineX - leftLineDx, lineY + leftLineDy, paint);

        // 叉号 右边线
        rightLineDx = armLength;
        rightLineDy = armLength;
        canvas.drawLine(secondLineX, lineY, secondLineX + rightLineDx, lineY + rightLineDy, paint);

    }
}
