/*
 * RecyclerView that stops intercepting a touch gesture once the finger has travelled mostly
 * sideways, leaving that gesture to its child views. It sums absolute movement per axis from
 * ACTION_DOWN onward and otherwise defers to the standard interception logic.
 */
package com.obtetro.coloringbynumber.component;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Pointer position at the previous event, used to measure each move step.
     */
    private float lastX;
    private float lastY;
    /**
     * Total path length along each axis since the last ACTION_DOWN, not net displacement.
     */
    private float totalDx;
    private float totalDy;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from zero, so earlier gestures do not influence this one.
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Example: x steps of +20 then -15 give totalDx 35 although the net movement is 5.
                // With totalDy at 10 the check below then returns false.
                totalDx += (Math.abs(x - lastX));
                totalDy += (Math.abs(y - lastY));
                lastX = x;
                lastY = y;
                // Mostly horizontal drag: let the child handle it
                if (totalDx > 30 && totalDy < 80) {
                    return false;
                }
                break;
        }
        // All other cases, such as a vertical drag where totalDy reaches 80, use RecyclerView's
        // normal interception.
        return super.onInterceptTouchEvent(ev);
    }

}
