package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The progress mark beside a work's percentage in the My Works popup (layout_user_work_pop).
 */
public class ImgInfoProgressView extends AppCompatImageView {

    public ImgInfoProgressView(Context context) {
        super(context);
    }

    public ImgInfoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
