/*
 * Draws a progress bar whose size is the base bitmap's pixel size: a fill bitmap, scaled by the
 * progress fraction, is clipped by a mask bitmap in an offscreen layer, then star markers, the
 * base bitmap and either a percentage label or a spinner are drawn over it. setPercentString
 * drives everything: it sets the earned star count from thresholds that depend on the part count
 * chosen by setShowStars, and on hitting an exact milestone it notifies the listener and starts
 * the spinner. The spinner runs as a chain: ScaleAnimator grows it, its end posts a message to the
 * main-thread handler that rotates 0 to 360, and that rotation's end schedules a 360 to 0 rotation
 * one second later whose end hides the spinner again. onMeasure must run before anything is drawn
 * or laid out, because it loads the base bitmap and sets viewWidth and viewHeight. release stops
 * the animators, drops pending messages and recycles the bitmaps, after which onDraw draws
 * nothing.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class PathProgressAnimView extends View {
    private Paint paint;
    private Paint textPaint;
    private Bitmap baseBitmap;
    private Bitmap maskBitmap;
    private Bitmap fillBitmap;
    private Bitmap spinnerBitmap;
    private ScaleAnimator scaleAnimator;
    private RotateAnimator rotateAnimator;
    private RectF progressRect;
    private String progressText = "";
    private Matrix scaleMatrix;
    private Matrix spinMatrix;
    private BitmapShader fillShader;
    private int viewWidth;
    private int viewHeight;
    /**
     * Multiplier for star spacing set by setProgressPart; each star is centred at partWidth *
     * (index + 1) * partOffset.
     */
    private int partOffset;
    private float textX;
    private float textY;
    private int progressPart;
    private boolean spinning;
    private boolean released;
    private Bitmap emptyStarBitmap;
    private Bitmap firstStarBitmap;
    private Bitmap fullStarBitmap;
    private float spinnerX, spinnerY;
    private float pivotX, pivotY;
    /**
     * Number of earned stars, set by setPercentString from the current percent and cleared only by
     * reset.
     */
    private int starCount;
    private float partWidth;
    private boolean isFullPart;

    public PathProgressAnimView(Context context) {
        this(context, null);
    }

    public PathProgressAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathProgressAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private Paint.FontMetrics fontMetrics;

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

    /**
     * Earned stars with index below 3 use firstStarBitmap, and every unearned index up to
     * progressPart uses emptyStarBitmap, except index 3, which uses fullStarBitmap when isFullPart
     * is set; each bitmap is centred horizontally on its slot and drawn at the top edge.
     */
    private void drawStars(Canvas canvas) {
        for (int i = 0; i < starCount; i++) {
            if (i < 3) {
                canvas.drawBitmap(firstStarBitmap, partWidth * (i + 1) * partOffset - firstStarBitmap.getWidth() / 2f, 0, paint);
            }
        }
        for (int i = starCount; i < progressPart; i++) {
            if (i == 3) {
                if (isFullPart) {
                    canvas.drawBitmap(fullStarBitmap, partWidth * (i + 1) * partOffset - fullStarBitmap.getWidth() / 2f, 0, paint);
                } else {
                    canvas.drawBitmap(emptyStarBitmap, partWidth * (i + 1) * partOffset - emptyStarBitmap.getWidth() / 2f, 0, paint);
                }
            } else {
                canvas.drawBitmap(emptyStarBitmap, partWidth * (i + 1) * partOffset - emptyStarBitmap.getWidth() / 2f, 0, paint);
            }
        }

    }


    /**
     * The fill and mask bitmaps share origin (0, 0), and progressRect starts out covering the
     * whole mask until setPercentString narrows it.
     */
    private void initResources() {
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        fillBitmap = BitmapFactory.decodeResource(getResources(), 2131231296);
        maskBitmap = BitmapFactory.decodeResource(getResources(), 2131231297);
        progressRect = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        // CLAMP repeats the fill's edge pixels wherever the shader, once scaled down by
        // scaleMatrix, no longer reaches.
        fillShader = new BitmapShader(fillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        scaleMatrix = new Matrix();

        emptyStarBitmap = BitmapFactory.decodeResource(getResources(), 2131231293);
        firstStarBitmap = BitmapFactory.decodeResource(getResources(), 2131231295);
        fullStarBitmap = BitmapFactory.decodeResource(getResources(), 2131231294);


        spinMatrix = new Matrix();
        // Part count 5 falls into setProgressPart's default branch, so partOffset stays 0 until
        // setShowStars picks a real count.
        setProgressPart(5);
    }

    private void recycleBitmaps(Bitmap... bitmaps) {
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                bitmaps[i].recycle();
            }
        }
    }

    public void release() {
        // Set first so that any draw from now on returns before touching the bitmaps recycled
        // below.
        released = true;
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // This comes after the cancels because ValueAnimator.cancel on a running animator also
        // calls onAnimationEnd, and those end callbacks post spin messages that must be dropped
        // here too.
        handler.removeCallbacksAndMessages(null);
        recycleBitmaps(
                baseBitmap,
                fillBitmap,
                maskBitmap,
                spinnerBitmap,
                fullStarBitmap,
                firstStarBitmap,
                emptyStarBitmap
        );

    }

    /**
     * Clears the earned stars and the milestone flags so each milestone can notify the listener
     * again; firstUpdate is not reset.
     */
    public void reset() {
        this.starCount = 0;
        milestoneA = false;
        milestoneB = false;
        milestoneC = false;
        milestoneD = false;
    }

    /**
     * One animator is reused, and setRange replaces both the value range and the repeat flag that
     * decides what its end callback does next.
     */
    public void startRotation(int start, int end, boolean repeat) {
        if (rotateAnimator == null) {
            rotateAnimator = new RotateAnimator();
        }
        rotateAnimator.setRange(start, end, repeat);
        rotateAnimator.start();
    }

    /**
     * Sets spinning so onDraw shows the spinner in place of the percentage text until the final
     * rotation ends.
     */
    public void startSpinner() {
        if (scaleAnimator == null) {
            scaleAnimator = new ScaleAnimator();
        }
        scaleAnimator.start();
        spinning = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (released) {
                return;
            }
            // Nothing is drawn until onMeasure has loaded the base bitmap.
            if (baseBitmap == null) {
                return;
            }
            super.onDraw(canvas);
            // The fill and mask are combined in an offscreen layer, so the blend mode acts only on
            // them and not on what is already on the canvas.
            int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);
            paint.setShader(fillShader);
            canvas.drawRect(progressRect, paint);
            paint.setShader(null);
            // With DST_ATOP the mask's alpha bounds the result: the fill shows where it was drawn
            // inside the mask, the mask's own pixels show elsewhere, and nothing outside the mask
            // remains.
            paint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(count);


            drawStars(canvas);


            // The base bitmap goes over the fill and the stars and under the spinner or label.
            canvas.drawBitmap(baseBitmap, 0, 0, paint);
            if (spinning) {
                canvas.save();
                // concat applies the spin on top of the canvas matrix. The restore below brings
                // back the previous one.
                canvas.concat(spinMatrix);
                canvas.drawBitmap(spinnerBitmap, spinnerX, spinnerY, paint);
                canvas.restore();
            } else {
                canvas.drawText(progressText, textX, textY, textPaint);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the final size is always the base bitmap's pixel size,
        // set below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (baseBitmap == null) {
            baseBitmap = BitmapFactory.decodeResource(getResources(), 2131231288);
            viewWidth = baseBitmap.getWidth();
            viewHeight = baseBitmap.getHeight();
            // Fires only once, on the first measure, when viewWidth is known and setPercentString
            // can update the geometry.
            if (progressListener != null) progressListener.onSizeReady();
        }
        if (spinnerBitmap == null) {
            spinnerBitmap = BitmapFactory.decodeResource(getResources(), 2131231298);
            // The spinner is centred at four fifths of the width and vertically centred; for
            // example, with a 500x100 base and a 40x40 spinner, spinnerX is 380, spinnerY is 30
            // and the pivot is (400, 50).
            spinnerX = viewWidth * 4 / 5f - spinnerBitmap.getWidth() / 2f;
            spinnerY = (viewHeight - spinnerBitmap.getHeight()) / 2f;
            // Both animators scale and rotate around this pivot, the spinner's centre.
            pivotX = spinnerX + spinnerBitmap.getWidth() / 2f;
            pivotY = spinnerY + spinnerBitmap.getHeight() / 2f;
        }
        // A tenth of the width is the star slot unit; with width 500 each slot is 50 pixels.
        partWidth = viewWidth / 10f;


        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * percent is a fraction, and every check rounds percent * 100 to a whole number; for example,
     * with part count 4, 0.655 rounds to 66 and gives 3 stars.
     */
    public void setPercentString(float percent) {
        //更新星级
        switch (progressPart) {
            case 0:
                break;
            case 1:
                if (Math.round(percent * 100) >= 50) {
                    starCount = 1;
                }
                break;
            case 2:
                float percentReal2 = percent * 100;
                if (Math.round(percentReal2) >= 60) {
                    starCount = 2;
                } else if (Math.round(percentReal2) >= 30) {
                    starCount = 1;
                }
                break;
            case 4:
                float percentReal4 = percent * 100;
                if (Math.round(percentReal4) >= 80) {
                    starCount = 4;
                } else if (Math.round(percentReal4) >= 60) {
                    starCount = 3;
                } else if (Math.round(percentReal4) >= 40) {
                    starCount = 2;
                } else if (Math.round(percentReal4) >= 20) {
                    starCount = 1;
                }
                break;
        }

        // Milestones fire only when the rounded percent equals the value exactly, so a jump from
        // 59 to 61 fires nothing, and the first call never fires, so the starting value is
        // ignored. Each flag is set only when a listener exists, and then the milestone stays
        // silent until reset.
        if (!firstUpdate) {
            switch (progressPart) {
                case 0:
                    break;
                case 1:
                    if (Math.round(percent * 100) == 50) {
                        if (progressListener != null && !milestoneA) {
                            milestoneA = true;
                            startSpinner();
                            progressListener.onProgressReached(50);
                        }
                    }
                    break;
                case 2:
                    float percentReal2 = percent * 100;
                    if (Math.round(percentReal2) == 60) {
                        if (progressListener != null && !milestoneB) {
                            milestoneB = true;
                            startSpinner();
                            progressListener.onProgressReached(60);
                        }
                    } else if (Math.round(percentReal2) == 30) {
                        if (progressListener != null && !milestoneA) {
                            milestoneA = true;
                            startSpinner();
                            progressListener.onProgressReached(30);
                        }
                    }
                    break;
                case 4:
                    float percentReal4 = percent * 100;
                    // The 80 milestone notifies the listener without starting the spinner.
                    if (Math.round(percentReal4) == 80) {
                        if (progressListener != null && !milestoneD) {
                            milestoneD = true;
                            progressListener.onProgressReached(80);
                        }
                    } else if (Math.round(percentReal4) == 60) {
                        if (progressListener != null && !milestoneC) {
                            milestoneC = true;
                            startSpinner();
                            progressListener.onProgressReached(60);
                        }
                    } else if (Math.round(percentReal4) == 40) {
                        if (progressListener != null && !milestoneB) {
                            milestoneB = true;
                            startSpinner();
                            progressListener.onProgressReached(40);
                        }
                    } else if (Math.round(percentReal4) == 20) {
                        if (progressListener != null && !milestoneA) {
                            milestoneA = true;
                            startSpinner();
                            progressListener.onProgressReached(20);
                        }
                    }
                    break;
            }
        }

        // Geometry is skipped until onMeasure has set viewWidth, but firstUpdate is still cleared
        // below.
        if (viewWidth != 0) {
            // The fill is cut at the progress fraction of the width; for example, 500 * 0.4 gives
            // a 200-pixel-wide rectangle.
            progressRect.set(0, 0, viewWidth * percent, viewHeight);
            progressText = Math.round(percent * 100) + "%";
            textPaint.setTextSize(viewHeight / 3f);
            float textWidth = textPaint.measureText(progressText);
            // The label is centred at four fifths of the width, the same x as the spinner, so the
            // two take turns in one spot.
            textX = viewWidth * 4 / 5f - textWidth / 2f;
            fontMetrics = textPaint.getFontMetrics();
            // Shifts the baseline so that the text's full font height is centred vertically on the
            // view.
            textY = viewHeight / 2f - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2f;
            // Scales the fill image about the origin in both axes by the same fraction, so it
            // shrinks as well as being cut by progressRect.
            scaleMatrix.setScale(percent, percent);
            fillShader.setLocalMatrix(scaleMatrix);
            invalidate();
        }
        firstUpdate = false;
    }


    /**
     * Sets the star layout; for example, part 2 gives offset 3 and stars at 3/10 and 6/10 of the
     * width, matching the 30 and 60 thresholds, and part 4 gives offset 2 and stars at 2, 4, 6 and
     * 8 tenths.
     */
    public void setProgressPart(int part) {
        this.progressPart = part;
        isFullPart = progressPart >= 4;
        switch (progressPart) {
            case 1:
                partOffset = 5;
                break;
            case 2:
                partOffset = 3;
                break;
            case 4:
                partOffset = 2;
                break;
            default:
                partOffset = 0;
                break;
        }
    }


    /**
     * Grows the spinner from scale 0 to 1 around its centre over 300 ms, then hands over to the
     * handler to start the first rotation.
     */
    class ScaleAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private ScaleAnimator() {
            setDuration(300);
            setFloatValues(0f, 1f);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            handler.sendEmptyMessage(msgStartSpin);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) (animation.getAnimatedValue());
            spinMatrix.setScale(value, value, pivotX, pivotY);
            invalidate();
        }
    }

    /**
     * Rotates the spinner over 300 ms between the set angles; setRotate replaces the whole matrix,
     * so the scale from ScaleAnimator no longer applies.
     */
    class RotateAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private RotateAnimator() {
            setDuration(300);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
        }

        private void setRange(int start, int end, boolean repeat) {
            setIntValues(start, end);
            this.repeat = repeat;
        }

        private boolean repeat;

        @Override
        public void onAnimationEnd(Animator animation) {
            // The returning rotation (repeat true) ends the cycle and brings back the label; the
            // first rotation instead schedules the return one second later.
            if (repeat) {
                spinning = false;
            } else {
                handler.sendEmptyMessageDelayed(msgSpinNext, 1000);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) (animation.getAnimatedValue());
            spinMatrix.setRotate(value, pivotX, pivotY);
            invalidate();
        }
    }

    /**
     * Makes the first setPercentString call skip milestone notifications.
     */
    private boolean firstUpdate = true;
    private final int msgStartSpin = 999;
    private final int msgSpinNext = 1000;
    /**
     * Bound to the main looper, so the rotations always start on the UI thread whatever thread
     * posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgStartSpin:
                    startRotation(0, 360, false);
                    break;
                case msgSpinNext:
                    startRotation(360, 0, true);
                    break;
            }
        }
    };
    private boolean milestoneA = false, milestoneB = false, milestoneC = false, milestoneD = false;
    private ProgressListener progressListener;

    /**
     * onSizeReady comes from the first onMeasure; onProgressReached receives the milestone percent
     * that was hit.
     */
    public interface ProgressListener {
        void onSizeReady();

        void onProgressReached(int progressReached);
    }

    /**
     * Maps a count to a part: up to 100 gives no stars or milestones, up to 200 gives 1, up to 500
     * gives 2, and anything more gives 4; for example, 350 gives stars at 30% and 60%.
     */
    public void setShowStars(int currentProgress) {
        if (currentProgress <= 100) {
            setProgressPart(0);
        } else if (currentProgress <= 200) {
            setProgressPart(1);
        } else if (currentProgress <= 500) {
            setProgressPart(2);
        } else {
            setProgressPart(4);
        }
        invalidate();
    }
}
