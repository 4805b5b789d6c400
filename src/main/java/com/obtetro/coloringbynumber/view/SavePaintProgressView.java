/*
 * Draws a pill-shaped progress bar with a percentage label in the lower half of the view, and
 * turns it into a save animation once progress reaches 98. setProgress stores the value and
 * redraws, and onDraw builds the bar from the rects created in onSizeChanged. At the threshold,
 * startSaveAnimation runs two animators together: one collapses the pill into a small disc, and
 * the other shrinks the bar and the save label. When the collapse ends it starts
 * startFadeAnimation, which lifts the disc to the top while fading it out. Boolean flags decide
 * which layers onDraw paints, and reset cancels everything and restores the idle pill.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.qq.control.R;

public class SavePaintProgressView extends View {

    // 圆点上移淡出动画时长
    private int fadeDuration = 500;

    // 收缩动画时长
    private int arcDuration = 500;

    private int shrinkDuration = 300;
    // 进度条及文本收缩动画时长
    private int textDuration = 400;

    // 保存按钮属性
    private String saveText;
    private int viewWidth;
    private int viewHeight;
    /**
     * Half the view height, set in onSizeChanged; the pill and its caps are each radius tall, so
     * the pill fills the lower half of the view.
     */
    private float radius;
    /**
     * Squares of side radius holding the two caps; onDraw paints the left half of the first and
     * the right half of the second as half-discs.
     */
    private RectF arcLeftRect;
    private RectF arcRightRect;
    /**
     * Middle of the pill, running between the cap centres from radius/2 to viewWidth - radius/2.
     */
    private RectF bodyRect;

    /**
     * Filled part of the bar, kept as a field so onDraw can rewrite it each frame without
     * allocating.
     */
    private RectF progressRect = new RectF(0f, 0f, 0f, 0f);
    /**
     * Unfilled remainder, from the end of progressRect to the right cap centre.
     */
    private RectF emptyRect = new RectF(0f, 0f, 0f, 0f);
    private Paint arcPaint;
    private Paint progressPaint;
    private Paint emptyPaint;
    private Paint saveTextPaint;
    // 显示进度时文本属性
    private Paint progressTextPaint;

    // 进度值
    private int progress = 0;
    // 进度条线宽
    private int strokeWidth = 5;

    // 动画类别
    private ValueAnimator arcAnimator;
    private ValueAnimator ringAnimator;

    private ValueAnimator progressAnimator;
    private ValueAnimator fadeAnimator;
    private ValueAnimator pulseAnimator;
    private ValueAnimator bounceAnimator;

    // view的显示状态
    private boolean circleVisible = false;
    /**
     * saveVisible marks the collapse phase and circleVisible the rising disc; when both are false
     * and progressShowing is true, the idle bar is drawn.
     */
    private boolean saveVisible = false;
    private boolean emptyVisible = false;
    private boolean progressVisible = false;
    // 只显示进度的响应状态
    private boolean progressShowing = false;

    /**
     * Vertical offset applied to the canvas before the disc is drawn; the fade animator moves it
     * from 3/4 of the height minus margin down to 0.
     */
    private Matrix translateMatrix;
    /**
     * 10dp in pixels; it is the disc's radius and half the side of the square the pill collapses
     * into.
     */
    private float margin;
    /**
     * Receives onSaveStart and onAnimationEnd from the fade animator; reset drops it.
     */
    private SaveAnimationListener listener;

    public SavePaintProgressView(Context context) {
        this(context, null);
    }

    public SavePaintProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SavePaintProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        translateMatrix = new Matrix();

        margin = dpToPx(10);

        initPaints(context);
    }

    /**
     * Builds a strip strokeWidth tall, centred at 7/4 radius (7/8 of the height), whose filled
     * part ends at radius/2 plus progress hundredths of viewWidth - radius. For a 400x80 view the
     * radius is 40, so at 50% the fill runs from 20 to 200 and the empty part from 200 to 380.
     */
    private void updateProgressRect() {
        progressRect.left = radius / 2;
        progressRect.top = radius / 4 * 7 - (float) strokeWidth / 2;
        progressRect.right = radius / 2 + ((float) (viewWidth - radius) / 100 * getProgress());
        progressRect.bottom = radius / 4 * 3 + (float) strokeWidth / 2 + radius;

        emptyRect.left = progressRect.right;
        emptyRect.right = viewWidth - radius / 2;
        emptyRect.top = radius / 4 * 3 - (float) strokeWidth / 2 + radius;
        emptyRect.bottom = radius / 4 * 7 + (float) strokeWidth / 2;
    }

    // dp -> px
    private int dpToPx(int dp) {
        // applyDimension returns a float and the int cast truncates it, so fractional pixels round
        // down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // sp -> px
    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Listeners are removed before each cancel because cancelling a running ValueAnimator also
     * fires onAnimationEnd, which would otherwise start the fade or call the caller's listener.
     */
    public void reset(){
        listener = null;

        if (ringAnimator != null) {
            ringAnimator.removeAllListeners();
            ringAnimator.cancel();
        }
        if (bounceAnimator != null) {
            bounceAnimator.removeAllListeners();
            bounceAnimator.cancel();
        }
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
        }

        if (arcAnimator != null) {
            arcAnimator.removeAllListeners();
            arcAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }

        circleVisible = false;
        saveVisible = false;
        emptyVisible = false;
        progressVisible = false;

        progressShowing = false;
        progress = 0;
        // The fade leaves the paint at alpha 0, so without this the restored pill would be
        // invisible.
        arcPaint.setAlpha(255);
        // The save animation collapsed the pill in place; the idle bar needs it back at full size.
        if (bodyRect != null) {
            arcLeftRect.set(0, radius, radius, viewHeight);
            arcRightRect.set(viewWidth - radius, radius, viewWidth, viewHeight);
            bodyRect.set(radius / 2, radius, viewWidth - radius / 2, viewHeight);
        }
        invalidate();
    }

    /**
     * onSaveStart fires when the disc starts rising, after the pill has collapsed, not when
     * startSaveAnimation is called.
     */
    public interface SaveAnimationListener{
        // 动画开始回调
        void onSaveStart();

        // 动画结束回调
        void onAnimationEnd();
    }

    // 圆点上移并淡出
    private void startFadeAnimation() {

        // The disc is drawn at y = margin, so starting the translate at 3/4 height minus margin
        // puts its centre at 3/4 height, where the collapsed pill ended; it then moves up to y =
        // margin while alpha goes from 255 to 0.
        fadeAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("alpha", 255, 0),
                PropertyValuesHolder.ofFloat("translate", viewHeight / 4f * 3 - margin, 0)
        );
        fadeAnimator.setDuration(fadeDuration);
        fadeAnimator.addUpdateListener(animation -> {
            applyFadeAnimation(animation);
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                if(listener != null){
                    listener.onAnimationEnd();
                }
            }
            @Override
            public void onAnimationStart(Animator animation) {

                // Once circleVisible is set, onDraw also skips the idle bar until the next save
                // animation clears the flag or reset does.
                circleVisible = true;
                saveVisible = false;
                emptyVisible = false;

                if(listener != null){
                    listener.onSaveStart();
                }
            }
        });
        fadeAnimator.start();

    }

    private void initPaints(Context context) {
        saveText = context.getString(R.string.save);

        // paint
        arcPaint = new Paint();
        // 开启抗锯齿标志
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.parseColor("#88d7ff"));
        arcPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        // 开启抗锯齿标志
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#1b7cad"));
        progressPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        // 开启抗锯齿标志
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(Color.parseColor("#ffffff"));
        emptyPaint.setStyle(Paint.Style.FILL);

        // progress text paint
        progressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressTextPaint.setColor(Color.parseColor("#1b7cad"));
        progressTextPaint.setTextSize(spToPx(14));
        progressTextPaint.setTextAlign(Paint.Align.CENTER);

        // 保存文本属性
        saveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        saveTextPaint.setColor(Color.parseColor("#1b7cad"));
        // The save label starts at the same 14sp that progressAnimator shrinks from, so it does
        // not jump when that animation begins.
        saveTextPaint.setTextSize(spToPx(14));
        saveTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The keys must match the holder names built in startSaveAnimation; an unknown key makes
     * getAnimatedValue return null and the float cast throw.
     */
    private void applyArcAnimation(ValueAnimator animation) {
        bodyRect.left = (float) animation.getAnimatedValue("left");
        bodyRect.top = (float) animation.getAnimatedValue("top");
        bodyRect.right = (float) animation.getAnimatedValue("right");
        bodyRect.bottom = (float) animation.getAnimatedValue("bottom");

        arcLeftRect.left = (float) animation.getAnimatedValue("arcLeftLeft");
        arcLeftRect.top = (float) animation.getAnimatedValue("arcLeftTop");
        arcLeftRect.right = (float) animation.getAnimatedValue("arcLeftRight");
        arcLeftRect.bottom = (float) animation.getAnimatedValue("arcLeftBottom");

        arcRightRect.left = (float) animation.getAnimatedValue("arcRightLeft");
        arcRightRect.top = (float) animation.getAnimatedValue("arcRightTop");
        arcRightRect.right = (float) animation.getAnimatedValue("arcRightRight");
        arcRightRect.bottom = (float) animation.getAnimatedValue("arcRightBottom");

        invalidate();
    }

    /**
     * Only the bar's horizontal ends are animated; top and bottom are recomputed to keep the strip
     * strokeWidth tall at 7/4 radius, and the label's text size follows the animated value down to
     * 0.
     */
    private void applyProgressAnimation(ValueAnimator animation){
        progressRect.left = (float) animation.getAnimatedValue("progressLeft");
        progressRect.top = radius / 4 * 7 - (float) strokeWidth / 2;
        progressRect.right = (float) animation.getAnimatedValue("progressRight");
        progressRect.bottom = radius / 4 * 7 + (float) strokeWidth / 2;

        float size = (float) animation.getAnimatedValue("textSize");
        saveTextPaint.setTextSize(size);

        invalidate();
    }

    private void applyFadeAnimation(ValueAnimator animation) {
        arcPaint.setAlpha((int) animation.getAnimatedValue("alpha"));
        // setTranslate replaces the previous offset rather than adding to it.
        translateMatrix.setTranslate(0f, (float) animation.getAnimatedValue("translate"));
        invalidate();
    }

    /**
     * Every holder runs from the idle pill geometry to a square of side 2*margin centred at
     * (viewWidth/2, 3/4 viewHeight). The body shrinks to zero width there and both cap rects
     * become that square, so the two half-discs meet as one disc of radius margin.
     */
    public void startSaveAnimation(){
        circleVisible = false;
        saveVisible = true;
        // Alpha is restored in case an earlier fade left it at 0.
        arcPaint.setAlpha(255);

        PropertyValuesHolder leftPropertyValuesHolder = PropertyValuesHolder.ofFloat("left", radius / 2, viewWidth / 2f);
        PropertyValuesHolder rightPropertyValuesHolder = PropertyValuesHolder.ofFloat("right", viewWidth - radius / 2, viewWidth / 2f);
        PropertyValuesHolder topPropertyValuesHolder = PropertyValuesHolder.ofFloat("top", radius, viewHeight / 4f * 3 - margin);
        PropertyValuesHolder bottomPropertyValuesHolder = PropertyValuesHolder.ofFloat("bottom", viewHeight, viewHeight / 4f * 3 + margin);

        PropertyValuesHolder arcLeftLeftHolder = PropertyValuesHolder.ofFloat("arcLeftLeft", 0, viewWidth / 2f - margin);
        PropertyValuesHolder arcLeftTopHolder = PropertyValuesHolder.ofFloat("arcLeftTop", radius, viewHeight / 4f * 3 - margin);
        PropertyValuesHolder arcLeftRightHolder = PropertyValuesHolder.ofFloat("arcLeftRight", radius, viewWidth / 2f + margin);
        PropertyValuesHolder arcLeftBottomHolder = PropertyValuesHolder.ofFloat("arcLeftBottom", viewHeight, viewHeight / 4f * 3 + margin);

        PropertyValuesHolder arcRightLeftHolder = PropertyValuesHolder.ofFloat("arcRightLeft", viewWidth - radius, viewWidth / 2f - margin);
        PropertyValuesHolder arcRightTopHolder = PropertyValuesHolder.ofFloat("arcRightTop", radius, viewHeight / 4f * 3 - margin);
        PropertyValuesHolder arcRightRightHolder = PropertyValuesHolder.ofFloat("arcRightRight", viewWidth, viewWidth / 2f + margin);
        PropertyValuesHolder arcRightBottomHolder = PropertyValuesHolder.ofFloat("arcRightBottom", viewHeight, viewHeight / 4f * 3 + margin);


        arcAnimator = ValueAnimator.ofPropertyValuesHolder(
                leftPropertyValuesHolder,
                rightPropertyValuesHolder,
                topPropertyValuesHolder,
                bottomPropertyValuesHolder,
                arcLeftLeftHolder,
                arcLeftTopHolder,
                arcLeftRightHolder,
                arcLeftBottomHolder,
                arcRightLeftHolder,
                arcRightTopHolder,
                arcRightRightHolder,
                arcRightBottomHolder
        );
        arcAnimator.setDuration(arcDuration);
        arcAnimator.addUpdateListener(animation -> {
            applyArcAnimation(animation);
        });
        arcAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Chaining from the end means the fade only begins once the pill has become the
                // disc; reset removes this listener before cancelling.
                startFadeAnimation();
            }
        });
        arcAnimator.start();

        // 文本
        PropertyValuesHolder textLeftPropertyValuesHolder = PropertyValuesHolder.ofFloat("progressLeft", radius / 2, viewWidth / 2f);
        // The bar's ends move from the full track to the centre while the label shrinks from 14sp
        // to 0. This runs alongside the 500ms collapse but ends after 400ms.
        PropertyValuesHolder textRightPropertyValuesHolder = PropertyValuesHolder.ofFloat("progressRight", viewWidth - radius / 2, viewWidth / 2f);
        PropertyValuesHolder textSizePropertyValuesHolder = PropertyValuesHolder.ofFloat("textSize", spToPx(14), 0);

        progressAnimator = ValueAnimator.ofPropertyValuesHolder(
                textLeftPropertyValuesHolder,
                textRightPropertyValuesHolder,
                textSizePropertyValuesHolder
        );
        progressAnimator.setDuration(textDuration);
        progressAnimator.addUpdateListener(animation -> {
            applyProgressAnimation(animation);
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After this the bar and label are hidden, so the last 100ms of the collapse shows
                // only the pill.
                progressVisible = false;
                emptyVisible = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                progressVisible = true;
                emptyVisible = false;
                // Clearing progressShowing keeps the idle bar from drawing again until setProgress
                // sets it.
                progressShowing = false;
            }
        });
        progressAnimator.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The concat moves everything drawn after it, but the idle branch cannot run while
        // circleVisible is true and saveVisible is false then, so only the disc is shifted.
        if (circleVisible) {
            // 圆点
            canvas.concat(translateMatrix);
            canvas.drawCircle(viewWidth / 2f, margin, margin, arcPaint);
        }
        if (saveVisible) {

            // 收缩中的背景
            canvas.drawArc(arcLeftRect, 90, 180, true, arcPaint);
            // Angles start at 3 o'clock and run clockwise, so start 90 with a 180 sweep paints the
            // left half of the left cap and -90 the right half of the right cap; useCenter fills
            // them as half-discs.
            canvas.drawArc(arcRightRect, -90, 180, true, arcPaint);
            canvas.drawRect(bodyRect, arcPaint);

            if (emptyVisible) {
                canvas.drawRect(emptyRect, emptyPaint);
            }
            if (progressVisible) {
                canvas.drawRect(progressRect, progressPaint);

                // 显示保存文本
                canvas.drawText(saveText, viewWidth / 2f, radius + radius / 2, saveTextPaint);
            }
        }

        if (progressShowing) {

            if(!saveVisible && !circleVisible) {
                // 背景
                canvas.drawArc(arcLeftRect, 90, 180, true, arcPaint);
                canvas.drawArc(arcRightRect, -90, 180, true, arcPaint);
                canvas.drawRect(bodyRect, arcPaint);

                // Geometry is recomputed every frame so the bar follows the latest progress.
                updateProgressRect();

                canvas.drawRect(progressRect, progressPaint);
                canvas.drawRect(emptyRect, emptyPaint);

                final String progressString = getProgress() + "%";
                // The label baseline sits at 1.5 radius, which is 3/4 of the view height and the
                // pill's vertical middle.
                canvas.drawText(progressString, viewWidth / 2f, radius + radius / 2, progressTextPaint);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // For example, an 80px tall view gives radius 40, so the pill spans y 40 to 80.
        radius = viewHeight / (float) 2;

        if (arcLeftRect == null) {
            arcLeftRect = new RectF(0, radius, radius, viewHeight);
        }

        if (arcRightRect == null) {
            arcRightRect = new RectF(w - radius, radius, w, viewHeight);
        }

        if (bodyRect == null) {
            bodyRect = new RectF(radius / 2, radius, w - radius / 2, viewHeight);
        }
    }

    // ------------- 对外接口 start --------------
    public void setProgress(int progress) {

        // Values outside 0..100 are ignored, with no state change and no redraw.
        if (progress > 100 || progress < 0) {
            return;
        }

        this.progress = progress;
        // This flag is what makes onDraw show the idle bar.
        progressShowing = true;
        invalidate();

        // Any value from 98 upward starts the save animation, unless one is already running.
        if(progress >= 98 && (arcAnimator == null || !arcAnimator.isStarted())
                && (fadeAnimator == null || !fadeAnimator.isStarted())){
            startSaveAnimation();
        }
    }

}
