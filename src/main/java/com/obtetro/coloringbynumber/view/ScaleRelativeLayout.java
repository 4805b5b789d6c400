/*
 * Gives the layout a press effect and its own click detection. A touch shrinks it to 94% over
 * 150ms, and lifting or cancelling scales it back. A lift that stayed within 20 pixels of the
 * press point triggers performClick through a main-thread handler once the 150ms restore has run.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScaleRelativeLayout extends RelativeLayout {

    private float downX;
    private float downY;
    private boolean moved;

    public ScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public ScaleRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                animate().scaleX(0.94f).scaleY(0.94f).setDuration(150).start();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once moved is set it stays set until the next press, so drifting back near the
                // start does not bring the click back.
                if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                if (!moved) {
                    // The delay matches the 150ms restore, so the click follows the scale-back;
                    // handleMessage acts only on this same code 154.
                    clickHandler.sendEmptyMessageDelayed(154, 150);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture restores the size but never clicks.
                animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                break;
        }
        // Returning true for every action, including ACTION_DOWN, makes this layout receive the
        // rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Handler clickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 154) {
                ScaleRelativeLayout.this.clearAnimation();
                ScaleRelativeLayout.this.performClick();
            }
        }
    };
}
