/*
 * A RecyclerView that refuses to intercept touch events while its animation flag is set through
 * setAnimationIng, so gestures over its children are not taken over for scrolling until the flag
 * is cleared.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class BaseColorListView extends RecyclerView {
    private boolean mIsAnimationIng;

    public BaseColorListView(Context context) {
        this(context, null);
    }

    public BaseColorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseColorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public boolean isAnimationIng() {
        return mIsAnimationIng;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false here leaves each event with the child views instead of letting the list
        // claim the gesture.
        if (mIsAnimationIng) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setAnimationIng(boolean animationIng) {
        mIsAnimationIng = animationIng;
    }
}
