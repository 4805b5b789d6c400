package com.obtetro.coloringbynumber;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point in the style of Glide's generated GlideApp: requests made here go through
 * {@link GlideRequestManager}, with the defaults of {@link GlidePaintly}.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }
}
