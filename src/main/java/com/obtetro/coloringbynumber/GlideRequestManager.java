/*
 * Glide request manager that hands out GlideRequestBuilder instances and stores its default
 * options as GlideRequestOptions. The override of as() is where builders are constructed; the
 * parent's asBitmap, asDrawable and load methods reach it, which is why their casts to
 * GlideRequestBuilder succeed. setRequestOptions converts any other RequestOptions before passing
 * them on to the parent.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances and
 * wraps foreign options into {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // The builder is tied to this manager, so its requests follow this manager's lifecycle;
        // glide and context are fields inherited from RequestManager.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> loadObject(
            @Nullable Object object) {
        // Not an override: the parent's load(Object) stays as it is, and this offers the same call
        // with the result typed as GlideRequestBuilder<Drawable>.
        return (GlideRequestBuilder<Drawable>) super.load(object);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Example: a plain RequestOptions carrying centerCrop becomes a new GlideRequestOptions
        // with centerCrop copied in through apply, while a GlideRequestOptions is stored as given,
        // so in both branches the stored options have the subclass type.
        if (options instanceof GlideRequestOptions)
            super.setRequestOptions(options);
        else
            super.setRequestOptions(new GlideRequestOptions().apply(options));
    }
}
