package com.obtetro.coloringbynumber.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the editor's colour palette row: the given gap, in pixels, after every swatch.
 */
public class BasesicColorDecoratiion extends RecyclerView.ItemDecoration {

    private final int space;

    public BasesicColorDecoratiion(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.right = space;
    }
}
