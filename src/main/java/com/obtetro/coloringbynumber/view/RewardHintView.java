/*
 * Draws a countdown ring over the view's image: a full green circle with a white arc that grows
 * clockwise from the top by a fifth each second. countDownTime starts a Timer that ticks every
 * second on its own thread, raises the progress and posts a redraw; the tick that passes 5 stops
 * the timer and asks the hosting PathActivity to remove the view. The context must be a
 * PathActivity, because the constructor casts it. setStopCountDownTime pauses the count by making
 * ticks return early while the timer keeps running.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.activity.PathActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RewardHintView extends AppCompatImageView {
    private static final int REWARD_HINT_DISMISS_TIME = 5;
    private float mTimeProgress;
    private float mTimeProgressWidth = 10;
    private RectF mProgressArcRectF;
    private float mTimeProgressRadius;
    private Paint mTimeProgressPaint;
    private int mColor = Color.parseColor("#40A741");
    private PathActivity mPathActivity;
    private Timer timer;
    private TimerTask timerTask;
    private boolean mIsStopCountDownTime;

    public RewardHintView(Context context) {
        this(context, null);
    }

    public RewardHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTimeProgressPaint = new Paint();
        mTimeProgressPaint.setDither(true);
        mTimeProgressPaint.setAntiAlias(true);
        mTimeProgressPaint.setStrokeWidth(mTimeProgressWidth);
        mTimeProgressPaint.setStyle(Paint.Style.STROKE);
        mPathActivity = (PathActivity) context;
    }

    public void countDownTime() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (mIsStopCountDownTime) {
                    return;
                }
                // Counting starts one second after countDownTime, so the sixth tick reaches 6 and
                // stops the countdown instead of redrawing.
                mTimeProgress++;
                if (mTimeProgress > REWARD_HINT_DISMISS_TIME) {
                    stopCountDownTime();
                } else {
                    postInvalidate();
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius stays 0 until onLayout sets it, so nothing is drawn before the first layout.
        if (mTimeProgressRadius != 0) {
            // The arc bounds are built once from the first drawn size and are not rebuilt if the
            // size changes.
            if (mProgressArcRectF == null) {
                mProgressArcRectF = new RectF(getWidth() / 2f - mTimeProgressRadius, getHeight() / 2f - mTimeProgressRadius,
                        getWidth() / 2f + mTimeProgressRadius, getHeight() / 2f + mTimeProgressRadius);
            }

            mTimeProgressPaint.setColor(mColor);
            canvas.drawArc(mProgressArcRectF, -90, 360, false, mTimeProgressPaint);

            mTimeProgressPaint.setColor(Color.WHITE);
            // Clamps values above 5 left by the last tick or by setTimeProgress, so the arc never
            // passes 360 degrees; for example, progress 2 sweeps 144 degrees.
            if (mTimeProgress > REWARD_HINT_DISMISS_TIME) {
                mTimeProgress = REWARD_HINT_DISMISS_TIME;
            }
            canvas.drawArc(mProgressArcRectF, -90, 360f * mTimeProgress / REWARD_HINT_DISMISS_TIME, false, mTimeProgressPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Half the width minus half the stroke keeps the stroke inside the view; a width of
            // 100 gives a radius of 45.
            mTimeProgressRadius = Math.abs(right - left) / 2f - mTimeProgressWidth / 2;
        }
    }

    public void setStopCountDownTime(boolean mIsStopCountDownTime) {
        this.mIsStopCountDownTime = mIsStopCountDownTime;
    }

    public void setTimeProgress(float timeProgress) {
        this.mTimeProgress = timeProgress;
        invalidate();
    }

    /**
     * When reached from a timer tick, this and removeRewardHintView run on the Timer's thread.
     */
    public void stopCountDownTime() {
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }

        if (mPathActivity != null) {
            mPathActivity.removeRewardHintView();
        }
    }
}
