/*
 * Lets each dialog give only a layout, a window background and a size. The view is inflated in
 * onCreateView. In onStart, once the dialog's window exists, the background and the size are set
 * on it. Each subclass implements all four abstract getters.
 */
package com.obtetro.coloringbynumber.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialogs: inflates getLayoutResID() on a window with backgroundDrawableResource(), widthParams()
 * and heightParams() wide and high: a fraction of the screen, or a LayoutParams constant (-1, -2) as it is.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected final String TAG = getClass().getSimpleName();

    protected abstract int getLayoutResID();

    protected abstract int backgroundDrawableResource();

    protected abstract float widthParams();

    protected abstract float heightParams();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResID(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(backgroundDrawableResource());
        window.setLayout(size(widthParams(), getResources().getDisplayMetrics().widthPixels),
                size(heightParams(), getResources().getDisplayMetrics().heightPixels));
    }

    /**
     * A positive param is a fraction of the screen, so 0.8 on a 1080-pixel width gives 864. Zero
     * or a negative value passes through as it is, so -1 stays MATCH_PARENT and -2 stays
     * WRAP_CONTENT.
     */
    private static int size(float param, int screen) {
        return param > 0 ? (int) (screen * param) : (int) param;
    }
}
