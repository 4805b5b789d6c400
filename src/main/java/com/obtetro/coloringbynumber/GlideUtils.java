/*
 * Returns Glide's request manager for a context or an activity, cast to GlideRequestManager.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideUtils {

    @NonNull
    public static GlideRequestManager withContext(@NonNull Context context) {
        // The cast succeeds only when Glide.with returns a GlideRequestManager.
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager withActivity(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
}
