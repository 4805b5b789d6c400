/*
 * A RecyclerView that reports where the list stopped each time scrolling comes to rest, and logs a
 * browse event. setLayoutManager keeps the manager when it is a LinearLayoutManager.
 * onScrollStateChanged then reads the first visible position and the left edge of the first child
 * and passes both to the listener set with setIOnScrollStateChanged.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtils2;

public class TemplateDetailRecyclerView extends RecyclerView {

    /**
     * Last reported position and pixel offset; these persist between idle events, so an idle event
     * without a linear manager reports the previous values (0 at first).
     */
    private int itemPosition;
    private int offset;
    private LinearLayoutManager mLinearLayoutManager;
    private OnScrollStateChangedListener mIOnScrollStateChanged;
    private Context mContext;

    public interface OnScrollStateChangedListener {
        void onPositionChanged(int position, int offset);
    }

    public TemplateDetailRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TemplateDetailRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateDetailRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

    }

    public OnScrollStateChangedListener getIOnScrollStateChanged() {
        return mIOnScrollStateChanged;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (mLinearLayoutManager != null) {
                itemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // -1 means nothing is visible, as with an empty list, and is reported as position
                // 0.
                if (itemPosition == -1) {
                    itemPosition = 0;
                }

                View recyclerViewFirstChild = mLinearLayoutManager.getChildAt(0);
                if (recyclerViewFirstChild != null) {
                    // getLeft is relative to the RecyclerView, so a first item with 120px scrolled
                    // off gives -120; with no child, the previous offset is kept.
                    offset = recyclerViewFirstChild.getLeft();
                }
            }

            if (mIOnScrollStateChanged != null) {
                mIOnScrollStateChanged.onPositionChanged(itemPosition, offset);
            }

            // 统计浏览事件
            if(mContext != null){
                // The event is recorded on every idle state, not only the first.
                AppUtils.recordEvent(mContext, "use_lib_browse");
                AppUtils.logEvent(mContext, "use_lib_browse");
            }
        }

    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
    }

    public void setIOnScrollStateChanged(OnScrollStateChangedListener IOnScrollStateChanged) {
        this.mIOnScrollStateChanged = IOnScrollStateChanged;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);

        try {
            // A manager that is not a LinearLayoutManager throws ClassCastException here; it is
            // caught and logged, and the field keeps its previous value. A null layout casts fine
            // and sets the field to null.
            mLinearLayoutManager = (LinearLayoutManager) layout;
        } catch (Exception e) {
            LogUtils2.log("DEV==template==layout", e.getMessage());
        }
    }
}
