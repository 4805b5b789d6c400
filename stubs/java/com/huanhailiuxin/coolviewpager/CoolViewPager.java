// Stand-in for CoolViewPager (com.huanhailiuxin.coolviewpager, JitPack only, not served here): hands on to the
// served androidx ViewPager, with the horizontal scroll mode, auto-scroll and page-change duration the app sets.
package com.huanhailiuxin.coolviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CoolViewPager extends ViewPager {

    public enum ScrollMode { HORIZONTAL, VERTICAL }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private boolean autoScroll;
    private int autoScrollInterval;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            if (autoScroll) {
                postDelayed(this, autoScrollInterval);
            }
        }
    };

    public CoolViewPager(Context context) {
        super(context);
    }

    public CoolViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMode getScrollMode() {
        return scrollMode;
    }

    /**
     * The mode is only stored in this stub, so VERTICAL does not make paging vertical as it does
     * in CoolViewPager.
     */
    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setAutoScroll(boolean autoScroll, int interval) {
        this.autoScroll = autoScroll;
        autoScrollInterval = interval;
        removeCallbacks(next);
        if (autoScroll) {
            postDelayed(next, interval);
        }
    }

    /** Animated page changes take the given time. */
    public void setScrollDuration(boolean enable, final int duration) {
        if (!enable) {
            return;
        }
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException ignored) {
            // the default duration stays
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
