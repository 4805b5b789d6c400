/*
 * Subclass of Glide's RequestOptions whose overridden chained calls return this type, so option
 * chains built from it stay typed as GlideRequestOptions. It holds no state of its own: each
 * method delegates to the parent and casts the result, which works because the parent returns this
 * object or a clone of it. GlideRequestManager uses it to convert other options, building a fresh
 * instance and calling apply to copy their settings in.
 */
package com.obtetro.coloringbynumber;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;


/**
 * Request options whose chained calls all return this type.
 */
public final class GlideRequestOptions extends RequestOptions {
    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        // Chooses the decode format, for example RGB_565 versus ARGB_8888, which sets the
        // preferred bitmap pixel configuration.
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @Override
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        // The optional variants apply the crop or fit only to resource types that have a matching
        // transformation and skip other types instead of failing the load.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        // Sets a fixed target size in pixels instead of taking it from the target view.
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions placeholder(@DrawableRes int drawableRes) {
        return (GlideRequestOptions) super.placeholder(drawableRes);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions set(
            @NonNull Option<Y> option, @NonNull Y value) {
        // The generic Y makes the value's type match the option's type at compile time.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions signature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Scales the target size by a factor from 0 to 1; 0.25 on an 800 by 600 target gives 200
        // by 150.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    @SafeVarargs
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Copies in the settings that o has set and keeps this object's other settings;
        // GlideRequestManager.setRequestOptions calls it on a fresh instance to convert foreign
        // options.
        return (GlideRequestOptions) super.apply(o);
    }

    @NonNull
    @Override
    public GlideRequestOptions autoClone() {
        // After autoClone, later chained calls work on a copy instead of changing this object,
        // which protects an options instance that is shared between requests.
        return (GlideRequestOptions) super.autoClone();
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy is still a GlideRequestOptions and the
        // cast holds.
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Sets which data, original or transformed, is written to and read from the disk cache.
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions dontAnimate() {
        // Turns off transition animations when the loaded resource is shown.
        return (GlideRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions dontTransform() {
        // Removes the transformations set so far, so images keep the shape they were decoded with.
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }
}
